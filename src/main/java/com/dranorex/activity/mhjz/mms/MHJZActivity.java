/*
 * Hosts the game: it keeps the shared player state in static fields, switches screens by sending
 * message codes to a ScreenHandler, and runs SMS billing through SMSPurchase with a
 * PurchaseListener. Startup is ordered: onCreate queues message 0, and ScreenHandler then opens
 * the database, loads or creates the user through setRegisterUser and loadUserData, and shows the
 * splash view. A purchase takes two steps: purchase stores the chosen product and places the
 * order, and grantPurchase later pays out that same stored product. Background music follows
 * whichever view is current; onUpdate starts it and onReady stops it.
 */
package com.dranorex.activity.mhjz.mms;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.LoadingDialog;
import com.dranorex.control.TDActivity;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.AchievementData;
import com.dranorex.db.DBManager;
import com.dranorex.db.GeneralData;
import com.dranorex.db.RegisterUserData;
import com.dranorex.db.StoreData;
import com.dranorex.db.UserCardData;
import com.dranorex.db.UserData;
import com.dranorex.util.BattleImages;
import com.dranorex.view.CharacterCreateView;
import com.dranorex.view.FightView;
import com.dranorex.view.GeneralDialog;
import com.dranorex.view.MainInfoView;
import com.dranorex.view.MainMenuView;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.MenuView;
import com.dranorex.view.SplashView;
import com.dranorex.view.SquadPanel;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import mm.sms.purchasesdk.SMSPurchase;

public class MHJZActivity extends TDActivity {
    private ProgressDialog loadingDialog;
    public static LoadingDialog overlayController;
    /**
     * Player set by loadUserData; it is static so screens and handlers can read it without an
     * activity reference, and it stays null until a user is loaded.
     */
    private static UserData currentUser;
    /**
     * Set by setRegisterUser and read directly by ScreenHandler; it keys the per-user tables, e.g.
     * id 7 gives the table name UserData7.
     */
    static String currentUserId;
    private static int stageIndex;
    public SplashView startView;
    public MenuView mapView;
    public CharacterCreateView battleView;
    public MenuScreen dialogueView;
    public MainMenuView worldView;
    public FightView cardView;
    public SquadPanel menuView;
    public MainInfoView shopView;
    private RegisterUserData registerData;
    /**
     * pageX and pageY carry showPage's arguments to message 1, which builds the LoadingView from
     * them, so they must be written before that message is sent.
     */
    int pageX;
    int pageY;
    private int gameSound;
    private int bgSound;
    boolean showIntroDialog;
    /**
     * When true, the next menu screen built by message 5 shows the next stage's story dialogue,
     * after which ScreenHandler clears the flag.
     */
    boolean storyDialogPending;
    /**
     * Starts at -1 and is written by setPendingStage; in this class it is read only through
     * getPendingStage.
     */
    private int pendingStage;
    /**
     * Product remembered by purchase so that grantPurchase can pay it out once billing has
     * finished.
     */
    private StoreData selectedProduct;
    /**
     * Cleared by purchase and grantPurchase; PurchaseListener sets it true when billing returns
     * status 1001.
     */
    public boolean purchaseSucceeded;
    private PurchaseListener purchaseListener;
    public SMSPurchase smsPurchase;
    public Handler uiHandler;
    public DBManager dbManager;

    static {
        stageIndex = 0;
    }

    public MHJZActivity()
    {
        super();
        dbManager = null;
        startView = null;
        mapView = null;
        battleView = null;
        dialogueView = null;
        worldView = null;
        cardView = null;
        menuView = null;
        shopView = null;
        registerData = null;
        gameSound = 0;
        bgSound = 0;
        showIntroDialog = false;
        storyDialogPending = false;
        pendingStage = -1;
        selectedProduct = null;
        purchaseSucceeded = false;
        // Built in the constructor so it exists before onCreate sends the first message; it uses
        // the constructing thread's looper, so screen messages run on the UI thread.
        uiHandler = new ScreenHandler(this);
    }

    public static void setStageIndex(int value)
    {
        stageIndex = value;
    }

    public static UserData getCurrentUser()
    {
        return currentUser;
    }

    public static String getCurrentUserId()
    {
        return currentUserId;
    }

    public static int getStageIndex()
    {
        return stageIndex;
    }

    /**
     * Resets the image loader's flags and caches; message 0 calls this before it opens the
     * database.
     */
    public static void initResources()
    {
        BattleImages.resetLoadFlags();
        BattleImages.clearCaches();
    }

