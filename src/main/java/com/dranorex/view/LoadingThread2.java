/*
 * Worker thread that waits one second, runs loading work chosen by the LoadingView's initType and
 * then its loadType, and finally posts a LoadCompleteRunnable to the view's handler. initType 4
 * sets up the current user's table data, inserts a card row and shows a welcome toast; initType 10
 * warms and clears battle image caches. loadType 3 registers music and sound effects and hands
 * user data to the activity; loadType 10 loads dice images and builds a MainMenuView.
 */
package com.dranorex.view;

import android.os.Looper;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserCardData;
import com.dranorex.db.UserData;
import com.dranorex.util.BattleImages;

final class LoadingThread2 extends Thread {

    final LoadingView loadingView;
    private final MHJZActivity activity;

    LoadingThread2(LoadingView loadingView, MHJZActivity activity) {
        this.loadingView = loadingView;
        this.activity = activity;
    }

    public final void run() {
        // Gives this worker thread its own Looper, so calls made here that need one, such as
        // showing a toast, can run off the main thread.
        Looper.prepare();
        
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The init step runs before the load step, so with initType 4 and loadType 3 the user rows
        // are created before UserData reads them.
        switch(loadingView.initType){
        case 4:
            DBManager.initUserTableData(MHJZActivity.getCurrentUserId());
            UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 0, 0, 1);
            ToastUtil.showMessage(activity, "欢迎 "+ MHJZActivity.getCurrentUser().getNickName() +"，向新世界迈进吧", 1);
            break;
        case 10:
            BattleImages.warmUp();
            BattleImages.clearCaches();
            break;
        default:
            break;
        }

        switch(loadingView.loadType){
        case 3:
            activity.getEngine().registerBgm(3, "audio/loginBgSound.ogg");
            activity.getEngine().registerBgm(10, "audio/gameBgSound.ogg");
            activity.getEngine().registerBgm(11, "audio/gameFightBgSound.ogg");
            activity.getEngine().registerBgm(13, "audio/win.mid");
            activity.getEngine().registerBgm(14, "audio/lose.mid");
            // 预加载音效
            activity.getEngine().releaseSounds();
            activity.getEngine().registerEffect(0, "audio/btOnclick.wav");
            activity.getEngine().registerEffect(1, "audio/drop.wav");
            activity.getEngine().registerEffect(2, "audio/cutAttack0.wav");
            activity.getEngine().registerEffect(3, "audio/cutAttack1.wav");
            activity.getEngine().registerEffect(4, "audio/cutAttack2.wav");
            activity.getEngine().registerEffect(5, "audio/arrowBullet.wav");
            activity.getEngine().registerEffect(6, "audio/magicBullet.wav");
            activity.getEngine().registerEffect(7, "audio/gunBullet.wav");
            activity.getEngine().registerEffect(8, "audio/explosion.wav");
            activity.getEngine().registerEffect(9, "audio/cutAttack2.wav");
            activity.getEngine().registerEffect(10, "audio/activeSkill2.wav");
            activity.getEngine().registerEffect(11, "audio/magicBullet.wav");
            activity.getEngine().registerEffect(12, "audio/activeSkill4.wav");
            activity.getEngine().registerEffect(13, "audio/activeSkill5.wav");
            activity.getEngine().registerEffect(14, "audio/magicBullet.wav");
            activity.getEngine().registerEffect(15, "audio/activeSkill7.wav");
            activity.getEngine().registerEffect(16, "audio/activeSkill8.wav");
            activity.getEngine().registerEffect(18, "audio/deadCall0.wav");
            activity.getEngine().registerEffect(19, "audio/deadCall1.wav");
            activity.getEngine().registerEffect(20, "audio/deadCall2.wav");
            activity.getEngine().registerEffect(21, "audio/deadCall3.wav");
            activity.getEngine().registerEffect(22, "audio/deadCall4.wav");
            UserData userData = UserData.getUserData(MHJZActivity.getCurrentUserId());
            activity.loadUserData(userData);
            break;
        case 10:
            BattleImages.loadDiceImages();
            BattleImages.clearCaches();
            // Set here on the worker thread, before the completion runnable is posted below.
            activity.worldView = new MainMenuView(activity, MHJZActivity.getStageIndex(), activity.getBgSound());
            break;
        default:
            break;
        }

        // Posted only after every step above has finished, so the completion work on the handler's
        // thread sees their results.
        loadingView.handler.post(new LoadCompleteRunnable(this, activity));
        // quitSafely comes before loop, so loop delivers messages already due on this thread and
        // then returns, letting the thread end.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
