// Stand-in for the more-games and exit service: "more" only logs, and "exit" asks with a plain
// confirm dialog.
package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class CheckTool {
	public static void more(Activity activity) {
		Log.i("CheckTool", "more games: no service here");
	}

	public static void exit(Activity activity, final ExitCallBack callBack) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", (dialog, which) -> callBack.exit())
				.setNegativeButton("Cancel", (dialog, which) -> callBack.cancel())
				.show();
	}
}
