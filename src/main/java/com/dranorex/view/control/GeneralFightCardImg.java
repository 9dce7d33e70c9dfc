/*
 * Builds the card view for one general in a fight lineup, or an empty or locked slot when no user
 * card is given. The constructors store the card data, scale and lock flag, then init() lays out
 * the image and text children inside an inner RelativeLayout. After that, setSelect toggles a
 * selection overlay, setStatus swaps greying, alpha and the win, lose or selected badges, and
 * showSquadIcon marks the card when its serial is in a squad. All child sizes are derived from the
 * bitmap size multiplied by scaleValue, and most also by MHJZActivity.getUniformScale().
 */
package com.dranorex.view.control;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDImageView;
import com.dranorex.db.GeneralData;
import com.dranorex.db.SquadData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

/**
 * 上场武将（牌）
 */
public class GeneralFightCardImg extends CardImg {
	/**
	 * Stays null when the UserCardData constructor receives null, and only the filled-card branch
	 * of init reads it.
	 */
	private GeneralData generalData = null;

	private OutlineTextView2 nameTextView = null;
	private RelativeLayout cardLayout = null;
	private TDImageView bgIconImageView = null;
	private TDImageView actorImageView = null;
	private TDImageView activeSkillImageView = null;
	private TDImageView soldierImageView = null;
	private OutlineTextView2 levelTextView = null;

	private boolean isSelect = false;

	/**
	 * Starts at -1 and is changed only through setFightSquadID; nothing in this class reads it for
	 * layout.
	 */
	private int fightSquadID = -1; // 上场队伍Id

	/**
	 * Multiplier applied to every child size and margin, so 0.5 draws the whole card at half size.
	 */
	private float scaleValue = 1;

	/**
	 * Added to this view rather than to cardLayout, so the alpha animations that setStatus starts
	 * on cardLayout do not fade it.
	 */
	private TDImageView selBgImageView = null;

	private boolean isLock = false;

	private TDImageView squadedImageView = null;

	/**
	 * Scratch fields reused for each child in turn; every child gets a fresh LayoutParams before
	 * it is configured.
	 */
	private RelativeLayout.LayoutParams params;
	private Bitmap bitmap;
	
	/**
	 * Status badges, created by setStatus and removed again at the start of its next call.
	 */
	private TDImageView winImageView = null;
	private TDImageView deadImageView = null;
	
	/**
	 * This constructor does not assign userCardData, so init picks its empty or filled branch from
	 * whatever value CardImg left in that field.
	 */
	public GeneralFightCardImg(MHJZActivity activity, GeneralData generalData,
			float scaleValue, boolean isLock) {
		super(activity);
		this.generalData = generalData;
		this.isLock = isLock;
		this.scaleValue = scaleValue;

		// Must run after the field assignments, because init reads userCardData, isLock and
		// scaleValue.
		init(activity);
	}

	public GeneralFightCardImg(MHJZActivity activity,
			UserCardData userCardData, float scaleValue, boolean isLock) {
		super(activity);
		this.userCardData = userCardData;
		this.isLock = isLock;
		// With a null userCardData, generalData stays null and init builds the empty-slot card.
		if (userCardData != null)
			this.generalData = userCardData.getGeneralData();
		this.scaleValue = scaleValue;

		init(activity);
	}

