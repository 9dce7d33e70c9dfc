/*
 * Keeps a player's cards in two per-player SQLite tables, a backpack named "UserCardData" plus
 * pathName and a warehouse named "WHUserCardData" plus pathName, where rows are matched by sortID
 * and serialID. Every row goes through one private cursor mapper, which also attaches the static
 * definition for the card's sortID (0 general, 1 weapon, 2 pendant, 3 active skill, 4 passive
 * skill, 5 props). For general cards, the backpack loaders then find the cards whose
 * usedInSerialID names that general and add the pendant and weapon stats into its computed
 * GeneralData through updateData. Moving a card to the warehouse first clears the attachment links
 * that involve it, then deletes the backpack row and reinserts the card; the sell methods delete
 * the row and return its gold.
 */
package com.dranorex.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

//用户获取的卡牌
public class UserCardData {
	/**
	 * Column names in table order; index 0 to 5 is used by every insert and by the cursor mapper,
	 * so reordering this array changes which value lands in which column.
	 */
	public static String[] FIELD_NAME = {
		"sortID", "serialID", "cardID", "level", "nowExp", "usedInSerialID"};  
	private int sortID;//类型ID
	private String serialID = "";//卡牌识别号
	private int cardID;//卡牌ID
	private int level;//等级
	private int nowExp;//当前经验值
	/**
	 * Holds the serialID of the general card this card is attached to; the empty string means
	 * unattached, and that is the value new and warehoused rows receive.
	 */
	private String usedInSerialID;//使用在那个英雄身上(只针对 徽章 武器)
	
	/**
	 * Starts as the level's base stats and is changed in place by updateData, while
	 * initGeneralData keeps the unequipped base that getGeneralDataToPendant builds its preview
	 * on.
	 */
	private GeneralData generalData = null;//实际上计算后武将属性
	private GeneralData initGeneralData = null;//武将初始属性
	private WeaponsData weaponsData = null;//普通武器(只有武将才会用)
	private PendantData pendantData = null;//徽章(只有武将才会用)
	private ActiveSkillData activeSkillData = null;//主动技能卡(只有武将才会用)
	private PassiveSkillData passiveSkillData = null;//被动技能卡(只有武将才会用)
	private PropsData propsData = null;//道具卡
	
	public UserCardData(){
		
	}

	//	插入物品背包中的
	public static String InsertUserCardData(String pathName, int sortID, int cardID, int level){
		ContentValues values = new ContentValues();
		
		values.put(FIELD_NAME[0], sortID);
		StringBuffer serialBuffer = new StringBuffer();
		// The serial is ten random decimal digits followed by cardID, so digits 0382917465 and
		// cardID 12 give "038291746512".
		for(int i = 0; i < 10; i++){
			Random random = new Random();
			serialBuffer.append(random.nextInt(10));
		}
		values.put(FIELD_NAME[1], serialBuffer.toString() + cardID);
		values.put(FIELD_NAME[2], cardID);
		values.put(FIELD_NAME[3], level);
		values.put(FIELD_NAME[4], 0);
		values.put(FIELD_NAME[5], "");
		
		DBManager.database.insert("UserCardData"+pathName, null, values);
		
		values.clear();
		
		// Built again from the same buffer, so the returned serial matches the stored one.
		return serialBuffer.toString() + cardID;
	}
	
	//	插入物品背包中的
	public static String InsertUserCardData(String pathName, UserCardData userCardData){
		ContentValues values = new ContentValues();
		
		values.put(FIELD_NAME[0], userCardData.getSortID());
		values.put(FIELD_NAME[1], userCardData.getSerialID());
		values.put(FIELD_NAME[2], userCardData.getCardID());
		values.put(FIELD_NAME[3], userCardData.getLevel());
		values.put(FIELD_NAME[4], userCardData.getNowExp());
		values.put(FIELD_NAME[5], userCardData.getUsedInSerialID());
		
		DBManager.database.insert("UserCardData"+pathName, null, values);
		
    	//删除仓库中的对应卡牌信息
		DBManager.delete("WHUserCardData"+pathName, "sortID = " + userCardData.getSortID() + " and " +
				"SerialID = '" + userCardData.getSerialID() + "'");
		
		values.clear();
		
		return userCardData.getSerialID();
	}
	