    /**
     * Pays out selectedProduct and counts the purchase; purchase must have run first, and
     * currentUser and currentUserId must already be loaded.
     */
    public final void grantPurchase()
    {
        purchaseSucceeded = false;
        // Sort 0 adds gold and sort 1 adds cards; any other sort grants nothing but still counts
        // toward the achievements below.
        switch (selectedProduct.getSortID())
        {
            case 0:
                // The new total is current gold plus the product count, e.g. 300 + 1000 = 1300,
                // written straight to the user's table.
                int gold = currentUser.getGoldValue() + selectedProduct.getCount();
                DBManager.updateData(("UserData" + currentUserId), "goldValue", gold);
                ToastUtil.showMessage(this, getResources().getString(R.string.buyGoldSuccessTip, new Object[] {
                    Integer.valueOf(selectedProduct.getCount())
                }), 1);
                break;
            case 1:
                CopyOnWriteArrayList aquiredCards = new CopyOnWriteArrayList();
                // Candidates are generals whose event level is below the player level plus 5, e.g.
                // level 10 allows eventNeedLevel up to 14.
                CopyOnWriteArrayList availableCards = GeneralData.getGeneralDataList((("eventNeedLevel < " + (currentUser.getLevel() + 5))));
                // Product id 0 gives 5 cards; every other id gives 12.
                int cardCount = (selectedProduct.getId() == 0 ? 5 : 12);
                for (int i=0; i < cardCount; i++) {
                    // Each draw is independent, so one pack can hold the same general more than
                    // once; with no candidates, nextInt(0) throws IllegalArgumentException.
                    GeneralData card = ((GeneralData) availableCards.get((availableCards.size() == 1 ? 0 : new Random().nextInt(availableCards.size()))));
                    int cardId = card.getCardID();
                    // IDs of 5000 and above map back onto the base range before the insert, e.g.
                    // 5012 becomes 12.
                    if (cardId >= 5000) {
                        cardId -= 5000;
                    }
                    String serial = UserCardData.InsertUserCardData(currentUserId, 0, cardId, 1);
                    // The serial returned by the insert is used to read the new card back with all
                    // its stored fields.
                    UserCardData acquired = UserCardData.getUserCardData(currentUserId, "sortID = 0 and serialID = '" + serial + "'");
                    aquiredCards.add(acquired);
                    // If the main menu view is showing, the new card is also added to its list so
                    // it appears there without a reload.
                    if (getCurrentView() == worldView) {
                        worldView.userCards.add(acquired);
                    }
                }
                ToastUtil.showMessage(this, getResources().getString(R.string.buyPropsSuccessTip, new Object[] {
                    selectedProduct.getName()
                }), 1);
                new GeneralDialog(this, aquiredCards).show();
                availableCards.clear();
                break;
        }
        // Every purchase, of any sort, adds 1 to achievements 106 and 6.
        AchievementData.updateAchievementValue(currentUserId, 106, 1);
        AchievementData.updateAchievementValue(currentUserId, 6, 1);
        // A purchase made at novice guide step 2 finishes the guide with 1000 bonus gold and step
        // 3; if the menu screen is current, it refreshes and hides its guide.
        if (currentUser.getNoviceGuideID() == 2) {
            DBManager.updateData(("UserData" + currentUserId), "goldValue", currentUser.getGoldValue() + 1000);
            DBManager.updateData(("UserData" + currentUserId), "noviceGuideID", 3);
            ToastUtil.showMessage(this, "\u5b8c\u6210\u65b0\u624b\u6307\u5f15\uff0c\u5956\u52b11000\u91d1\u5e01", 0);
            if (getCurrentView() == dialogueView) {
                dialogueView.refreshStatus(false);
                dialogueView.showNoviceGuide(false);
            }
        }
    }