	/**
	 * Children use ids 1 to 6 so RelativeLayout rules can anchor to the base image (id 1); sizes
	 * are bitmap pixels × scaleValue × uniform scale, e.g. 100 px × 0.8 × 1.5 = 120 px wide.
	 */
	private void init(MHJZActivity activity) {

		// 将所有视图都加入这个视图
		cardLayout = new RelativeLayout(activity);
		cardLayout.setId(2);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
		
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cardLayout.setLayoutParams(params);
		this.addView(cardLayout);

		// 如果是空的话显示空的精灵
		if (userCardData == null) {
			// In this branch only the base and one centred icon exist; the actor, skill, soldier
			// and selection views stay null, which is why setStatus null-checks them.
			bgIconImageView = new TDImageView(activity);
			bgIconImageView.setId(1);

			bitmap = BattleImages
					.getCardImage("ui/mainUI/ViewUI0/imgNoSquadBg.png");
			params = new RelativeLayout.LayoutParams(
					(int) (bitmap.getWidth() * scaleValue * MHJZActivity
							.getUniformScale()), (int) (bitmap.getHeight()
							* scaleValue * MHJZActivity.getUniformScale()));

			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			bgIconImageView.setLayoutParams(params);
			bgIconImageView.setImage(bitmap);
			// Cleared after each use so the shared field does not keep a reference to the last
			// bitmap.
			bitmap = null;
			cardLayout.addView(bgIconImageView);

			// 锁
			if (isLock == true) {
				TDImageView lockTDImageView = new TDImageView(activity);
				lockTDImageView.setId(2);

				bitmap = BattleImages
						.getCardImage("ui/mainUI/imgLock.png");
				params = new RelativeLayout.LayoutParams(
						(int) (bitmap.getWidth() * scaleValue * MHJZActivity
								.getUniformScale()),
						(int) (bitmap.getHeight() * scaleValue * MHJZActivity
								.getUniformScale()));

				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				lockTDImageView.setLayoutParams(params);
				lockTDImageView.setImage(bitmap);
				bitmap = null;
				cardLayout.addView(lockTDImageView);
			}
			//空图标
			else {
				TDImageView nullTDImageView = new TDImageView(activity);
				nullTDImageView.setId(2);

				bitmap = BattleImages
						.getCardImage("ui/mainUI/ViewUI0/imgNullTip.png");
				params = new RelativeLayout.LayoutParams(
						(int) (bitmap.getWidth() * scaleValue * MHJZActivity
								.getUniformScale()),
						(int) (bitmap.getHeight() * scaleValue * MHJZActivity
								.getUniformScale()));

				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				nullTDImageView.setLayoutParams(params);
				nullTDImageView.setImage(bitmap);
				bitmap = null;
				cardLayout.addView(nullTDImageView);

			}

		} else {
			// 底图
			bgIconImageView = new TDImageView(activity);
			bgIconImageView.setId(1);
			// 底图
			bitmap = BattleImages.getCardImage("actor/imgFightActorBg.png");
			params = new RelativeLayout.LayoutParams(
					(int) (bitmap.getWidth() * scaleValue * MHJZActivity
							.getUniformScale()), (int) (bitmap.getHeight()
							* scaleValue * MHJZActivity.getUniformScale()));

			
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			bgIconImageView.setLayoutParams(params);
			bgIconImageView.setImage(bitmap);
			bitmap = null;
			cardLayout.addView(bgIconImageView);

			actorImageView = new TDImageView(activity);
			actorImageView.setId(2);

			// Unlike the other images, the portrait is sized by scaleValue alone, without the
			// uniform scale.
			bitmap = BattleImages.getMapImage("actor/general/icon/"
					+ generalData.getCardID() + ".png");
			params = new RelativeLayout.LayoutParams(
					(int) (bitmap.getWidth() * scaleValue),
					(int) (bitmap.getHeight() * scaleValue));
			params.addRule(RelativeLayout.ALIGN_LEFT, bgIconImageView.getId());
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// Left-aligned with the base image, then shifted right by 14 × scaleValue converted to
			// screen size.
			params.setMargins(
					MapLoader.toScreenSizeInt(14 * scaleValue), 0,
					0, 0);
			actorImageView.setLayoutParams(params);
			actorImageView.setImage(bitmap);
			bitmap = null;
			cardLayout.addView(actorImageView);

			// 主动技
			if (userCardData.getActiveSkillData() != null) {
				activeSkillImageView = new TDImageView(activity);
				activeSkillImageView.setId(3);

				// The path puts a literal 0 before the card id, e.g. id 12 gives
				// "actor/skill/012.png", drawn at 30% and pinned to the base's top-right corner.
				bitmap = BattleImages.getCardImage("actor/skill/0"
						+ getUserCardData().getActiveSkillData().getCardID()
						+ ".png");
				params = new RelativeLayout.LayoutParams(
						(int) (bitmap.getWidth() * 0.3f * scaleValue * MHJZActivity
								.getUniformScale()),
						(int) (bitmap.getHeight() * 0.3f * scaleValue * MHJZActivity
								.getUniformScale()));
				params.addRule(RelativeLayout.ALIGN_RIGHT, bgIconImageView.getId());
				params.addRule(RelativeLayout.ALIGN_TOP, bgIconImageView.getId());
				params.setMargins(0, 0, 0, 0);
				activeSkillImageView.setLayoutParams(params);
				activeSkillImageView.setImage(bitmap);
				bitmap = null;
				cardLayout.addView(activeSkillImageView);
			}

			levelTextView = new OutlineTextView2(activity);
			levelTextView.setId(4);

			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Placed at the base's bottom-left corner, inset 10 and 4 × scaleValue from the left
			// and bottom edges.
			params.addRule(RelativeLayout.ALIGN_LEFT, bgIconImageView.getId());
			params.addRule(RelativeLayout.ALIGN_BOTTOM, bgIconImageView.getId());
			params.setMargins(
					MapLoader.toScreenSizeInt(10 * scaleValue), 0,
					0,
					MapLoader.toScreenSizeInt(4 * scaleValue));
			levelTextView.setLayoutParams(params);
			levelTextView.setTextSize(22 * scaleValue);
			levelTextView.setStrokeColor(0xFF502003);
			levelTextView.setTypeface(Typeface.DEFAULT_BOLD);
			levelTextView.setText("Lv " + generalData.getLevel());
			cardLayout.addView(levelTextView);

			// 兵种图标
			soldierImageView = new TDImageView(activity);
			soldierImageView.setId(5);

			
			// Path built from profession and soldier level, e.g. profession 2 at level 3 gives
			// "actor/soldier/sort2/3/0/1.png"; the icon is drawn at 60% in the bottom-right
			// corner.
			bitmap = BattleImages.getCardImage("actor/soldier/sort"
					+ generalData.getProfessionalID() + "/"
					+ generalData.getSoldierLevel() + "/0/1.png");
			params = new RelativeLayout.LayoutParams(
					(int) (bitmap.getWidth() * 0.6
							* scaleValue * MHJZActivity.getUniformScale()),
					(int) (bitmap.getHeight() * 0.6
							* scaleValue * MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.ALIGN_RIGHT, bgIconImageView.getId());
			params.addRule(RelativeLayout.ALIGN_BOTTOM,bgIconImageView.getId());

			params.setMargins(
					0,
					0,
					0,
					MapLoader.toScreenSizeInt(4 * scaleValue));
			soldierImageView.setLayoutParams(params);
			soldierImageView.setImage(bitmap);
			bitmap = null;
			cardLayout.addView(soldierImageView);

			// 选中状态
			selBgImageView = new TDImageView(activity);
			// The selection frame is always present on a filled card but starts hidden through a
			// background alpha of 0, so setSelect only has to change that alpha.
			selBgImageView.setId(6);
			bitmap = BattleImages.getCardImage("actor/cardSelBg.png");
			params = new RelativeLayout.LayoutParams(
					(int) (bitmap.getWidth() * scaleValue * MHJZActivity
							.getUniformScale()), (int) (bitmap.getHeight()
							* scaleValue * MHJZActivity.getUniformScale()));

			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			selBgImageView.setLayoutParams(params);
			selBgImageView.setImage(bitmap);
			bitmap = null;
			this.addView(selBgImageView);
			// 设置为不可见
			selBgImageView.getBackground().setAlpha(0);

		}
	}

	public int getFightSquadID() {
		return fightSquadID;
	}

	public GeneralData getGeneralData() {
		return generalData;
	}

	public boolean isLock() {
		return isLock;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setFightSquadID(int fightSquadID) {
		this.fightSquadID = fightSquadID;
	}

	public void setGeneralData(GeneralData generalData) {
		this.generalData = generalData;
	}

	/**
	 * Shows the frame with alpha 255 and hides it with 0; the frame exists only on filled cards.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		if (isSelect)
			selBgImageView.getBackground().setAlpha(255);
		else
			selBgImageView.getBackground().setAlpha(0);

	}

	@Override
	public void setStatus(CardStatus status) {
		// Any previous win or dead badge is removed first, so at most one badge of each kind stays
		// on the card after a status change.
		super.setStatus(status);
	
		if(winImageView!=null)
		{
			cardLayout.removeView(winImageView);
			winImageView  = null;
		}
		
		if(deadImageView!=null)
		{
			cardLayout.removeView(deadImageView);
			deadImageView = null;
			
		}
		
		switch (status) {
		case NORMAL:
			// NORMAL restores colour and full alpha on the views that exist, but leaves
			// cardLayout's animation alone, so half-opacity from LOSE or NOTSKILL stays until
			// SKILL clears it.
			if (bgIconImageView != null) {
				bgIconImageView.setShaded(false);
				bgIconImageView.getBackground().setAlpha(255);
			}

			if (actorImageView != null) {
				actorImageView.setShaded(false);
				actorImageView.getBackground().setAlpha(255);
			}

			if (activeSkillImageView!= null) {
				activeSkillImageView.setShaded(false);
				activeSkillImageView.getBackground().setAlpha(255);
			}
			
			if (soldierImageView != null) {
				soldierImageView.setShaded(false);
				soldierImageView.getBackground().setAlpha(255);
			}
			
			if (squadedImageView != null) {
				squadedImageView.setShaded(false);
				squadedImageView.getBackground().setAlpha(255);
			}

			break;
		case WIN:
		{
			// Winning also drops the selection frame before the centred win badge is added.
			setSelect(false);
			
			winImageView = new TDImageView(father);
			winImageView.setTag("WIN");
			
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			winImageView.setLayoutParams(params);
			winImageView.setImage(BattleImages.getCardImage("ui/mapUI/UI/imgWin.png"));
			
			cardLayout.addView(winImageView);
		}
		
			break;
		case LOSE:
		{
			setSelect(false);
			// 整卡图标都设成灰阶
			
			bgIconImageView.setShaded(true);

			actorImageView.setShaded(true);
			
			if(activeSkillImageView!=null)
				activeSkillImageView.setShaded(true);
			soldierImageView.setShaded(true);
			
			//显示“死亡”底板
			deadImageView = new TDImageView(father);
			deadImageView.setTag("LOSE");
			
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			deadImageView.setLayoutParams(params);
			deadImageView.setImage(BattleImages.getCardImage("ui/mapUI/UI/imgLose.png"));
			
			cardLayout.addView(deadImageView);
			
			
			
			// Clearing first makes the new animation replace, not stack on, any earlier one.
			cardLayout.clearAnimation();

			// Start and end are both 0.5 and fillAfter keeps the end value, so cardLayout stays at
			// half opacity after the animation ends.
			AlphaAnimation animation = new AlphaAnimation(0.5f, 0.5f);
			animation.setFillAfter(true);
			cardLayout.startAnimation(animation);
			
		}	
			break;
			
		case NOTSKILL:

			cardLayout.clearAnimation();

			AlphaAnimation animation = new AlphaAnimation(0.5f, 0.5f);
			animation.setFillAfter(true);
			cardLayout.startAnimation(animation);

			break;

		case SKILL:

			// Removing the animation returns cardLayout to full opacity after LOSE or NOTSKILL.
			cardLayout.clearAnimation();

			break;
		case SELECTED:
		{
			if (bgIconImageView != null) {
				bgIconImageView.setShaded(true);
				// 180 of 255 leaves the greyed parts about 70% opaque.
				bgIconImageView.getBackground().setAlpha(180);
			}

			if (actorImageView != null) {
				actorImageView.setShaded(true);
				actorImageView.getBackground().setAlpha(180);
			}

			if (activeSkillImageView!= null) {
				activeSkillImageView.setShaded(true);
				activeSkillImageView.getBackground().setAlpha(180);
			}
			
			if (soldierImageView != null) {
				soldierImageView.setShaded(true);
				soldierImageView.getBackground().setAlpha(180);
			}
			
			if (squadedImageView != null) {
				squadedImageView.setShaded(true);
				squadedImageView.getBackground().setAlpha(180);
			}
			
			// The selected badge is stored in winImageView, so the next setStatus call removes it
			// along with any win badge.
			winImageView = new TDImageView(father);
			winImageView.setTag("WIN");
			
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			winImageView.setLayoutParams(params);
			winImageView.setImage(BattleImages.getCardImage("ui/mainUI/imgSelected.png"));
			
			cardLayout.addView(winImageView);
			
		}
			break;

		default:
			break;
		}
	}

	/**
	 * 标注已经在队伍上了...
	 */
	public void showSquadIcon(SquadData squadData) {
		// Only stops an animation on the previous icon; the earlier view stays in cardLayout.
		if (squadedImageView != null)
			squadedImageView.clearAnimation();
		String[] fightGeneralIDs = new String[5];
		fightGeneralIDs[0] = squadData.getSlotSerial0();
		fightGeneralIDs[1] = squadData.getSlotSerial1();
		fightGeneralIDs[2] = squadData.getSlotSerial2();
		fightGeneralIDs[3] = squadData.getSlotSerial3();
		fightGeneralIDs[4] = squadData.getSlotSerial4();
		for (int i = 0; i < fightGeneralIDs.length; i++) {
			// equals is called on this card's serial, so an empty slot holding null simply fails
			// to match.
			if (this.getUserCardData().getSerialID().equals(fightGeneralIDs[i])) {
				squadedImageView = new TDImageView(father);
				squadedImageView.setId(30);

				bitmap = BattleImages
						.getCardImage("actor/imgInSquadIcon.png");

				params = new RelativeLayout.LayoutParams(
						(int) (bitmap.getWidth() * scaleValue * 0.6f * MHJZActivity.getUniformScale()),
						(int) (bitmap.getHeight() * 0.6f
								* scaleValue * MHJZActivity.getUniformScale()));
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, bgIconImageView
						.getId());
				params.addRule(RelativeLayout.ALIGN_BOTTOM, bgIconImageView
						.getId());
				
				params.setMargins(
						0,
						0,
						0,
						MapLoader.toScreenSizeInt(20f));

				squadedImageView.setLayoutParams(params);
				squadedImageView.setImage(bitmap);
				bitmap = null;
				cardLayout.addView(squadedImageView);

			}
		}
	}
}
