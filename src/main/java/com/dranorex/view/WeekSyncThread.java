/*
 * Background thread that reads the current date from an HTTP server's Date header and converts the
 * weekday to a Monday-based 1 to 7. It stores the result as the activity's pending stage and sends
 * message 104 to the UI handler. On any failure it dismisses the overlay and shows a toast.
 */
package com.dranorex.view;

import android.os.Looper;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.ToastUtil;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class WeekSyncThread
  extends Thread
{
  WeekSyncThread(MenuScreen menuView)
  {
	  owner=menuView;
  }
  
  public final void run()
  {
    // Toasts need a Looper on the calling thread; loop() at the end keeps this thread running
    // after success.
    Looper.prepare();
    SimpleDateFormat format = new SimpleDateFormat(
    "yyyy-MM-dd");
    try
    {
      URLConnection connection;
	  (connection = new URL(System.getProperty("mhjz.timeUrl", "http://www.bjtime.cn"))
        .openConnection()).connect();
      long time = connection.getDate();
      Date date = new Date(time);
      format.format(date);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // Calendar numbers Sunday as 1 through Saturday as 7. The branch below maps Sunday to 7 and
      // shifts the other days down, e.g. Wednesday 4 becomes 3.
      int weekID = calendar.get(
    		  Calendar.DAY_OF_WEEK);
      // Monday = 1 ... Sunday = 7
      if (weekID == 1) {
        owner.activity.setPendingStage(7);
      } else {
    	  owner.activity.setPendingStage(weekID - 1);
      }
      System.out.println("weekID : " + 
    		  owner.activity.getPendingStage());
      owner.activity.uiHandler.sendEmptyMessage(104);
    }
    catch (Exception e)
    {
    	MHJZActivity.overlayController.dismiss();
      ToastUtil.showMessage(owner.activity, 
        "连网后才可以进行签到！", 1);
      e.printStackTrace();
      return;
    }
    
    MHJZActivity.overlayController.dismiss();
    Looper.loop();
  }
  
  private final MenuScreen owner;
}
