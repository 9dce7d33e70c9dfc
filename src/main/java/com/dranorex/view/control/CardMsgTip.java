/*
 * Builds the pop-up detail panel for a card. It has a styled name line, a one-line scrolling
 * description and a block of "title\tvalue" attribute rows. The constructor lays out the three
 * text views and loads the row titles from the cardMsgTitles array. checkMsgData then stores
 * formatted values in dataHashMap by title index, choosing the fields by the card's sort ID.
 * showMsg turns the name, description and those values into styled text. Titles and value slots
 * share indices 0 to 13, so the order of the resource array decides which label each value gets.
 */
package com.dranorex.view.control;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.RelativeLayout;

import com.dranorex.util.MapLoader;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.db.ActiveSkillData;
import com.dranorex.db.GeneralData;
import com.dranorex.db.PassiveSkillData;
import com.dranorex.db.PendantData;
import com.dranorex.db.UserCardData;
import com.dranorex.db.WeaponsData;

import java.util.HashMap;

public class CardMsgTip extends RelativeLayout {
	private UserCardData userCardData=null;
	private String[] cardMsgTitles=null;
	/**
	 * Maps a title index (boxed Integer) to its value string. Only non-null slots are stored, so
	 * an absent key means that row is left out.
	 */
	private HashMap dataHashMap=new HashMap();

	private OutlineTextView2 nameTextView =null,attrTextView=null;
	/**
	 * Also read by the Runnable posted at the end of the constructor.
	 */
	OutlineTextView2 msgTextView=null;
	/**
	 * Reassigned to a new object before each child is set up, so each of the three views keeps its
	 * own params.
	 */
	private RelativeLayout.LayoutParams params=null;

	public CardMsgTip(MHJZActivity activity, UserCardData userCardData) {
		super(activity);
		this.userCardData=userCardData;
		this.setBackgroundResource(R.drawable.card__msgbg);

		nameTextView=new OutlineTextView2(activity);
		// IDs 1 and 2 are the anchors for the BELOW rules that stack the description under the
		// name and the attributes under the description. attrTextView needs no ID because nothing
		// is placed relative to it.
		nameTextView.setId(1);
		params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		nameTextView.setLayoutParams(params);
		nameTextView.setTextSize(28);
		this.addView(nameTextView);

		msgTextView=new OutlineTextView2(activity);
		msgTextView.setId(2);
		params=new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(300), RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,this.nameTextView.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		msgTextView.setLayoutParams(params);
		msgTextView.setTextSize(22);
		// A single line with MARQUEE ellipsizing and a repeat limit of -1 scrolls a long
		// description without end inside the 300-unit width, instead of wrapping.
		msgTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		msgTextView.setSingleLine(true);
		msgTextView.setHorizontallyScrolling(true);
		msgTextView.setMarqueeRepeatLimit(-1);
		this.addView(msgTextView);

		attrTextView=new OutlineTextView2(activity);
		params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW,this.msgTextView.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(24), 0, 0);
		attrTextView.setLayoutParams(params);
		attrTextView.setPadding(MapLoader.toScreenSizeInt(10),0, MapLoader.toScreenSizeInt(10), 0);
		attrTextView.setTextSize(24);
		attrTextView.setLineSpacing(MapLoader.toScreenSize(12), 1);
		this.addView(attrTextView);

		// Loaded before checkMsgData and showMsg run, because getMsg indexes this array. Only
		// indices below its length are ever shown.
		cardMsgTitles=this.getResources().getStringArray(R.array.cardMsgTitles);

		// Order matters: dataHashMap must be filled before showMsg reads it.
		checkMsgData();
		showMsg();