	//	插入物品仓库中的
	public static String InsertWHUserCardData(String pathName, UserCardData userCardData){
		// A general is looked up in squad 0 only; weapons and pendants attached to it are
		// released, and the general is taken out of any of that squad's five slots.
		if(userCardData.getSortID() == 0){
			SquadData squadData = SquadData.getSquadData(pathName, "squadID = 0");
			String[] slotSerial = {
					squadData.getSlotSerial0(),
					squadData.getSlotSerial1(),
					squadData.getSlotSerial2(),
					squadData.getSlotSerial3(),
					squadData.getSlotSerial4()
			};
	    	//卸下武将佩戴的武器
	    	DBManager.updateData("UserCardData"+pathName, "usedInSerialID", "", 
	    			"sortID = 1 and usedInSerialID = '" + userCardData.getSerialID() + "'");
	    	
	    	//卸下武将佩戴的挂件
	    	DBManager.updateData("UserCardData"+pathName, "usedInSerialID", "", 
	    			"sortID = 2 and usedInSerialID = '" + userCardData.getSerialID() + "'");
			// The slot column is named from the index, so a match at i = 3 clears slotSerial3.
			for(int i = 0; i < 5; i++){
		    	//将英雄从队伍列表数据库表中删除
				if(slotSerial[i].equals(userCardData.getSerialID())){
					DBManager.updateData("SquadData"+pathName, "slotSerial" + i, "", 
							"squadID = " + squadData.getSquadID());
				}
			}
		}else if(userCardData.getSortID() == 1){
	    	//卸下挂在某武将身上的武器
	    	DBManager.updateData("UserCardData"+pathName, "usedInSerialID", "", 
	    			"sortID = 1 and serialID = '" + userCardData.getSerialID() + "'");
		}else if(userCardData.getSortID() == 2){
	    	//卸下挂在某武将身上的挂件
	    	DBManager.updateData("UserCardData"+pathName, "usedInSerialID", "", 
	    			"sortID = 2 and serialID = '" + userCardData.getSerialID() + "'");
		}
		
		
		
		DBManager.delete("UserCardData"+pathName, "sortID = " + userCardData.getSortID() + " and " +
				"SerialID = '" + userCardData.getSerialID() + "'");
		
		ContentValues values = new ContentValues();
		
		values.put(FIELD_NAME[0], userCardData.getSortID());
		values.put(FIELD_NAME[1], userCardData.getSerialID());
		values.put(FIELD_NAME[2], userCardData.getCardID());
		values.put(FIELD_NAME[3], userCardData.getLevel());
		values.put(FIELD_NAME[4], userCardData.getNowExp());
		values.put(FIELD_NAME[5], "");
		
		DBManager.database.insert("WHUserCardData"+pathName, null, values);
		
		values.clear();
		
		return userCardData.getSerialID();
	}
		
