/*
 * Base view for a card image that shows a CardMsgTip toast for its card while the user presses it.
 * onTouchEvent shows the toast on down and cancels it on up or cancel. It also cancels once the
 * finger drifts too far from the press point. Each event is still passed to RelativeLayout, and
 * subclasses fill in the protected card data and status.
 */
package com.dranorex.view.control;

import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dranorex.util.MapLoader;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.UserCardData;

/**
 *卡牌图片
 */
public class CardImg extends RelativeLayout {
	protected MHJZActivity father;
	protected UserCardData userCardData=null;
	protected TDImageView selectImageView=null;
	protected boolean isShowMsgTip=true;
	protected CardStatus status=CardStatus.NORMAL;
	/**
	 * Press point saved on ACTION_DOWN; later MOVE events measure their drift from it.
	 */
	private float downX=0,downY=0;

	protected CardImg(MHJZActivity activity) {
		super(activity);
		father = activity;
	}

	public CardStatus getStatus() {
		return status;
	}

	public UserCardData getUserCardData() {
		return userCardData;
	}

	public boolean isShowMsgTip() {
		return isShowMsgTip;
	}

	@Override
	public boolean	onTouchEvent(MotionEvent event) {
		// Tips need card data, the flag left on and a sort ID other than 5. CardMsgTip formats
		// sort IDs 0 to 4.
		if(getUserCardData()!=null&&isShowMsgTip()&&getUserCardData().getSortID()!=5){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				downX=event.getX();
				downY=event.getY();
				ToastUtil.show(father, new CardMsgTip(father,userCardData));
			}else if(event.getAction()==MotionEvent.ACTION_MOVE){
				float moveX=event.getX();
				float moveY=event.getY();
				float x=Math.abs(moveX-downX);
				float y=Math.abs(moveY-downY);
				// Straight-line drift from the press point. A move of 30 across and 40 down gives
				// 50, which cancels the toast only if it exceeds MapLoader.toScreenSize(50).
				double xy=Math.sqrt(x*x+y*y);
				if(xy>MapLoader.toScreenSize(50)){
					ToastUtil.cancel();
				}
			}else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
				ToastUtil.cancel();
			}
		}
		return super.onTouchEvent(event);
	}

	public void setShowMsgTip(boolean isShowMsgTip) {
		this.isShowMsgTip = isShowMsgTip;
	}

	public void setStatus(CardStatus status) {
		this.status = status;
	}

	public void setUserCardData(UserCardData userCardData) {
		this.userCardData = userCardData;
	}

	/**
	 * Display states a card can be given; the list adapter uses NOSELTOLIST for cards in use
	 * elsewhere.
	 */
	public enum CardStatus {
		NORMAL,NOTSKILL,SKILL,LOSE,WIN,SELECTED,DARK,NOSELTOLIST
	}
}
