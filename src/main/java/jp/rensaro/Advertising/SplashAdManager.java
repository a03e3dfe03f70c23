/*
 * Shows full-screen ads, hiding the native banner each time first. Two entry points show one at
 * once, and showOptionalAd shows one only on some calls.
 */
package jp.rensaro.Advertising;

import android.app.Activity;
import android.view.View;

import ads.AdNetwork;

public class SplashAdManager {

	private static int optionalAdCount = 0;

	public interface SplashAdListener {
		void onClose();
	}

	public static void showOptionalAdRank(Activity activity, SplashAdListener listener) {
		show(activity, listener);
	}

	// Shows the ad on every hit-th call.
	public static void showOptionalAd(Activity activity, int hit, SplashAdListener listener) {
		optionalAdCount++;
		// hit must not be zero, as % would throw. With hit 2, calls one and two give counts 1 and
		// 2, so only the second shows an ad.
		if (optionalAdCount % hit == 0) {
			show(activity, listener);
		}
	}

	public static void showIMobileOptionalAd(Activity activity, SplashAdListener listener) {
		show(activity, listener);
	}

	// The native banner hides while the full-screen ad is up.
	private static void show(Activity activity, SplashAdListener listener) {
		activity.runOnUiThread(() -> {
			AdvertisingManager.nativeBanner.setVisibility(View.INVISIBLE);
			AdNetwork.showFullScreen(activity, listener::onClose);
		});
	}
}
