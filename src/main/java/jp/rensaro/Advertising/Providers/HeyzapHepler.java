/*
 * Shows a full-screen ad through AdNetwork and logs both the request and the close, leaving the
 * native banner's visibility as it is.
 */
package jp.rensaro.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import ads.AdNetwork;

public class HeyzapHepler {

	private static final String TAG = "HeyzapHepler";

	public static void showInterstitialHouseAd(Activity activity) {
		Log.d(TAG, "showInterstitialHouseAd");
		AdNetwork.showFullScreen(activity, () -> Log.d(TAG, "onClose"));
	}
}
