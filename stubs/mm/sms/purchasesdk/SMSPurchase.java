// Stand-in for the China Mobile MM SMS billing SDK (mm.sms.purchasesdk), which can't be had here.
// It sends no SMS: init always finishes, and every order answers unpaid (never the success code 1001),
// unless a test's own call to setPaidForTest(true) makes the next orders pay.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_UNPAID = 1201;

	private static final SMSPurchase instance = new SMSPurchase();
	private static boolean paidForTest;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String appId;

	public static SMSPurchase getInstance() {
		return instance;
	}

	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public static String getReason(int statusCode) {
		switch (statusCode) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		default:
			return "订购失败（未付费）";
		}
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void smsOrder(Context context, final String payCode, final OnSMSPurchaseListener listener, String userData) {
		final int code = paidForTest && appId != null && payCode != null ? ORDER_OK : ORDER_UNPAID;
		handler.post(new Runnable() {
			public void run() {
				HashMap<String, String> result = new HashMap<String, String>();
				result.put("Paycode", payCode);
				listener.onBillingFinish(code, result);
			}
		});
	}
}
