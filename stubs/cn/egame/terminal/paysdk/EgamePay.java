// Stand-in for the billing SDK: no billing service is reachable here, so every purchase answers
// unpaid (payFailed).
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static void init(Activity activity) {
		Log.i("EgamePay", "init " + activity);
	}

	public static void pay(Activity activity, Map<String, String> payParams, EgamePayListener listener) {
		Log.i("EgamePay", "no billing service: unpaid " + payParams);
		listener.payFailed(payParams, -1);
	}
}