    /**
     * Shows the loading screen through message 1; the arguments are stored first because the
     * handler reads them later on the UI thread.
     */
    public final void showPage(int id, int orientation)
    {
        pageX = id;
        pageY = orientation;
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * A null record clears the stored register data but leaves currentUserId unchanged.
     */
    public final void setRegisterUser(RegisterUserData registerData)
    {
        this.registerData = registerData;
        if (registerData != null)
        {
            currentUserId = registerData.getUserID();
        }
    }

    /**
     * Resets the success flag, remembers the product for grantPurchase and orders the paycode
     * chosen by sort and id: sort 0 covers ids 0 to 5 and sort 1 covers ids 0 and 1.
     */
    public final void purchase(StoreData product)
    {
        purchaseSucceeded = false;
        selectedProduct = product;
        String id = "";
        switch (selectedProduct.getSortID())
        {
            case 0:
                switch (selectedProduct.getId())
                {
                    case 0:
                        id = "YOUR_PAYCODE_01";
                        break;
                    case 1:
                        id = "YOUR_PAYCODE_02";
                        break;
                    case 2:
                        id = "YOUR_PAYCODE_03";
                        break;
                    case 3:
                        id = "YOUR_PAYCODE_04";
                        break;
                    case 4:
                        id = "YOUR_PAYCODE_05";
                        break;
                    case 5:
                        id = "YOUR_PAYCODE_06";
                        break;
                }
                break;
            case 1:
                switch (selectedProduct.getId())
                {
                    case 0:
                        id = "YOUR_PAYCODE_07";
                        break;
                    case 1:
                        id = "YOUR_PAYCODE_08";
                        break;
                }
                break;
        }
        // The outcome is reported to purchaseListener, which sets purchaseSucceeded or shows a
        // failure toast.
        smsPurchase.smsOrder(this, id, purchaseListener, "mhzj");
    }

    /**
     * Clamps the stage, applies the user's music and sound switches and then makes the user
     * current; e.g. a stored stage of 130 becomes 119, and a null user throws here.
     */
    public final void loadUserData(UserData user)
    {
        if (user.getStageID() > 119)
        {
            user.setStageID(119);
        }
        setMusicEnabled(user.isOpenBgSound());
        setSoundEnabled(user.isOpenGameSound());
        System.out.println((new StringBuilder(String.valueOf(isSoundEnabled()))).append(" - ").append(isMusicEnabled()).toString());
        currentUser = user;
    }

    public final void setShowIntroDialog(boolean showIntroDialog)
    {
        this.showIntroDialog = showIntroDialog;
    }

    /**
     * Does nothing when no loading dialog exists or it is already hidden.
     */
    public final void hideLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    public final void setBgSound(int bgSound)
    {
        this.bgSound = bgSound;
    }

    /**
     * Stops the current view's track: 10 for the main menu view, 11 for the fight view and 3 for
     * any other view; onPause calls it so the music halts when the activity leaves the foreground.
     */
    @Override
    public final void onReady()
    {
        if (getCurrentView() == worldView)
        {
            getEngine().stopMusic(10);
        }
        else if (getCurrentView() == cardView)
        {
            getEngine().stopMusic(11);
        }
        else
        {
            getEngine().stopMusic(3);
        }
    }

    public final void setGameSound(int gameSound)
    {
        this.gameSound = gameSound;
    }

    /**
     * Plays the current view's track on loop after stopping the other two, so only one of tracks
     * 3, 10 and 11 runs; with no user loaded music counts as on, otherwise the user's background
     * sound switch decides.
     */
    @Override
    public final void onUpdate()
    {
        if (currentUser == null || (currentUser != null && currentUser.isOpenBgSound()))
        {
            if (getCurrentView() == worldView)
            {
                getEngine().stopMusic(3);
                getEngine().stopMusic(11);
                getEngine().playMusic(10, true);
            }
            else if (getCurrentView() == cardView)
            {
                getEngine().stopMusic(3);
                getEngine().stopMusic(10);
                getEngine().playMusic(11, true);
            }
            else
            {
                getEngine().stopMusic(11);
                getEngine().stopMusic(10);
                getEngine().playMusic(3, true);
            }
        }
    }

    public final void setPendingStage(int pendingStage)
    {
        this.pendingStage = pendingStage;
    }

    public final RegisterUserData getRegisterData()
    {
        return registerData;
    }

    public final int getBgSound()
    {
        return bgSound;
    }

    public final int getGameSound()
    {
        return gameSound;
    }

    public final boolean isShowIntroDialog()
    {
        return showIntroDialog;
    }

    public final boolean isStoryDialogPending()
    {
        return storyDialogPending;
    }

    public final void markStoryDialogPending()
    {
        storyDialogPending = true;
    }

    public final int getPendingStage()
    {
        return pendingStage;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        getWindow().setFlags(16777216, 16777216);
        initScale();
        // The message is queued rather than run inline, so database setup and the splash screen
        // follow after onCreate returns.
        uiHandler.sendEmptyMessage(0);
        InitHandler initHandler = new InitHandler(this);
        // The listener shares initHandler so that the init result can be shown on the UI thread.
        purchaseListener = new PurchaseListener(this, initHandler);
        smsPurchase = SMSPurchase.getInstance();
        try
        {
            smsPurchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Kept in its own try block so that init is still attempted if setAppInfo throws; its
        // result arrives in PurchaseListener.onInitFinish.
        try
        {
            smsPurchase.smsInit(this, purchaseListener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Drawing threads are paused only when the current view is actually shown; onReady then
        // stops the matching track.
        if (getCurrentView() != null && getCurrentView().isShown())
        {
            if (getCurrentView() instanceof MainMenuView)
            {
                worldView.getGameView().pause();
            }
            else if (getCurrentView() instanceof FightView)
            {
                cardView.fightController.pauseDrawThread();
            }
        }
        onReady();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Unlike onPause, this does not check isShown, so the current view's draw thread restarts
        // whenever that view is set; onUpdate then restarts the music.
        if (getCurrentView() != null)
        {
            if (getCurrentView() instanceof MainMenuView)
            {
                worldView.getGameView().resume();
            }
            else if (getCurrentView() instanceof FightView)
            {
                cardView.fightController.startDrawThread();
            }
        }
        onUpdate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Action 1 is ACTION_UP, so lifting a finger calls ToastUtil.cancel before the normal
        // touch handling.
        if (event.getAction() == 1)
        {
            ToastUtil.cancel();
        }
        return super.onTouchEvent(event);
    }
}
