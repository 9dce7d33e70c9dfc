/*
 * Builds a scaled detail panel for one general card: a background, the card image, life and
 * experience bars, a soldier box with an animated sprite, three stat boxes, four equipment and
 * skill icons, and a scrolling description. The constructor stores the card data, calls
 * init(false) to build every child view, then posts soldierRunnable on the activity's uiHandler.
 * That runnable loads the next sprite frame into the shared soldierBitmap field and invalidates
 * SoldierView, whose onDraw paints the frame and then clears the field. Each image-backed child is
 * sized as bitmap size × scaleValue × finalScaleValue, and margins are design values times
 * scaleValue passed through MapLoader.toScreenSizeInt. setCanOnclick attaches the icon listeners
 * and has to run after init.
 */
package com.dranorex.view.city;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BitmapProgressBar;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDHorizontalListView;
import com.dranorex.db.GeneralData;
import com.dranorex.db.SquadData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.control.GeneralCardImg;
import com.dranorex.view.control.PendantSmallIcon;
import com.dranorex.view.control.SkillSmallIcon;
import com.dranorex.view.control.WeaponsSmallIcon;

public class GeneralMsgView extends RelativeLayout {
    /**
     * Owning activity; it supplies the context, string resources, uiHandler, dialogueView and
     * menuView that this panel uses.
     */
    MHJZActivity father = null;

    /**
     * Scratch reference reused for each image loaded in init; it is set to null once the image has
     * been handed to a view.
     */
    private Bitmap bitmap = null;
    /**
     * Current animation frame, shared between soldierRunnable, which writes it, and
     * SoldierView.onDraw, which draws it and then clears it.
     */
    Bitmap soldierBitmap = null;
    private ImageView msgBgImageView = null;
    private GeneralCardImg generalCardImg = null;
    private OutlineTextView2 lifeBarTitleTextView = null;
    private BitmapProgressBar lifeBar = null;
    private OutlineTextView2 expBarTitleTextView = null;
    private BitmapProgressBar expBar = null;
    private RelativeLayout soldierLayout = null;
    private ImageView soldierMsgBgImageView = null;
    private ImageView soldierIconBgImageView = null;
    private SoldierView soldierView = null;
    private RelativeLayout soldierAttackMsgLayout = null;
    private OutlineTextView2 attackTitleTextView = null;
    private OutlineTextView2 attackValueTextView = null;
    private RelativeLayout soldierDefenseMsgLayout = null;
    private OutlineTextView2 defenseTitleTextView = null;
    private OutlineTextView2 defenseValueTextView = null;
    private RelativeLayout soldierLifeMsgLayout = null;
    private OutlineTextView2 lifeTitleTextView = null;
    private OutlineTextView2 lifeValueTextView = null;
    private WeaponsSmallIcon weaponsSmallIcon = null;
    private PendantSmallIcon pendantSmallIcon = null;
    private SkillSmallIcon skillSmallIcon0 = null;
    private SkillSmallIcon skillSmallIcon1 = null;
    private ImageView actorMsgBgImageView = null;
    OutlineTextView2 actorMsgTextView = null;
    private TDBitmapButton closeButton = null;
    /**
     * Scratch layout params, replaced with a new instance for every child before it is configured.
     */
    private RelativeLayout.LayoutParams params = null;

    UserCardData userCardData = null;
    GeneralData generalData = null;
    /**
     * Animation state: currSqument picks one of two frame folders (0 or 1), currFrame runs 0 to 3,
     * and currCount (0 to 4) counts completed four-frame cycles.
     */
    int currSqument = 0, currFrame = 0, currCount = 0;
    /**
     * scaleValue comes from the caller and finalScaleValue from MHJZActivity.getUniformScale();
     * pixel sizes use their product.
     */
    float scaleValue = 1;
    float finalScaleValue = 1;
    private TDHorizontalListView listView = null;
    private SquadData squadData = null;
    /**
     * Taken from father.dialogueView at construction; init uses it to send a change notification
     * when isChange is true.
     */
    MenuScreen mainView = null;
    /**
     * Cards in the four slots of this general, each loaded in init by a sortID from 1 to 4.
     */
    private UserCardData userWeaponsCardData = null;
    private UserCardData userPendantCardData = null;
    UserCardData userActiveSkillCardData = null;
    UserCardData userPassvieSkillCardData = null;

