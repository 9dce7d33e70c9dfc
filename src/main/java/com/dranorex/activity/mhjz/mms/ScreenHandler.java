/*
 * Turns message codes into screen changes for MHJZActivity on the thread that created the handler.
 * Most cases build or reuse a view held in one of the activity's public view fields, set it as the
 * content view and call onUpdate so the music matches the new screen. Code 0 is the startup path:
 * it opens the database, loads the saved user or creates a guest account, and shows the splash
 * view. Codes 6, 10, 11 and 104 reuse views that must already exist when the message arrives.
 */
package com.dranorex.activity.mhjz.mms;

import android.os.Handler;
import android.os.Message;

import com.dranorex.db.DBManager;
import com.dranorex.db.DialogueData;
import com.dranorex.db.LocalUserData;
import com.dranorex.db.UserData;
import com.dranorex.view.CharacterCreateView;
import com.dranorex.view.DialogueDialog;
import com.dranorex.view.LoadingView;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.MenuView;
import com.dranorex.view.SplashView;
import com.dranorex.view.card.EventDialog;

final class ScreenHandler extends Handler {
    final MHJZActivity activity;

    ScreenHandler(MHJZActivity activity2)
    {
        super();
        activity = activity2;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 3:
                activity.mapView = new MenuView(activity);
                activity.setContentView(activity.mapView);
                activity.onUpdate();
                break;
            case 4:
                activity.onUpdate();
                activity.setShowIntroDialog(true);
                activity.battleView = new CharacterCreateView(activity);
                activity.setContentView(activity.battleView);
                break;
            // Going back to the main menu drops the menu screen; when it comes from the fight
            // view, the world game view is first set to state 2.
            case 10:
                activity.dialogueView = null;
                if (activity.getCurrentView() == activity.cardView)
                {
                    activity.worldView.getGameView().setState(2);
                }
                activity.setContentView(activity.worldView);
                activity.onUpdate();
                break;
            // Shows the existing fight view and sets the world game view to state 15.
            case 11:
                activity.setContentView(activity.cardView);
                activity.worldView.getGameView().setState(15);
                activity.onUpdate();
                break;
            // Shows the existing menu screen again without rebuilding it or touching the music.
            case 6:
                activity.setContentView(activity.dialogueView);
                break;
            case 5:
                activity.dialogueView = new MenuScreen(activity);
                activity.setContentView(activity.dialogueView);
                activity.onUpdate();
                // The intro dialogue (0, 0, 0) plays at most once: the flag is cleared even when
                // no such dialogue exists.
                if (activity.showIntroDialog)
                {
                    if (DialogueData.getDialogueData(0, 0, 0) != null)
                    {
                        activity.dialogueView.setContentVisible(false);
                        new DialogueDialog(activity, 0, 0, 0).show();
                    }
                    activity.setShowIntroDialog(false);
                }
                // A pending story dialogue uses the next stage, e.g. stage index 4 looks up
                // dialogue (5, 0, 3); the flag stays set if that dialogue is missing.
                if (activity.storyDialogPending && DialogueData.getDialogueData((MHJZActivity.getStageIndex() + 1), 0, 3) != null)
                {
                    activity.dialogueView.setContentVisible(false);
                    new DialogueDialog(activity, MHJZActivity.getStageIndex() + 1, 0, 3).show();
                    activity.storyDialogPending = false;
                }
                break;
            // DBManager is built and opened before any of the static DBManager lookups below run.
            case 0:
                activity.dbManager = new DBManager(activity, "gameData", "imgData");
                MHJZActivity.initResources();
                activity.dbManager.openDatabase();
                LocalUserData lcData = DBManager.getLocalUserData();
                // A saved local login selects the register record by user name, which sets
                // currentUserId, and then loads that user's data.
                if (lcData != null)
                {
                    activity.setRegisterUser(DBManager.getRegisterUserData(lcData.getUserName()));
                    activity.loadUserData(UserData.getUserData(MHJZActivity.currentUserId));
                }
                else if (DBManager.getRegisterUserData("GUEST@SAMPLE.EXAMPLE") == null)
                {
                    DBManager.InsertRegisterUserData("GUEST@SAMPLE.EXAMPLE", "123456");
                    activity.setRegisterUser(DBManager.getRegisterUserData("GUEST@SAMPLE.EXAMPLE"));
                    DBManager.creatUserData(MHJZActivity.getCurrentUserId());
                    if (DBManager.getLocalUserData() == null)
                    {
                        DBManager.InsertLocalUserData(activity.getRegisterData());
                    }
                    else
                    {
                        DBManager.updateData("LocalUserData", "userName", activity.getRegisterData().getUserName());
                        DBManager.updateData("LocalUserData", "passWord", activity.getRegisterData().getPassWord());
                    }
                }
                activity.startView = new SplashView(activity);
                activity.setContentView(activity.startView);
                break;
            case 1:
                // pageX and pageY were set by showPage just before this message was sent.
                activity.setContentView(new LoadingView(activity, activity.pageX, activity.pageY));
                break;
            case 12:
                // arg1 is passed unchanged to the EventDialog.
                new EventDialog(activity, msg.arg1).show();
                break;
            case 104:
                activity.dialogueView.showSignPage();
                break;
        }
    }
}