		// Deferred to a later pass of the current thread's looper, after construction. A
		// TextView's marquee only runs while the view is selected.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				msgTextView.setFocusable(true);
				msgTextView.setSelected(true);
			}
		});
	}

	/**
	 * Each sort ID from 0 to 4 fills chosen slots of a 14-slot array with display strings. Slots
	 * left null produce no row.
	 */
	private void checkMsgData() {
		String[] msgs=null;
		switch (userCardData.getSortID()) {
			case 0://general;
				GeneralData generalData=userCardData.getGeneralData();
				msgs=new String[14];
				msgs[0]=""+userCardData.getNowExp()+"/"+generalData.getExpValue();
				msgs[1]=""+generalData.getLifeValue();
				// Professional IDs below 3 show the pa/pd pair and IDs above 2 the sa/sd pair, so
				// each general shows exactly one pair. Only ID 5 also shows hurt range.
				msgs[2]=(generalData.getProfessionalID()<3)?""+generalData.getPaValue():null;
				msgs[3]=(generalData.getProfessionalID()<3)?""+generalData.getPdValue():null;
				msgs[4]=(generalData.getProfessionalID()>2)?""+generalData.getSaValue():null;
				msgs[5]=(generalData.getProfessionalID()>2)?""+generalData.getSdValue():null;

				// Attack speed is stored in milliseconds and shown in seconds. For example, 1500
				// becomes "1.5s".
				msgs[6]=""+(generalData.getAttackSpeedValue()/1000f)+"s";
				msgs[7]=""+generalData.getAttackRangeValue();
				msgs[8]=(generalData.getProfessionalID()==5)?""+generalData.getHurtRangeValue():null;

				msgs[9]=""+generalData.getCritValue()+"%";
				msgs[10]=""+generalData.getMissValue()+"%";
				// Slots 11 and 13 stay empty for generals, so they show no consumption or
				// required-level rows.
				msgs[12]=""+generalData.getNeedLeaderValue();
				break;
			case 1://weapons;
				WeaponsData weaponsData=userCardData.getWeaponsData();
				msgs=new String[14];
				// Weapon and pendant bonuses appear only when positive, with a leading "+". A
				// paValue of 12 gives "+12"; a value of 0 drops the row.
				msgs[2]=(weaponsData.getPaValue()>0)?"+"+weaponsData.getPaValue()
						:null;
				msgs[4]=(weaponsData.getSaValue()>0)?"+"+weaponsData.getSaValue()
						:null;
				msgs[13]=""+weaponsData.getNeedLevel();
				break;
			case 2://pendant;
				PendantData pendantData=userCardData.getPendantData();
				msgs=new String[14];
				msgs[1]=(pendantData.getLifeValue()>0)?"+"+pendantData.getLifeValue()+"%"
						:null;
				msgs[2]=(pendantData.getPaValue()>0)?"+"+pendantData.getPaValue()
						:null;
				msgs[3]=(pendantData.getPdValue()>0)?"+"+pendantData.getPdValue()
						:null;
				msgs[4]=(pendantData.getSaValue()>0)?"+"+pendantData.getSaValue()
						:null;
				msgs[5]=(pendantData.getSdValue()>0)?"+"+pendantData.getSdValue()
						:null;
				// Same millisecond-to-second conversion as for generals, with a "+" prefix.
				msgs[6]=(pendantData.getAttackSpeedValue()>0)?"+"+(pendantData.getAttackSpeedValue()/1000f)+"s"
						:null;
				msgs[7]=(pendantData.getAttackRangeValue()>0)?"+"+pendantData.getAttackRangeValue()
						:null;
				msgs[8]=(pendantData.getHurtRangeValue()>0)?"+"+pendantData.getHurtRangeValue()
						:null;
				msgs[9]=(pendantData.getCritValue()>0)?"+"+pendantData.getCritValue()+"%"
						:null;
				msgs[10]=(pendantData.getMissValue()>0)?"+"+pendantData.getMissValue()+"%"
						:null;
				msgs[13]=""+pendantData.getNeedLevel();
				break;
			case 3://activeSkill;
				ActiveSkillData activeSkillData=userCardData.getActiveSkillData();
				msgs=new String[14];
				// Active skills show consumption as a percentage and, like every non-general sort,
				// the required level in slot 13.
				msgs[11]=""+activeSkillData.getConsumptionValue()+"%";
				msgs[13]=""+activeSkillData.getNeedLevel();
				break;
			case 4://passiveSkill;
				PassiveSkillData passiveSkillData=userCardData.getPassiveSkillData();
				msgs=new String[14];
				msgs[13]=""+passiveSkillData.getNeedLevel();
				break;
		}

		// Keys are autoboxed Integers, matching the int lookups in getMsg.
		for (int i=0;i<msgs.length ;i++){
			if(msgs[i]!=null){
				dataHashMap.put(i,msgs[i]);
			}
		}
	}

	/**
	 * Returns null when slot n has no value; otherwise returns "title\tvalue" with only the title
	 * bold and coloured. With a four-character title, characters 0 to 3 get the spans and the tab
	 * and value stay plain.
	 */
	private SpannableString getMsg(int n) {
		SpannableString msg=null;
		if(dataHashMap.get(n)!=null){
			msg=new SpannableString(cardMsgTitles[n]+"\t"+(String)dataHashMap.get(n));
			msg.setSpan(new StyleSpan(Typeface.BOLD), 0,
					cardMsgTitles[n].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			msg.setSpan(new ForegroundColorSpan(0xFFF7D86C), 0,
					cardMsgTitles[n].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return msg;
	}

	private void showMsg() {
		SpannableStringBuilder mb=new SpannableStringBuilder();
		SpannableString nameMsg=null;
		// Generals and weapons get "name\tLv" plus their level, pendants "name\tLv" plus their
		// star, and skills just the name. The whole name line is bold and uses the same colour as
		// the row titles. The long description goes to the marquee view.
		switch (userCardData.getSortID()) {
			case 0://general;
				nameMsg=new SpannableString(userCardData.getGeneralData().getName()+"\t"
						+"Lv"+userCardData.getGeneralData().getLevel());
				nameMsg.setSpan(new StyleSpan(Typeface.BOLD), 0,
						nameMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				nameMsg.setSpan(new ForegroundColorSpan(0xFFF7D86C), 0,
						nameMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mb.append(nameMsg);
				msgTextView.setText(userCardData.getGeneralData().getMsg());
				break;
			case 1://weapons;
				nameMsg=new SpannableString(userCardData.getWeaponsData().getName()+"\t"
						+"Lv"+userCardData.getWeaponsData().getLevel());
				nameMsg.setSpan(new StyleSpan(Typeface.BOLD), 0,
						nameMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				nameMsg.setSpan(new ForegroundColorSpan(0xFFF7D86C), 0,
						nameMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mb.append(nameMsg);
				msgTextView.setText(userCardData.getWeaponsData().getMsg());
				break;
			case 2://pendant;
				nameMsg=new SpannableString(userCardData.getPendantData().getName()+"\t"
						+"Lv"+userCardData.getPendantData().getStar());
				nameMsg.setSpan(new StyleSpan(Typeface.BOLD), 0,
						nameMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				nameMsg.setSpan(new ForegroundColorSpan(0xFFF7D86C), 0,
						nameMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mb.append(nameMsg);
				msgTextView.setText(userCardData.getPendantData().getMsg());
				break;
			case 3://activeSkill;
				nameMsg=new SpannableString(userCardData.getActiveSkillData().getName());
				nameMsg.setSpan(new StyleSpan(Typeface.BOLD), 0,
						nameMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				nameMsg.setSpan(new ForegroundColorSpan(0xFFF7D86C), 0,
						nameMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mb.append(nameMsg);
				msgTextView.setText(userCardData.getActiveSkillData().getMsg());
				break;
			case 4://passiveSkill;
				nameMsg=new SpannableString(userCardData.getPassiveSkillData().getName());
				nameMsg.setSpan(new StyleSpan(Typeface.BOLD), 0,
						nameMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				nameMsg.setSpan(new ForegroundColorSpan(0xFFF7D86C), 0,
						nameMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mb.append(nameMsg);
				msgTextView.setText(userCardData.getPassiveSkillData().getMsg());
				break;
		}
		nameTextView.setText(mb);

		// A fresh builder collects the attribute rows in title order, each followed by a newline.
		mb=new SpannableStringBuilder();
		for(int i=0;i<cardMsgTitles.length;i++){
			SpannableString ss=getMsg(i);
			if(ss!=null){
				mb.append(ss);
				mb.append("\n");
			}
		}
		// Strips the final newline. Each handled sort ID fills at least one slot, so a row exists
		// whenever the title array reaches that index.
		mb.delete(mb.length()-1,mb.length());
		attrTextView.setText(mb);
	}
	
}
