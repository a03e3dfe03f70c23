package jp.rensaro.Advertising;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SceneManager {

	// A 320x50 banner as wide as the window, along its bottom edge.
	public static void setWindowSize(Activity activity, float x, float y) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) x, (int) (x * 50 / 320), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.topMargin = (int) y - params.height;
		activity.runOnUiThread(() -> AdvertisingManager.nativeBanner.setLayoutParams(params));
	}

	// Each scene shows a new ad.
	public static void setScene(Activity activity, int sceneID) {
		activity.runOnUiThread(AdvertisingManager.nativeBanner::load);
		setNativeBannerVisible(activity);
	}

	public static void setNativeBannerVisible(Activity activity) {
		activity.runOnUiThread(() -> AdvertisingManager.nativeBanner.setVisibility(View.VISIBLE));
	}
}
