/*
 * Shows a full-screen map event popup and, when it closes, applies the event's outcome to the
 * player. The constructor builds layered background, foreground, close-button and title views,
 * then puts one content view chosen by the event type into a container. dismiss() reads that
 * content view back as a GridCellBase, takes its GridData type and count, and applies the matching
 * effect: healing, or damage plus experience, to every user card; action-point or gold changes
 * saved through DBManager; stat scaling; or a new random card. Both exits from dismiss() put the
 * event handler back to BattleState.WAITING and the game view to state 2 before closing.
 */
package com.dranorex.view.card;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.battle.BattleState;
import com.dranorex.battle.DropItem;
import com.dranorex.control.FullScreenDialog;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.db.ActiveSkillData;
import com.dranorex.db.DBManager;
import com.dranorex.db.GeneralData;
import com.dranorex.db.GridData;
import com.dranorex.db.PassiveSkillData;
import com.dranorex.db.PendantData;
import com.dranorex.db.UserCardData;
import com.dranorex.db.UserData;
import com.dranorex.db.WeaponsData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDialog extends FullScreenDialog
{
    private MHJZActivity activity = null;
    /**
     * Scratch params, reassigned for each child view in the constructor; after construction it
     * holds the title's params.
     */
    private RelativeLayout.LayoutParams layoutParams = null;
    private RelativeLayout container = null;
    /**
     * The event kind passed in. It picks the title and content view here, and in dismiss() the
     * value 6 adds experience to the damage effect.
     */
    private int eventType = 0;
    private OutlineTextView2 titleView = null;
    /**
     * Loaded from R.array.eventNames. Indices 0 to 8 are used, so the array needs at least nine
     * entries for every handled type to work.
     */
    private String[] eventNames = null;
    private TDBitmapButton closeButton = null;
    private boolean canDismiss = false;

    public EventDialog(MHJZActivity activity, int eventType)
    {
        // The dialog size is given in design units and scaled to the screen by
        // MapLoader.toScreenSizeInt.
        super(activity, MapLoader.toScreenSizeInt(686.0F), MapLoader.toScreenSizeInt(370.0F));
        this.activity = activity;
        this.eventType = eventType;
        // Switches the game view to state 18 while the dialog is open; dismiss() sets it back to
        // 2.
        activity.worldView.getGameView().setState(18);
        this.eventNames = activity.getResources().getStringArray(R.array.eventNames);
        TDImageView backgroundView = new TDImageView(activity);
        // Ids 1 to 5 let later views anchor to these views through RelativeLayout rules.
        backgroundView.setId(1);
        Bitmap backgroundBitmap = BattleImages.getCardImage("ui/mapUI/eventUI/imgMsgBg.png");
        this.layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(backgroundBitmap.getWidth()), MapLoader.toScreenSizeInt(backgroundBitmap.getHeight()));
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT.
        this.layoutParams.addRule(13);
        backgroundView.setLayoutParams(this.layoutParams);
        backgroundView.setImage(backgroundBitmap);
        addView(backgroundView);
        TDImageView foregroundView = new TDImageView(activity);
        foregroundView.setId(2);
        Bitmap foregroundBitmap = BattleImages.getCardImage("ui/mapUI/eventUI/imgMsgFg.png");
        this.layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(foregroundBitmap.getWidth()), MapLoader.toScreenSizeInt(foregroundBitmap.getHeight()));
        // Rules 14 and 8 are CENTER_HORIZONTAL and ALIGN_BOTTOM, so the foreground sits centred on
        // the background's bottom edge, raised by a 14-unit bottom margin.
        this.layoutParams.addRule(14);
        this.layoutParams.addRule(8, backgroundView.getId());
        this.layoutParams.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(14.0F));
        foregroundView.setLayoutParams(this.layoutParams);
        foregroundView.setImage(foregroundBitmap);
        addView(foregroundView);
        this.container = new RelativeLayout(activity);
        this.container.setId(3);
        // The container gets the background's size and centring, so the content view covers the
        // same area. dismiss() expects that content view as child 0.
        this.layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(backgroundBitmap.getWidth()), MapLoader.toScreenSizeInt(backgroundBitmap.getHeight()));
        this.layoutParams.addRule(13);
        this.container.setLayoutParams(this.layoutParams);
        addView(this.container);
        this.closeButton = new TDBitmapButton(activity);
        this.closeButton.setId(4);
        Bitmap closeBitmap = BattleImages.getCardImage("ui/btClose.png");
        this.layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(closeBitmap.getWidth()), MapLoader.toScreenSizeInt(closeBitmap.getHeight()));
        // Rules 7 and 6 are ALIGN_RIGHT and ALIGN_TOP, so the button hugs the background's
        // top-right corner, 6 units in from each edge.
        this.layoutParams.addRule(7, backgroundView.getId());
        this.layoutParams.addRule(6, backgroundView.getId());
        this.layoutParams.setMargins(0, MapLoader.toScreenSizeInt(6.0F), MapLoader.toScreenSizeInt(6.0F), 0);
        this.closeButton.setLayoutParams(this.layoutParams);
        this.closeButton.setImage(closeBitmap);
        addView(this.closeButton);
        // Clicking close calls dismiss(), which is where the event's effect is applied.
        this.closeButton.setOnClickListener(new EventDismissClickListener(this));
        this.titleView = new OutlineTextView2(activity);
        this.titleView.setId(5);
        Bitmap titleBitmap = BattleImages.getEffectImage("ui/mapUI/eventUI/imgTitleBg.png");
        this.layoutParams = new RelativeLayout.LayoutParams(titleBitmap.getWidth(), titleBitmap.getHeight());
        // Centred horizontally and aligned to the background's top, 20 units down; gravity 17
        // below is Gravity.CENTER.
        this.layoutParams.addRule(14);
        this.layoutParams.addRule(6, backgroundView.getId());
        this.layoutParams.setMargins(0, MapLoader.toScreenSizeInt(20.0F), 0, 0);
        this.titleView.setLayoutParams(this.layoutParams);
        this.titleView.setStrokeColor(-12698563);
        this.titleView.setBackgroundDrawable(new BitmapDrawable(titleBitmap));
        this.titleView.setGravity(17);
        this.titleView.setTextSize(28.0F);
        addView(this.titleView);
        // Each listed case sets the title from eventNames, adds one content view and returns.
        switch (eventType)
        {
            // Any unlisted type returns with an empty container and no title text.
            default:
                return;
            case 1:
                this.titleView.setText(this.eventNames[0]);
                this.container.addView(new TreasureHintView(activity, this));
                return;
            case 2:
                this.titleView.setText(this.eventNames[1]);
                this.container.addView(new EventView(activity, this));
                return;
            case 3:
                this.titleView.setText(this.eventNames[2]);
                this.container.addView(new GoldView(activity, this));
                return;
            case 4:
                this.titleView.setText(this.eventNames[2]);
                this.container.addView(new GoldView(activity, this));
                return;
            case 5:
                this.titleView.setText(this.eventNames[4]);
                this.container.addView(new CardEventView(activity, this));
                return;
            case 6:
                this.titleView.setText(this.eventNames[5]);
                this.container.addView(new FightView(activity, this));
                return;
            case 7:
                this.titleView.setText(this.eventNames[6]);
                this.container.addView(new MoraView(activity, this));
                return;
            case 8:
                this.titleView.setText(this.eventNames[7]);
                this.container.addView(new QuizView(activity, this));
                return;
            // Type 9 has no statements of its own, so it falls out of the switch into the lines
            // below. Those lines run for no other type, because every other case returns.
            case 9:
        }
        this.titleView.setText(this.eventNames[8]);
        this.container.addView(new QuizView(activity, this));
    }

    public final void hideCloseButton()
    {
        // Hiding the button and turning off cancelation together mean neither a tap nor the back
        // key can close the dialog until showCloseButton undoes both.
        this.closeButton.setVisibility(View.GONE);
        setCancelable(false);
    }

    public final void showCloseButton()
    {
        this.closeButton.setVisibility(View.VISIBLE);
        setCancelable(true);
    }

    /**
     * Applies the event's outcome before closing. Dialog.cancel() ends by calling dismiss(), so
     * closing with the back key runs this too.
     */
    @Override
    public final void dismiss()
    {
        // The content view the constructor added is child 0 of the container. Its GridData holds
        // the effect type and a count, which each case below reads as either a percentage or a
        // flat amount.
        GridCellBase cell = (GridCellBase)this.container.getChildAt(0);
        // Only case 1 clears this. It stays true unless some card keeps life above zero, so an
        // empty card list also counts as all dead.
        boolean allDead = true;
        // With no grid data, or a status of 2, there is no effect to apply: the states are reset
        // and the dialog closes at once.
        if ((cell.getGridData() == null) || (cell.getGridData().getStatus() == 2))
        {
            this.activity.worldView.getGameView().getEventHandler().setState(BattleState.WAITING);
            this.activity.worldView.getGameView().setState(2);
            super.dismiss();
            return;
        }
        int type = cell.getGridData().getType();
        int count = cell.getGridData().getCount();
        GridData gridData = cell.getGridData();
        switch (type)
        {
            default:
                break;
            case 0:
                // Heals each card by count percent of its maximum life, capped at that maximum.
                // For example, 300 of 1000 life with count 20 gives 300 + 200 = 500.
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    int lifeValue = (int)(generalData.getNowLifeValue() + generalData.getLifeValue() * (count / 100.0F));
                    if (lifeValue > generalData.getLifeValue())
                        lifeValue = generalData.getLifeValue();
                    generalData.setNowLifeValue(lifeValue);
                }
                break;
            case 1:
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    // Damage is count percent of maximum life. For example, 600 of 1000 with count
                    // 25 leaves 350; results at or below zero are clamped to 0 below.
                    int lifeValue = (int)(generalData.getNowLifeValue() - generalData.getLifeValue() * (count / 100.0F));
                    // the fight event also grants experience, levelling cards up as needed
                    if (this.eventType == 6)
                    {
                        // The card gains count/2 percent of its current threshold. Each pass of
                        // the loop spends one threshold, adds a level and raises the threshold by
                        // 18.5%. For example, nowExp 900, threshold 1000 and count 40 give a gain
                        // of 200 and exp 1100, so one level up leaves 100 with a threshold of
                        // 1185.
                        int exp = userCard.getNowExp() + (int)(userCard.getGeneralData().getExpValue() * (count / 2.0F / 100.0F));
                        while (exp >= userCard.getGeneralData().getExpValue())
                        {
                            exp -= userCard.getGeneralData().getExpValue();
                            userCard.setLevel(1 + userCard.getLevel());
                            int nextExpValue = (int)(1.185F * userCard.getGeneralData().getExpValue());
                            userCard.getGeneralData().setExpValue(nextExpValue);
                        }
                        // The remaining experience and the new level are written to this user's
                        // card table row with sortID 0 and the card's serialID.
                        DBManager.updateData("UserCardData" + MHJZActivity.getCurrentUserId(), "nowExp", exp, "sortID = 0 and serialID = '" + userCard.getSerialID() + "'");
                        DBManager.updateData("UserCardData" + MHJZActivity.getCurrentUserId(), "level", userCard.getLevel(), "sortID = 0 and serialID = '" + userCard.getSerialID() + "'");
                    }
                    if (lifeValue <= 0)
                        lifeValue = 0;
                    else
                        allDead = false;
                    generalData.setNowLifeValue(lifeValue);
                }
                // Shown once after the loop, and only when no card kept life above zero.
                if (allDead)
                    new DeadDialog(this.activity).show();
                break;
            case 2:
                // Raises minActionValue by count percent of maxActionValue, capped at the maximum.
                // For example, 20 with max 100 and count 30 gives 50. The value is saved, then the
                // user is reloaded so the activity sees it.
                int raisedAction = (int)(MHJZActivity.getCurrentUser().getMinActionValue() + MHJZActivity.getCurrentUser().getMaxActionValue() * (count / 100.0F));
                if (raisedAction > MHJZActivity.getCurrentUser().getMaxActionValue())
                    raisedAction = MHJZActivity.getCurrentUser().getMaxActionValue();
                DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "minActionValue", raisedAction);
                this.activity.loadUserData(UserData.getUserData(MHJZActivity.getCurrentUserId()));
                break;
            case 3:
                // Lowers by the same percentage of the maximum, floored at 0, then saves and
                // reloads in the same way.
                int loweredAction = (int)(MHJZActivity.getCurrentUser().getMinActionValue() - MHJZActivity.getCurrentUser().getMaxActionValue() * (count / 100.0F));
                if (loweredAction < 0)
                    loweredAction = 0;
                DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "minActionValue", loweredAction);
                this.activity.loadUserData(UserData.getUserData(MHJZActivity.getCurrentUserId()));
                break;
            case 4:
                // Cases 4 to 11 scale pa, sa, pd and sd in turn by 1 plus or minus count percent,
                // truncated to int. For example, pa 250 with count 20 becomes 300 in case 4 and
                // 200 in case 5.
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    generalData.setPaValue((int)(generalData.getPaValue() * (1.0F + count / 100.0F)));
                }
                break;
            case 5:
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    generalData.setPaValue((int)(generalData.getPaValue() * (1.0F - count / 100.0F)));
                }
                break;
            case 6:
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    generalData.setSaValue((int)(generalData.getSaValue() * (1.0F + count / 100.0F)));
                }
                break;
            case 7:
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    generalData.setSaValue((int)(generalData.getSaValue() * (1.0F - count / 100.0F)));
                }
                break;
            case 8:
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    generalData.setPdValue((int)(generalData.getPdValue() * (1.0F + count / 100.0F)));
                }
                break;
            case 9:
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    generalData.setPdValue((int)(generalData.getPdValue() * (1.0F - count / 100.0F)));
                }
                break;
            case 10:
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    generalData.setSdValue((int)(generalData.getSdValue() * (1.0F + count / 100.0F)));
                }
                break;
            case 11:
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    generalData.setSdValue((int)(generalData.getSdValue() * (1.0F - count / 100.0F)));
                }
                break;
            case 12:
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    // Cases 12 to 15 shift the added hurt values by count as a flat amount, not a
                    // percentage: cases 12 and 14 subtract, cases 13 and 15 add.
                    generalData.setAddPaHurtValue(generalData.getAddPaHurtValue() - count);
                }
                break;
            case 13:
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    generalData.setAddPaHurtValue(generalData.getAddPaHurtValue() + count);
                }
                break;
            case 14:
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    generalData.setAddSaHurtValue(generalData.getAddSaHurtValue() - count);
                }
                break;
            case 15:
                for (UserCardData userCard : (CopyOnWriteArrayList<UserCardData>) this.activity.worldView.userCards)
                {
                    GeneralData generalData = userCard.getGeneralData();
                    generalData.setAddSaHurtValue(generalData.getAddSaHurtValue() + count);
                }
                break;
            case 16:
                // Adds count gold directly, then saves and reloads the user.
                int raisedGold = MHJZActivity.getCurrentUser().getGoldValue() + count;
                DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue", raisedGold);
                this.activity.loadUserData(UserData.getUserData(MHJZActivity.getCurrentUserId()));
                // When the world view exists, also plays a sound and queues 20 DropItem objects on
                // the game view's cached items.
                if (this.activity.worldView != null)
                {
                    this.activity.getEngine().playSound(1);
                    int dropCount = 0;
                    while (dropCount < 20)
                    {
                        this.activity.worldView.getGameView().getCachedItems().add(new DropItem(this.activity.worldView.getGameView(), this.activity.worldView.getGameView().getEventHandler()));
                        dropCount++;
                    }
                }
                break;
            case 17:
                // Subtracts count gold, floored at 0, then saves and reloads the user.
                int loweredGold = MHJZActivity.getCurrentUser().getGoldValue() - count;
                if (loweredGold < 0)
                    loweredGold = 0;
                DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue", loweredGold);
                this.activity.loadUserData(UserData.getUserData(MHJZActivity.getCurrentUserId()));
                break;
            case 20:
                // The filter eventNeedLevel < level + 5 admits general cards needing up to four
                // levels above the player.
                int needLevel = MHJZActivity.getCurrentUser().getLevel() + 5;
                CopyOnWriteArrayList list = GeneralData.getGeneralDataList("eventNeedLevel < " + needLevel);
                // A one-element list skips Random. An empty list makes nextInt(0) throw
                // IllegalArgumentException.
                int cardId = ((GeneralData) list.get(list.size() == 1 ? 0 : new Random().nextInt(list.size()))).getCardID();
                // Card IDs of 5000 or more, and 0, are replaced by card ID 1.
                if (cardId >= 5000 || cardId == 0)
                    cardId = 1;
                // InsertUserCardData returns the new row's serialID, which is used to read the
                // card back with sortID 0, the same sort passed to CardDialog.
                String card = UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 0, cardId, 1);
                UserCardData newCard = UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 0 and serialID = '" + card + "'");
                new CardDialog(this.activity, newCard, 0).show();
                list.clear();
                // Added to the live card list, so later events in this session also affect it.
                // Cases 21 to 23 do not add their cards to this list.
                this.activity.worldView.userCards.add(newCard);
                break;
            case 21:
                // The threshold level + 1 admits weapons whose eventNeedLevel is at most the
                // player's level. Sort 1 is used for the insert, the lookup and CardDialog alike.
                needLevel = MHJZActivity.getCurrentUser().getLevel() + 1;
                CopyOnWriteArrayList weaponsDataList = WeaponsData.getWeaponsDataList("eventNeedLevel < " + needLevel);
                int index = weaponsDataList.size() == 1 ? 0 : new Random().nextInt(weaponsDataList.size());
                String serialId = UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 1, ((WeaponsData) weaponsDataList.get(index)).getCardID(), 1);
                CardDialog cardDialog = new CardDialog(this.activity, UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 1 and serialID = '" + serialId + "'"), 1);
                cardDialog.show();
                weaponsDataList.clear();
                break;
            case 22:
                int needLevel2 = MHJZActivity.getCurrentUser().getLevel() + 1;
                // Follows the weapon pattern, with pendants under sort 2.
                CopyOnWriteArrayList pendantDataList = PendantData.getPendantDataList("eventNeedLevel < " + needLevel2);
                int index2 = pendantDataList.size() == 1 ? 0 : new Random().nextInt(pendantDataList.size());
                String serialId2 = UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 2, ((PendantData) pendantDataList.get(index2)).getCardID(), 1);
                CardDialog cardDialog2 = new CardDialog(this.activity, UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 2 and serialID = '" + serialId2 + "'"), 2);
                cardDialog2.show();
                pendantDataList.clear();
                break;
            case 23:
                // equal chance of an active or a passive skill card
                if (new Random().nextInt(2) == 0)
                {
                    needLevel = MHJZActivity.getCurrentUser().getLevel() + 1;
                    CopyOnWriteArrayList skillDataList = ActiveSkillData.getSkillDataList("eventNeedLevel < " + needLevel);
                    int index3 = skillDataList.size() == 1 ? 0 : new Random().nextInt(skillDataList.size());
                    // Active skills use sort 3 for the insert, the lookup and CardDialog; passive
                    // skills below use sort 4.
                    String sortId3 = UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 3, ((ActiveSkillData) skillDataList.get(index3)).getCardID(), 1);
                    CardDialog cardDialog3 = new CardDialog(this.activity, UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 3 and serialID = '" + sortId3 + "'"), 3);
                    cardDialog3.show();
                    skillDataList.clear();
                    break;
                }
                needLevel = MHJZActivity.getCurrentUser().getLevel() + 1;
                CopyOnWriteArrayList pSkillDataList = PassiveSkillData.getSkillDataList("eventNeedLevel < " + needLevel);
                int index4 = pSkillDataList.size() == 1 ? 0 : new Random().nextInt(pSkillDataList.size());
                String sortId4 = UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 4, ((PassiveSkillData) pSkillDataList.get(index4)).getCardID(), 1);
                CardDialog cardDialog4 = new CardDialog(this.activity, UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 4 and serialID = '" + sortId4 + "'"), 4);
                cardDialog4.show();
                pSkillDataList.clear();
                break;
        }
        // Passes the grid's status to the event handler's setHeroId before the waiting state is
        // set.
        if (gridData != null)
            this.activity.worldView.getGameView().getEventHandler().setHeroId(gridData.getStatus());
        else
            this.activity.worldView.getGameView().getEventHandler().setState(BattleState.WAITING);
        this.activity.worldView.getGameView().getEventHandler().setState(BattleState.WAITING);
        // The same reset as the early return: the handler goes back to WAITING and the game view
        // to state 2, then the dialog really closes.
        this.activity.worldView.getGameView().setState(2);
        super.dismiss();
    }
}
