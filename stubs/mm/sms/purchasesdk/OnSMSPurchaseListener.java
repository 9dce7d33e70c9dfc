// Stand-in for the China Mobile MM SMS billing SDK (mm.sms.purchasesdk), which can't be had here:
// only the members the game calls. See SMSPurchase.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int statusCode);

	void onBillingFinish(int statusCode, HashMap result);
}