    public GeneralCardImg getGeneralCardImg() {
        return generalCardImg;
    }

    public TDHorizontalListView getListView() {
        return listView;
    }

    public SquadData getSquadData() {
        return squadData;
    }

    public UserCardData getUserCardData() {
        return userCardData;
    }

    /**
     * userCardData must be non-null, because getGeneralData() is called on it here and init reads
     * generalData throughout.
     */
    public GeneralMsgView(MHJZActivity father, UserCardData userCardData, SquadData squadData, float scaleValue) {
        super(father);
        this.father = father;
        mainView = father.dialogueView;
        this.scaleValue = scaleValue;
        this.finalScaleValue = MHJZActivity.getUniformScale();
        this.userCardData = userCardData;
        generalData = userCardData.getGeneralData();
        this.squadData = squadData;
        // false means the first build sends no change notification to the general view or the
        // squad list.
        init(false);
        // The first frame appears after 1000 ms; after that the runnable reposts itself every 120
        // ms.
        father.uiHandler.postDelayed(soldierRunnable, 1000);
    }

    /**
     * Creates and adds every child view from userCardData and generalData. When isChange is true,
     * it then notifies whichever list is showing this general.
     */
    public void init(boolean isChange) {
        msgBgImageView = new ImageView(father);
        // RelativeLayout rules point to siblings by id. Ids 1 to 17 are used in this layout, and
        // the nested layouts reuse 1 and 2 because rules only resolve among children of the same
        // parent.
        msgBgImageView.setId(1);
        bitmap = BattleImages.getCardImage("ui/mainUI/imgMsgBg.png");
        // For example, a 400 px wide background with scaleValue 0.8 and finalScaleValue 1.5 gets
        // (int)(400 × 0.8 × 1.5) = 480 px; the cast truncates any fraction.
        params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * scaleValue * finalScaleValue), (int) (bitmap.getHeight() * scaleValue * finalScaleValue));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        msgBgImageView.setScaleType(ScaleType.FIT_XY);
        msgBgImageView.setLayoutParams(params);
        msgBgImageView.setImageBitmap(bitmap);
        bitmap = null;
        addView(msgBgImageView);

        // The card image is scaled by 0.624 × scaleValue and pinned to the background's top-left
        // corner, inset by 15 and 32 design units.
        generalCardImg = new GeneralCardImg(father, userCardData, 0.624f * scaleValue, true);
        generalCardImg.setId(2);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_LEFT, msgBgImageView.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, msgBgImageView.getId());
        params.setMargins(MapLoader.toScreenSizeInt(15 * scaleValue), MapLoader.toScreenSizeInt(32 * scaleValue), 0, 0);
        generalCardImg.setLayoutParams(params);
        addView(generalCardImg);

        lifeBarTitleTextView = new OutlineTextView2(father);
        lifeBarTitleTextView.setId(3);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The life title sits right of the card, top-aligned with it, and anchors the rest of the
        // right-hand column.
        params.addRule(RelativeLayout.ALIGN_TOP, generalCardImg.getId());
        params.addRule(RelativeLayout.RIGHT_OF, generalCardImg.getId());
        params.setMargins(MapLoader.toScreenSizeInt(16 * scaleValue), 0, 0, 0);
        lifeBarTitleTextView.setLayoutParams(params);
        lifeBarTitleTextView.setGravity(Gravity.LEFT);
        lifeBarTitleTextView.setTextColorRes(R.color.white);
        lifeBarTitleTextView.setTextSize(18 * scaleValue);
        lifeBarTitleTextView.setText(father.getResources().getText(R.string.lifeTitle) + "：");
        addView(lifeBarTitleTextView);

        lifeBar = new BitmapProgressBar(father);
        lifeBar.setId(4);
        bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgBarBg.png");
        params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * scaleValue * finalScaleValue), (int) (bitmap.getHeight() * scaleValue * finalScaleValue));
        params.addRule(RelativeLayout.RIGHT_OF, lifeBarTitleTextView.getId());
        // The bar is bottom-aligned with its title, and the 5-unit bottom margin raises it a
        // little above the title's baseline.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, lifeBarTitleTextView.getId());
        params.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(5 * scaleValue));
        lifeBar.setLayoutParams(params);
        lifeBar.setBitmapDrawables(bitmap, BattleImages.getCardImage("ui/mainUI/ViewUI0/imgBarFg.png"));
        bitmap = null;
        // Bar range is the general's full life, and progress is the current life; the secondary
        // progress is always cleared to 0.
        lifeBar.setMax(generalData.getLifeValue());
        lifeBar.setProgress(generalData.getNowLifeValue());
        lifeBar.setSecondaryProgress(0);
        addView(lifeBar);

        expBarTitleTextView = new OutlineTextView2(father);
        expBarTitleTextView.setId(5);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The experience title continues the same row: it sits right of the life bar and shares
        // the life title's bottom edge.
        params.addRule(RelativeLayout.RIGHT_OF, lifeBar.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, lifeBarTitleTextView.getId());
        params.setMargins(MapLoader.toScreenSizeInt(16 * scaleValue), 0, 0, 0);
        expBarTitleTextView.setLayoutParams(params);
        expBarTitleTextView.setGravity(Gravity.LEFT);
        expBarTitleTextView.setTextColorRes(R.color.white);
        expBarTitleTextView.setTextSize(18 * scaleValue);
        expBarTitleTextView.setText(father.getResources().getText(R.string.expTitle) + "：");
        addView(expBarTitleTextView);

        expBar = new BitmapProgressBar(father);
        expBar.setId(6);
        bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgBarBg.png");
        params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * scaleValue * finalScaleValue), (int) (bitmap.getHeight() * scaleValue * finalScaleValue));
        params.addRule(RelativeLayout.RIGHT_OF, expBarTitleTextView.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, expBarTitleTextView.getId());
        params.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(5 * scaleValue));
        expBar.setLayoutParams(params);
        expBar.setBitmapDrawables(bitmap, BattleImages.getCardImage("ui/mainUI/ViewUI0/imgBarFg.png"));
        bitmap = null;
        // The maximum comes from generalData, while the progress is the per-card experience held
        // in userCardData.
        expBar.setMax(generalData.getExpValue());
        expBar.setProgress(userCardData.getNowExp());
        expBar.setSecondaryProgress(0);
        addView(expBar);

        soldierMsgBgImageView = new ImageView(father);
        soldierMsgBgImageView.setId(7);
        bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierMsgBg.png");
        params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * scaleValue * finalScaleValue), (int) (bitmap.getHeight() * scaleValue * finalScaleValue));
        // The soldier background starts a new row under the life title, with its left edge aligned
        // to the title.
        params.addRule(RelativeLayout.ALIGN_LEFT, lifeBarTitleTextView.getId());
        params.addRule(RelativeLayout.BELOW, lifeBarTitleTextView.getId());
        params.setMargins(0, MapLoader.toScreenSizeInt(16 * scaleValue), 0, 0);
        soldierMsgBgImageView.setLayoutParams(params);
        soldierMsgBgImageView.setImageBitmap(bitmap);
        bitmap = null;
        addView(soldierMsgBgImageView);

        // This container overlays the soldier background's top-left corner, inset by 4 units, and
        // holds the icon frame and the sprite view.
        soldierLayout = new RelativeLayout(father);
        soldierLayout.setId(8);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_LEFT, soldierMsgBgImageView.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, soldierMsgBgImageView.getId());
        params.setMargins(MapLoader.toScreenSizeInt(4 * scaleValue), MapLoader.toScreenSizeInt(4 * scaleValue), 0, 0);
        soldierLayout.setLayoutParams(params);
        addView(soldierLayout);

        soldierIconBgImageView = new ImageView(father);
        // Id 1 here only needs to be unique inside soldierLayout, so it does not clash with the
        // outer background's id 1.
        soldierIconBgImageView.setId(1);
        bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierIcon.png");
        params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * scaleValue * finalScaleValue), (int) (bitmap.getHeight() * scaleValue * finalScaleValue));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        soldierIconBgImageView.setLayoutParams(params);
        soldierIconBgImageView.setImageBitmap(bitmap);
        soldierLayout.addView(soldierIconBgImageView);

        // The icon frame's scaled size is captured before bitmap is cleared, so that SoldierView
        // gets the same box.
        int soldierV1 = (int) (bitmap.getWidth() * finalScaleValue * scaleValue);
        int soldierV2 = (int) (bitmap.getHeight() * finalScaleValue * scaleValue);
        bitmap = null;

        soldierView = new SoldierView(father);
        soldierView.setId(2);
        params = new RelativeLayout.LayoutParams(soldierV1, soldierV2);
        // The sprite view matches the frame's size and is bottom-aligned and centred over it.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, soldierIconBgImageView.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        soldierView.setLayoutParams(params);
        soldierLayout.addView(soldierView);

        // Three stat boxes share the imgSoldierMsgBox background: attack sits right of
        // soldierLayout, defense below attack, and life below defense, all left-aligned.
        soldierAttackMsgLayout = new RelativeLayout(father);
        soldierAttackMsgLayout.setId(10);
        bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierMsgBox.png");
        params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * scaleValue * finalScaleValue), (int) (bitmap.getHeight() * scaleValue * finalScaleValue));
        params.addRule(RelativeLayout.ALIGN_TOP, soldierLayout.getId());
        params.addRule(RelativeLayout.RIGHT_OF, soldierLayout.getId());
        params.setMargins(MapLoader.toScreenSizeInt(4 * scaleValue), MapLoader.toScreenSizeInt(2 * scaleValue), 0, 0);
        soldierAttackMsgLayout.setLayoutParams(params);
        soldierAttackMsgLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        bitmap = null;
        addView(soldierAttackMsgLayout);

        attackTitleTextView = new OutlineTextView2(father);
        attackTitleTextView.setId(1);
        // Row height is a fixed 36 units and is not multiplied by scaleValue, while the margins
        // and text size are.
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(36));
        params.setMargins(MapLoader.toScreenSizeInt( 10 * scaleValue), 0, 0, 0);
        attackTitleTextView.setLayoutParams(params);
        attackTitleTextView.setGravity(Gravity.CENTER);
        attackTitleTextView.setTextColor(Color.WHITE);
        attackTitleTextView.setTextSize(22 * scaleValue);
        // A professionalID below 3 (including any negative value) selects the paTitle/getPaValue
        // pair, and 3 or above selects saTitle/getSaValue. The value row and the defense rows
        // repeat the same test, so each title matches its number.
        if (generalData.getProfessionalID() < 3) {
            attackTitleTextView.setText(R.string.paTitle);
        } else {
            attackTitleTextView.setText(R.string.saTitle);
        }
        soldierAttackMsgLayout.addView(attackTitleTextView);

        attackValueTextView = new OutlineTextView2(father);
        attackValueTextView.setId(2);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(36));
        // Values are right-aligned inside the box with a 10-unit right margin, opposite the
        // left-aligned title.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, MapLoader.toScreenSizeInt( 10 * scaleValue), 0);
        attackValueTextView.setLayoutParams(params);
        attackValueTextView.setGravity(Gravity.CENTER);
        attackValueTextView.setTextColor(Color.WHITE);
        attackValueTextView.setTextSize(22 * scaleValue);
        if (generalData.getProfessionalID() < 3) {
            attackValueTextView.setText(String.valueOf(generalData.getPaValue()));
        } else {
            attackValueTextView.setText(String.valueOf(generalData.getSaValue()));
        }
        soldierAttackMsgLayout.addView(attackValueTextView);

        soldierDefenseMsgLayout = new RelativeLayout(father);
        soldierDefenseMsgLayout.setId(11);
        bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierMsgBox.png");
        params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * scaleValue * finalScaleValue), (int) (bitmap.getHeight() * scaleValue * finalScaleValue));
        params.addRule(RelativeLayout.BELOW, soldierAttackMsgLayout.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, soldierAttackMsgLayout.getId());
        params.setMargins(0, MapLoader.toScreenSizeInt(4 * scaleValue), 0, 0);
        soldierDefenseMsgLayout.setLayoutParams(params);
        soldierDefenseMsgLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        bitmap = null;
        addView(soldierDefenseMsgLayout);

        defenseTitleTextView = new OutlineTextView2(father);
        defenseTitleTextView.setId(1);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(36));
        params.setMargins(MapLoader.toScreenSizeInt( 10 * scaleValue), 0, 0, 0);
        defenseTitleTextView.setLayoutParams(params);
        defenseTitleTextView.setGravity(Gravity.CENTER);
        defenseTitleTextView.setTextColor(Color.WHITE);
        defenseTitleTextView.setTextSize(22 * scaleValue);
        if (generalData.getProfessionalID() < 3) {
            defenseTitleTextView.setText(R.string.pdTitle);
        } else {
            defenseTitleTextView.setText(R.string.sdTitle);
        }
        soldierDefenseMsgLayout.addView(defenseTitleTextView);

        defenseValueTextView = new OutlineTextView2(father);
        defenseValueTextView.setId(2);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(36));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, MapLoader.toScreenSizeInt( 10 * scaleValue), 0);
        defenseValueTextView.setLayoutParams(params);
        defenseValueTextView.setGravity(Gravity.CENTER);
        defenseValueTextView.setTextColor(Color.WHITE);
        defenseValueTextView.setTextSize(22 * scaleValue);
        if (generalData.getProfessionalID() < 3) {
            defenseValueTextView.setText(String.valueOf(generalData.getPdValue()));
        } else {
            defenseValueTextView.setText(String.valueOf(generalData.getSdValue()));
        }
        soldierDefenseMsgLayout.addView(defenseValueTextView);

        soldierLifeMsgLayout = new RelativeLayout(father);
        soldierLifeMsgLayout.setId(12);
        bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierMsgBox.png");
        params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * scaleValue * finalScaleValue), (int) (bitmap.getHeight() * scaleValue * finalScaleValue));
        params.addRule(RelativeLayout.BELOW, soldierDefenseMsgLayout.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, soldierDefenseMsgLayout.getId());
        params.setMargins(0, MapLoader.toScreenSizeInt(4 * scaleValue), 0, 0);
        soldierLifeMsgLayout.setLayoutParams(params);
        soldierLifeMsgLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        bitmap = null;
        addView(soldierLifeMsgLayout);

        lifeTitleTextView = new OutlineTextView2(father);
        lifeTitleTextView.setId(1);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(36));
        params.setMargins(MapLoader.toScreenSizeInt( 10 * scaleValue), 0, 0, 0);
        lifeTitleTextView.setLayoutParams(params);
        lifeTitleTextView.setGravity(Gravity.CENTER);
        lifeTitleTextView.setTextColor(Color.WHITE);
        lifeTitleTextView.setTextSize(22 * scaleValue);
        // This row shows getLifeValue(), which is the same maximum used for lifeBar, not the
        // current life.
        lifeTitleTextView.setText(R.string.lifeTitle);
        soldierLifeMsgLayout.addView(lifeTitleTextView);

        lifeValueTextView = new OutlineTextView2(father);
        lifeValueTextView.setId(2);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(36));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, MapLoader.toScreenSizeInt( 10 * scaleValue), 0);
        lifeValueTextView.setLayoutParams(params);
        lifeValueTextView.setGravity(Gravity.CENTER);
        lifeValueTextView.setTextColor(Color.WHITE);
        lifeValueTextView.setTextSize(22 * scaleValue);
        // Text is the decimal form of the value, for example 1250 becomes "1250".
        lifeValueTextView.setText(String.valueOf(generalData.getLifeValue()));
        soldierLifeMsgLayout.addView(lifeValueTextView);

        // Looks up the current user's card in slot sortID 1 whose usedInSerialID equals this
        // card's serial ID. For a serial ID of A7 the condition reads sortID = 1 and
        // usedInSerialID = 'A7'.
        userWeaponsCardData = UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 1" + " and usedInSerialID = '" + userCardData.getSerialID() + "'");
        weaponsSmallIcon = new WeaponsSmallIcon(father, userWeaponsCardData, scaleValue);
        weaponsSmallIcon.setId(13);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_LEFT, soldierMsgBgImageView.getId());
        params.addRule(RelativeLayout.BELOW, soldierMsgBgImageView.getId());
        params.setMargins(0, MapLoader.toScreenSizeInt(10 * scaleValue), 0, 0);
        weaponsSmallIcon.setLayoutParams(params);
        addView(weaponsSmallIcon);

        // Same lookup for sortID 2, the pendant slot.
        userPendantCardData = UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 2" + " and usedInSerialID = '" + userCardData.getSerialID() + "'");
        pendantSmallIcon = new PendantSmallIcon(father, userPendantCardData, scaleValue);
        pendantSmallIcon.setId(14);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The four icons form one row: weapons under the soldier background, then each next icon
        // to the right of the previous one with an 8-unit gap, top-aligned.
        params.addRule(RelativeLayout.RIGHT_OF, weaponsSmallIcon.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, weaponsSmallIcon.getId());
        params.setMargins(MapLoader.toScreenSizeInt(8 * scaleValue), 0, 0, 0);
        pendantSmallIcon.setLayoutParams(params);
        addView(pendantSmallIcon);

        // sortID 3 fills the first skill icon, which gets index 0; sortID 4 below fills the
        // second, which gets index 1.
        userActiveSkillCardData = UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 3" + " and usedInSerialID = '" + userCardData.getSerialID() + "'");
        skillSmallIcon0 = new SkillSmallIcon(father, userActiveSkillCardData, scaleValue, 0);
        skillSmallIcon0.setId(15);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, pendantSmallIcon.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, pendantSmallIcon.getId());
        params.setMargins(MapLoader.toScreenSizeInt(8 * scaleValue), 0, 0, 0);
        skillSmallIcon0.setLayoutParams(params);
        addView(skillSmallIcon0);

        userPassvieSkillCardData = UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 4" + " and usedInSerialID = '" + userCardData.getSerialID() + "'");
        skillSmallIcon1 = new SkillSmallIcon(father, userPassvieSkillCardData, scaleValue, 1);
        skillSmallIcon1.setId(16);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, skillSmallIcon0.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, skillSmallIcon0.getId());
        params.setMargins(MapLoader.toScreenSizeInt(8 * scaleValue), 0, 0, 0);
        skillSmallIcon1.setLayoutParams(params);
        addView(skillSmallIcon1);

        ScrollView scrollView = new ScrollView(father);
        scrollView.setId(17);
        // The scroll area has a fixed design size of 332 × 102 units scaled by scaleValue; its
        // height does not depend on its background image.
        params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(332 * scaleValue), MapLoader.toScreenSizeInt(102 * scaleValue));
        params.addRule(RelativeLayout.ALIGN_LEFT, soldierMsgBgImageView.getId());
        params.addRule(RelativeLayout.BELOW, weaponsSmallIcon.getId());
        params.setMargins(0, MapLoader.toScreenSizeInt(8 * scaleValue), 0, 0);
        scrollView.setLayoutParams(params);
        bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgActorMsgBg.png");
        scrollView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        bitmap = null;
        scrollView.setPadding(MapLoader.toScreenSizeInt( 10 * scaleValue), MapLoader.toScreenSizeInt( 10 * scaleValue), MapLoader.toScreenSizeInt( 10 * scaleValue), MapLoader.toScreenSizeInt( 10 * scaleValue));
        addView(scrollView);

        actorMsgTextView = new OutlineTextView2(father);
        actorMsgTextView.setId(1);
        // FrameLayout params are used because ScrollView lays out its single child as a
        // FrameLayout does.
        actorMsgTextView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        actorMsgTextView.setGravity(Gravity.LEFT);
        actorMsgTextView.setTextColor(-3691668);
        actorMsgTextView.setTextSize(18 * scaleValue);
        // String.valueOf turns a null message into the text "null" instead of throwing.
        actorMsgTextView.setText(String.valueOf(generalData.getMsg()));
        scrollView.addView(actorMsgTextView);

        // Only sent on a change. The dialogue view's general view takes priority; otherwise the
        // squad list's observer is notified if menuView is showing. If neither applies, nothing is
        // notified.
        if (mainView!= null && isChange && mainView.getGeneralView() != null) {
            mainView.getGeneralView().onChange();
        } else if (isChange && father.menuView != null && father.menuView.isShowing()) {
            father.menuView.squadList.dataSetObserver.onChanged();
        }
    }

    /**
     * Advances one frame per run and reposts itself, building the path
     * actor/soldier/sort{professionalID}/{soldierLevel}/{currSqument}/{currFrame + 1}.png.
     * Starting from currFrame 0, runs load 2.png, 3.png, 4.png, 1.png and then repeat.
     */
    Runnable soldierRunnable = new Runnable() {
        @Override
        public void run() {
            currFrame = (currFrame + 1) % 4;
            soldierBitmap = BattleImages.getCardImage("actor/soldier/sort" + generalData.getProfessionalID() + "/" + generalData.getSoldierLevel() + "/" + currSqument + "/" + (1 + currFrame) + ".png");
            // Requests a redraw so SoldierView.onDraw picks up the frame that was just loaded.
            soldierView.invalidate();
            // The next run is scheduled only while this view is shown. If a run finds it hidden,
            // the chain ends, and nothing in this class posts it again.
            if (isShown()) {
                father.uiHandler.postDelayed(soldierRunnable, 120);
            }
            // currCount advances each time the frame index reaches 3, and every fifth such cycle
            // flips currSqument. That makes 20 frames per folder, about 2.4 s at 120 ms per frame.
            if (currFrame >= 3) {
                currCount = (currCount + 1) % 5;
                if (currCount == 0) {
                    currSqument = (currSqument + 1) % 2;
                }
            }
        }
    };

    /**
     * Makes the four icons clickable, each listener receiving this panel. It must be called after
     * init, which creates the icons; until then they have no click handling from this class.
     */
    public void setCanOnclick() {
        weaponsSmallIcon.setOnClickListener(new WeaponsIconClickListener(this));
        pendantSmallIcon.setOnClickListener(new PendantIconClickListener(this));
        skillSmallIcon0.setOnClickListener(new FirstSkillIconClickListener(this));
        skillSmallIcon1.setOnClickListener(new SecondSkillIconClickListener(this));
    }

    /**
     * Inner view that paints the current frame from soldierBitmap at its top-left corner, reading
     * the outer scale fields.
     */
    protected class SoldierView extends View {
        MHJZActivity father = null;

        public SoldierView(MHJZActivity father) {
            super(father);
            this.father = father;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (soldierBitmap != null) {
                // The destination is half the scaled frame size. For example, a 200 × 160 frame
                // with scaleValue 1 and finalScaleValue 1.5 draws at 150 × 120.
                canvas.drawBitmap(soldierBitmap
                        , new Rect(0, 0, soldierBitmap.getWidth(), soldierBitmap.getHeight()),
                        new Rect(0, 0, (int) (soldierBitmap.getWidth() * finalScaleValue * scaleValue / 2), (int) (soldierBitmap.getHeight() * finalScaleValue * scaleValue / 2)), null);
            }
            // The frame is cleared after every draw, so a redraw that happens before the runnable
            // loads another frame paints nothing.
            soldierBitmap = null;
        }

    }

    /**
     * These setters only replace stored references; no views are rebuilt and init is not re-run.
     */
    public void setListView(TDHorizontalListView listView) {
        this.listView = listView;
    }

    public void setSquadData(SquadData squadData) {
        this.squadData = squadData;
    }

    public void setUserCardData(UserCardData userCardData) {
        this.userCardData = userCardData;
    }

    /**
     * Passes the squad index to the card image only when squad data is present; with none, the
     * call does nothing.
     */
    public void showSquad(int squad) {
        if (getSquadData() != null)
            generalCardImg.showSquadIcon(getSquadData(), squad);
    }

    ;
}
