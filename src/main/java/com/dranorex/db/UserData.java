/*
 * Reads the player's profile from the first row of the per-player table "UserData" plus pathName
 * into a value object, and works out the experience needed to level up and the maximum leadership
 * from the stored level. getUserData returns null when the table is empty and closes the cursor in
 * both cases. Setters change only the object in memory, and this class writes nothing back.
 */
package com.dranorex.db;

import android.database.Cursor;

//用户数据
public class UserData {
	/**
	 * Column names in table order; getUserData reads them by index 0 to 16.
	 */
	public static String[] FIELD_NAME = {
		"nickName", "sexID", "level", "nowExp", "updateExp", "minLeaderValue", "maxLeaderValue", 
		"minActionValue", "maxActionValue", "diamondValue", "goldValue", "stageID", "squadID", "isOpenBgSound", "isOpenGameSound",
		"weekID", "noviceGuideID"};  
	
	private String nickName = null;//昵称
	private int sexID;//性别ID
	private int level;//等级
	private int nowExp;//当前经验值
	/**
	 * Holds the stored updateExp column, which is the base for the level-scaled updateExp below.
	 */
	private int initUpdateExpValue = 0;//初始升级经验值
	private int updateExp;//当前升级经验值
	private int minLeaderValue;//最小领导力初始值
	private int maxLeaderValue;//最大领导力初始值
	private int minActionValue;//最小行动力初始值
	private int maxActionValue;//最大行动力初始值
	private int diamondValue;//钻石值
	private int goldValue;//金币值
	private int stageID;//进度ID
	private int squadID = 0;//队伍ID
	/**
	 * These defaults apply only to an instance made with the constructor; getUserData overwrites
	 * both from the row.
	 */
	private int weekID = -1;//每周阶段值
	private int noviceGuideID = 0;//新手引导阶段ID
	private boolean isOpenBgSound;//背景音乐开启状态
	private boolean isOpenGameSound;//游戏音效开启状态
	
	public UserData(){
		
	}
		
	//返回该用户数据对象
	public static UserData getUserData(String pathName){
		UserData userData = null;
		UserData tempUserData = new UserData();
		Cursor currentCursor = DBManager.database.rawQuery("Select * From UserData" + pathName, null);
    	if (currentCursor.moveToFirst()){
    		tempUserData.setNickName(currentCursor.getString(currentCursor.getColumnIndex(FIELD_NAME[0])));
    		tempUserData.setSexID(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[1])));
    		tempUserData.setLevel(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[2])));
    		tempUserData.setNowExp(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[3])));
    		tempUserData.setInitUpdateExpValue(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[4])));//升级经验值
    		//计算当前等级升级经验值
    		int initUpdateExp = tempUserData.getInitUpdateExpValue();
    		// This equals ceil(base * 1.185^(level - 1)): with base 100, level 2 gives ceil(118.5)
    		// = 119 and level 3 gives ceil(140.4225) = 141.
    		tempUserData.setUpdateExp((int)Math.ceil((initUpdateExp+initUpdateExp*0.185)*Math.pow(1.185, tempUserData.getLevel()-2)));
    		//计算最小领导力初始值
    		tempUserData.setMinLeaderValue(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[5])));
    		//计算最大领导力初始值
    		tempUserData.setMaxLeaderValue(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[6]))+(tempUserData.getLevel()-1)*10);
    		//设置最小行动力初始值
    		tempUserData.setMinActionValue(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[7])));
    		//设置最大行动力初始值
    		tempUserData.setMaxActionValue(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[8])));
    		tempUserData.setDiamondValue(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[9])));
    		tempUserData.setGoldValue(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[10])));
    		tempUserData.setStageID(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[11])));
    		tempUserData.setSquadID(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[12])));
    		// Any nonzero stored value counts as on, and only 0 counts as off.
    		tempUserData.setOpenBgSound(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[13])) == 0 ? false : true);
    		tempUserData.setOpenGameSound(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[14])) == 0 ? false : true);
    		tempUserData.setWeekID(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[15])));
    		tempUserData.setNoviceGuideID(currentCursor.getInt(currentCursor.getColumnIndex(FIELD_NAME[16])));
    		
    		currentCursor.close();
    		
    		// The object is returned only after every column has been read; otherwise the result
    		// stays null.
    		userData = tempUserData;
    	}else{
    		currentCursor.close();
    	}
    	
    	return userData;
	}
	
	
	public int getGoldValue() {
		return goldValue;
	}


	public int getInitUpdateExpValue() {
		return initUpdateExpValue;
	}


	public int getLevel() {
		return level;
	}
	
	
	
	public int getMaxActionValue() {
		return maxActionValue;
	}


	public int getMaxLeaderValue() {
		return maxLeaderValue;
	}


	public int getMinActionValue() {
		return minActionValue;
	}


	public int getMinLeaderValue() {
		return minLeaderValue;
	}


	
	public String getNickName() {
		return nickName;
	}
	
	public int getNoviceGuideID() {
		return noviceGuideID;
	}


	public int getNowExp() {
		return nowExp;
	}


	public int getSexID() {
		return sexID;
	}


	public int getSquadID() {
		return squadID;
	}


	public int getStageID() {
		return stageID;
	}


	public int getUpdateExp() {
		return updateExp;
	}


	public int getWeekID() {
		return weekID;
	}

	public boolean isOpenBgSound() {
		return isOpenBgSound;
	}


	public boolean isOpenGameSound() {
		return isOpenGameSound;
	}

	public void setDiamondValue(int diamondValue) {
		this.diamondValue = diamondValue;
	}


	public void setGoldValue(int goldValue) {
		this.goldValue = goldValue;
	}

	public void setInitUpdateExpValue(int initUpdateExpValue) {
		this.initUpdateExpValue = initUpdateExpValue;
	}


	public void setLevel(int level) {
		this.level = level;
	}


	public void setMaxActionValue(int maxActionValue) {
		this.maxActionValue = maxActionValue;
	}


	public void setMaxLeaderValue(int maxLeaderValue) {
		this.maxLeaderValue = maxLeaderValue;
	}


	public void setMinActionValue(int minActionValue) {
		this.minActionValue = minActionValue;
	}


	public void setMinLeaderValue(int minLeaderValue) {
		this.minLeaderValue = minLeaderValue;
	}


	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public void setNoviceGuideID(int noviceGuideID) {
		this.noviceGuideID = noviceGuideID;
	}


	public void setNowExp(int nowExp) {
		this.nowExp = nowExp;
	}


	public void setOpenBgSound(boolean isOpenBgSound) {
		this.isOpenBgSound = isOpenBgSound;
	}


	public void setOpenGameSound(boolean isOpenGameSound) {
		this.isOpenGameSound = isOpenGameSound;
	}


	public void setSexID(int sexID) {
		this.sexID = sexID;
	}


	public void setSquadID(int squadID) {
		this.squadID = squadID;
	}


	public void setStageID(int stageID) {
		this.stageID = stageID;
	}


	public void setUpdateExp(int updateExp) {
		this.updateExp = updateExp;
	}


	public void setWeekID(int weekID) {
		this.weekID = weekID;
	}

}
