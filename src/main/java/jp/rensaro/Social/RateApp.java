/*
 * Asks on the UI thread whether the player will rate the game; only the positive answer opens the
 * store page.
 */
package jp.rensaro.Social;

import android.app.Activity;
import android.app.AlertDialog;

public class RateApp {

	public static void showRateDialog(final Activity activity) {
		activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
				.setMessage("ゲームを評価していただけますか？")
				.setPositiveButton("評価する", (dialog, which) -> rate(activity))
				.setNegativeButton("あとで", null)
				.show());
	}

	// This app's page in the store.
	public static void rate(Activity activity) {
		ShareUtils.launchUrl(activity, "market://details?id=" + activity.getPackageName());
	}
}