	//从CurrentCursor中得到数据
	private static UserCardData getUserCardData(String pathName, Cursor currentCursor){
		UserCardData userCardData = new UserCardData();
		
		userCardData.setSortID(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[0])));
		userCardData.setSerialID(currentCursor.getString(currentCursor.getColumnIndex(FIELD_NAME[1])));
		userCardData.setCardID(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[2])));
		userCardData.setLevel(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[3])));
		userCardData.setNowExp(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[4])));
		userCardData.setUsedInSerialID(currentCursor.getString(currentCursor.getColumnIndex(FIELD_NAME[5])));
		
		switch(userCardData.getSortID()){
			case 0://武将卡
				// Two separate calls fill initGeneralData and generalData, because updateData adds
				// equipment into generalData while the preview methods read initGeneralData as the
				// base before any equipment.
				userCardData.setInitGeneralData(GeneralData.getGeneralData(userCardData.getCardID(), userCardData.getLevel()));
				userCardData.setGeneralData(GeneralData.getGeneralData(userCardData.getCardID(), userCardData.getLevel()));
				break;
			case 1://武器
				userCardData.setWeaponsData(WeaponsData.getWeaponsData(userCardData.getCardID(), userCardData.getLevel()));
				break;
			case 2://挂件
				userCardData.setPendantData(PendantData.getPendantData(userCardData.getCardID(), userCardData.getLevel()));
				break;
			case 3://主动技能卡
				userCardData.setActiveSkillData(ActiveSkillData.getSkillData(userCardData.getCardID()));
				break;
			case 4://被动技能卡
				userCardData.setPassiveSkillData(PassiveSkillData.getSkillData(userCardData.getCardID()));
				break;
			case 5://道具卡
				userCardData.setPropsData(PropsData.getPropsData(userCardData.getCardID()));
				break;
		}
		
		return userCardData;
	}
	
	//返回查询条件对应的背包中数据对象
	public static UserCardData getUserCardData(String pathName, String locationStr){
		UserCardData userCardData = null;
		Cursor currentCursor = DBManager.database.rawQuery("Select * From UserCardData"+pathName+" where " + locationStr, null);
    	if (currentCursor !=null && currentCursor.moveToFirst()){
    		userCardData = getUserCardData(pathName, currentCursor);
    	}
    	currentCursor.close();
    	
    	if(userCardData != null && userCardData.getSortID() == 0){//是武将卡，需要查看挂件类、武器类是否被装备
    		//查询武将身上的挂件
    		UserCardData pendantCardData = getUserCardData(pathName, "sortID = 2 and usedInSerialID = '" + userCardData.getSerialID() + "'");
    		if(pendantCardData != null){
    			userCardData.setPendantData(pendantCardData.getPendantData());
    		}
    		
    		//查询武将身上的主动技能
    		UserCardData activeSkillCardData = getUserCardData(pathName, "sortID = 3 and usedInSerialID = '" + userCardData.getSerialID() + "'");
    		if(activeSkillCardData != null){
    			userCardData.setActiveSkillData(activeSkillCardData.getActiveSkillData());
    		}
    		
    		//查询武将身上的被动技能
    		UserCardData passiveSkillCardData = getUserCardData(pathName, "sortID = 4 and usedInSerialID = '" + userCardData.getSerialID() + "'");
    		if(passiveSkillCardData != null){
    			userCardData.setPassiveSkillData(passiveSkillCardData.getPassiveSkillData());
    		}
    		
    		//查询武将身上的武器
    		UserCardData weaponsCardData = getUserCardData(pathName, "sortID = 1 and usedInSerialID = '" + userCardData.getSerialID() + "'");
    		if(weaponsCardData != null){
    			userCardData.setWeaponsData(weaponsCardData.getWeaponsData());
    		}
    		
    		// Runs only after the pendant and weapon are set, because it reads them; skill cards
    		// are attached but not folded into stats. It adds into generalData in place, so a
    		// second call would add the bonuses again.
    		userCardData.updateData();
    	}
    	
    	return userCardData;
	}
	
	//返回查询条件对应的背包中数据对象列表
	public static CopyOnWriteArrayList getUserCardDataList(String pathName, String locationStr){
		CopyOnWriteArrayList userCardList = new CopyOnWriteArrayList();
		// Rows come ordered by level from highest to lowest. Only when locationStr is exactly
		// "sortID = 5" is the query run again ordered by cardID ascending, so "sortID=5" written
		// without spaces still sorts by level.
		Cursor currentCursor = DBManager.database.rawQuery("Select * From UserCardData"+pathName+" where " + locationStr +" ORDER BY level DESC", null);
		if("sortID = 5".equals(locationStr)){
			currentCursor = DBManager.database.rawQuery("Select * From UserCardData"+pathName+" where " + locationStr +" ORDER BY cardID ASC", null);
		}
		if(currentCursor.moveToFirst()){
			do{
				UserCardData userCardData = getUserCardData(pathName, currentCursor);
				userCardList.add(userCardData);
			}while(currentCursor.moveToNext());
		}
    	currentCursor.close();
    	
		// Equipment lookups run once the list is filled and the cursor is closed, and each issues
		// its own queries per general. The list elements change in place and the list itself does
		// not, so iterating the copy-on-write snapshot is enough.
		for(Iterator i = userCardList.iterator(); i.hasNext(); ){		
			UserCardData userCardData = (UserCardData)i.next();
			if(userCardData != null && userCardData.getSortID() == 0){//是武将卡，需要查看挂件类、武器类是否被装备
	    		//查询武将身上的挂件
	    		UserCardData pendantCardData = getUserCardData(pathName, "sortID = 2 and usedInSerialID = '" + userCardData.getSerialID() + "'");
	    		if(pendantCardData != null){
	    			userCardData.setPendantData(pendantCardData.getPendantData());
	    		}
	    		
	    		//查询武将身上的主动技能
	    		UserCardData activeSkillCardData = getUserCardData(pathName, "sortID = 3 and usedInSerialID = '" + userCardData.getSerialID() + "'");
	    		if(activeSkillCardData != null){
	    			userCardData.setActiveSkillData(activeSkillCardData.getActiveSkillData());
	    		}
	    		
	    		//查询武将身上的被动技能
	    		UserCardData passiveSkillCardData = getUserCardData(pathName, "sortID = 4 and usedInSerialID = '" + userCardData.getSerialID() + "'");
	    		if(passiveSkillCardData != null){
	    			userCardData.setPassiveSkillData(passiveSkillCardData.getPassiveSkillData());
	    		}
	    		
	    		//查询武将身上的武器
	    		UserCardData weaponsCardData = getUserCardData(pathName, "sortID = 1 and usedInSerialID = '" + userCardData.getSerialID() + "'");
	    		if(weaponsCardData != null){
	    			userCardData.setWeaponsData(weaponsCardData.getWeaponsData());
	    		}
	    		
	    		userCardData.updateData();
			}
    	}
    	
    	return userCardList;
	}
	
	//返回查询条件对应的仓库中数据对象
	public static UserCardData getWHUserCardData(String pathName, String locationStr){
		UserCardData userCardData = null;
		Cursor currentCursor = DBManager.database.rawQuery("Select * From WHUserCardData"+pathName+" where " + locationStr, null);
    	if (currentCursor !=null && currentCursor.moveToFirst()){
    		userCardData = getUserCardData(pathName, currentCursor);
    	}
    	currentCursor.close();
    	
    	return userCardData;
	}
	
	//返回查询条件对应的仓库中数据对象列表
	public static CopyOnWriteArrayList getWHUserCardDataList(String pathName, String locationStr){
		CopyOnWriteArrayList userCardList = new CopyOnWriteArrayList();
		Cursor currentCursor = DBManager.database.rawQuery("Select * From WHUserCardData"+pathName+" where " + locationStr +" ORDER BY level DESC", null);
		if(currentCursor.moveToFirst()){
			do{
				UserCardData userCardData = getUserCardData(pathName, currentCursor);
				userCardList.add(userCardData);
			}while(currentCursor.moveToNext());
		}
    	currentCursor.close();
    	
    	return userCardList;
	}
	
	public ActiveSkillData getActiveSkillData() {
		return activeSkillData;
	}

	public int getCardID() {
		return cardID;
	}

	
	public GeneralData getGeneralData() {
		return generalData;
	}
	
	/**
	 * Previews this general's stats with a candidate pendant, keeping the current weapon. It
	 * starts from a new GeneralData rather than the current stats, so with a null pendant only the
	 * weapon's pa and sa are added onto the new object's defaults. It needs initGeneralData, which
	 * is set only for sortID 0 rows loaded through the mapper.
	 */
	public GeneralData getGeneralDataToPendant(PendantData tempPendantData) {
		GeneralData tempGeneralData = new GeneralData();//实际上计算后武将属性
		if(tempPendantData != null){
			//设置天赋属性(只有挂件和武器卡存在这样的属性)
			tempGeneralData.setLifeValue((int)(initGeneralData.getLifeValue()*(1+tempPendantData.getLifeValue()/100f)));
			tempGeneralData.setAttackSpeedValue(initGeneralData.getAttackSpeedValue()-tempPendantData.getAttackSpeedValue());
			tempGeneralData.setAttackRangeValue(initGeneralData.getAttackRangeValue()+tempPendantData.getAttackRangeValue());
			tempGeneralData.setHurtRangeValue(initGeneralData.getHurtRangeValue()+tempPendantData.getHurtRangeValue());
			tempGeneralData.setCritValue(initGeneralData.getCritValue()+tempPendantData.getCritValue());
			tempGeneralData.setMissValue(initGeneralData.getMissValue()+tempPendantData.getMissValue());
			//设置战功值属性(只有挂件和武器卡存在这样的属性)
			tempGeneralData.setPaValue(initGeneralData.getPaValue()+tempPendantData.getPaValue());
			tempGeneralData.setSaValue(initGeneralData.getSaValue()+tempPendantData.getSaValue());
			tempGeneralData.setPdValue(initGeneralData.getPdValue()+tempPendantData.getPdValue());
			tempGeneralData.setSdValue(initGeneralData.getSdValue()+tempPendantData.getSdValue());
		}
		
		if(getWeaponsData() != null){
			//设置攻防属性
			tempGeneralData.setPaValue(tempGeneralData.getPaValue()+getWeaponsData().getPaValue());
			tempGeneralData.setSaValue(tempGeneralData.getSaValue()+getWeaponsData().getSaValue());
		}
		
		return tempGeneralData;
	}
	
	/**
	 * Previews the stats with a candidate weapon: it takes the level's base stats again, sets pa
	 * and sa to the base plus the candidate weapon (the current weapon is not counted), then adds
	 * the current pendant exactly as updateData does.
	 */
	public GeneralData getGeneralDataToWeapons(WeaponsData tempWeaponsData) {
		GeneralData tempGeneralData = GeneralData.getGeneralData(getCardID(), getLevel());//实际上计算后武将属性
		if(tempWeaponsData != null){
			//设置攻防属性
			tempGeneralData.setPaValue(initGeneralData.getPaValue()+tempWeaponsData.getPaValue());
			tempGeneralData.setSaValue(initGeneralData.getSaValue()+tempWeaponsData.getSaValue());
		}
		
		if(getPendantData() != null){
			//设置天赋属性(只有挂件和武器卡存在这样的属性)
			tempGeneralData.setLifeValue((int)(tempGeneralData.getLifeValue()*(1+getPendantData().getLifeValue()/100f)));
			tempGeneralData.setAttackSpeedValue(tempGeneralData.getAttackSpeedValue()-getPendantData().getAttackSpeedValue());
			tempGeneralData.setAttackRangeValue(tempGeneralData.getAttackRangeValue()+getPendantData().getAttackRangeValue());
			tempGeneralData.setHurtRangeValue(tempGeneralData.getHurtRangeValue()+getPendantData().getHurtRangeValue());
			tempGeneralData.setCritValue(tempGeneralData.getCritValue()+getPendantData().getCritValue());
			tempGeneralData.setMissValue(tempGeneralData.getMissValue()+getPendantData().getMissValue());
			//设置战功值属性(只有挂件和武器卡存在这样的属性)
			tempGeneralData.setPaValue(tempGeneralData.getPaValue()+getPendantData().getPaValue());
			tempGeneralData.setSaValue(tempGeneralData.getSaValue()+getPendantData().getSaValue());
			tempGeneralData.setPdValue(tempGeneralData.getPdValue()+getPendantData().getPdValue());
			tempGeneralData.setSdValue(tempGeneralData.getSdValue()+getPendantData().getSdValue());
			
		}
		
		return tempGeneralData;
	}

	public int getLevel() {
		return level;
	}


	public int getNowExp() {
		return nowExp;
	}


	public PassiveSkillData getPassiveSkillData() {
		return passiveSkillData;
	}

		
	public PendantData getPendantData() {
		return pendantData;
	}
	
	public PropsData getPropsData() {
		return propsData;
	}

	public String getSerialID() {
		return serialID;
	}


	public int getSortID() {
		return sortID;
	}

	public String getUsedInSerialID() {
		return usedInSerialID;
	}

	
	public WeaponsData getWeaponsData() {
		return weaponsData;
	}
	
	//卖出背包中的物品，返回卖出金币
	public int sellByBP(String pathName){
		int sellGold = 0;
		//删除背包中的该卡牌信息
		DBManager.delete("UserCardData"+pathName, "sortID = " + getSortID() + " and " +
				"SerialID = '" + getSerialID() + "'");
		
		switch(getSortID()){
			case 0:if(getGeneralData() != null){sellGold += getGeneralData().getSellGold();}
				break;
			case 1:if(getWeaponsData() != null){sellGold += getWeaponsData().getSellGold();}
				break;
			case 2:if(getPendantData() != null){sellGold += getPendantData().getSellGold();}
				break;
			case 3:if(getActiveSkillData() != null){sellGold += getActiveSkillData().getSellGold();}
				break;
			case 4:if(getPassiveSkillData() != null){sellGold += getPassiveSkillData().getSellGold();}
				break;
			case 5:if(getPropsData() != null){sellGold += getPropsData().getSellGold();}
				break;
		}
		
		return sellGold;
	}
	
	//卖出仓库中的物品，返回卖出金币
	public int sellByWH(String pathName){
		int sellGold = 0;
		//删除仓库中的该卡牌信息
		DBManager.delete("WHUserCardData"+pathName, "sortID = " + getSortID() + " and " +
				"SerialID = '" + getSerialID() + "'");
		
		switch(getSortID()){
			case 0:if(getGeneralData() != null){sellGold += getGeneralData().getSellGold();}
				break;
			case 1:if(getWeaponsData() != null){sellGold += getWeaponsData().getSellGold();}
				break;
			case 2:if(getPendantData() != null){sellGold += getPendantData().getSellGold();}
				break;
			case 3:if(getActiveSkillData() != null){sellGold += getActiveSkillData().getSellGold();}
				break;
			case 4:if(getPassiveSkillData() != null){sellGold += getPassiveSkillData().getSellGold();}
				break;
			case 5:if(getPropsData() != null){sellGold += getPropsData().getSellGold();}
				break;
		}
		
		return sellGold;
	}

	
	public void setActiveSkillData(ActiveSkillData activeSkillData) {
		this.activeSkillData = activeSkillData;
	}


	public void setCardID(int cardID) {
		this.cardID = cardID;
	}


	public void setGeneralData(GeneralData generalData) {
		this.generalData = generalData;
	}

	public void setInitGeneralData(GeneralData initGeneralData) {
		this.initGeneralData = initGeneralData;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	

	public void setNowExp(int nowExp) {
		this.nowExp = nowExp;
	}


	public void setPassiveSkillData(PassiveSkillData passiveSkillData) {
		this.passiveSkillData = passiveSkillData;
	}

	
	public void setPendantData(PendantData pendantData) {
		this.pendantData = pendantData;
	}

	
	public void setPropsData(PropsData propsData) {
		this.propsData = propsData;
	}

	public void setSerialID(String serialID) {
		this.serialID = serialID;
	}

	public void setSortID(int sortID) {
		this.sortID = sortID;
	}

	public void setUsedInSerialID(String usedInSerialID) {
		this.usedInSerialID = usedInSerialID;
	}

	
	public void setWeaponsData(WeaponsData weaponsData) {
		this.weaponsData = weaponsData;
	}

	//将装备的挂件和武器属性叠加到武将属性上
	public void updateData(){
		//设置天赋属性(只有挂件和武器卡存在这样的属性)
		if(getPendantData() != null){
			// Only generals loaded through the mapper have generalData set, so this branch needs a
			// sortID 0 card. Life is scaled by the pendant's percentage and truncated: 800 with 25
			// gives (int)(800 * 1.25) = 1000.
			generalData.setLifeValue((int)(generalData.getLifeValue()*(1+getPendantData().getLifeValue()/100f)));
			generalData.setAttackSpeedValue(generalData.getAttackSpeedValue()-getPendantData().getAttackSpeedValue());
			generalData.setAttackRangeValue(generalData.getAttackRangeValue()+getPendantData().getAttackRangeValue());
			generalData.setHurtRangeValue(generalData.getHurtRangeValue()+getPendantData().getHurtRangeValue());
			generalData.setCritValue(generalData.getCritValue()+getPendantData().getCritValue());
			generalData.setMissValue(generalData.getMissValue()+getPendantData().getMissValue());
			//设置战功值属性(只有挂件和武器卡存在这样的属性)
			generalData.setPaValue(generalData.getPaValue()+getPendantData().getPaValue());
			generalData.setSaValue(generalData.getSaValue()+getPendantData().getSaValue());
			generalData.setPdValue(generalData.getPdValue()+getPendantData().getPdValue());
			generalData.setSdValue(generalData.getSdValue()+getPendantData().getSdValue());
		}
		
		if(getWeaponsData() != null){
			//设置攻防属性
			generalData.setPaValue(generalData.getPaValue()+getWeaponsData().getPaValue());
			generalData.setSaValue(generalData.getSaValue()+getWeaponsData().getSaValue());
		}
	}

}
