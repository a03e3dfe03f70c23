/*
 * Forwards the activity's lifecycle callbacks to Flurry analytics and to one shared native banner
 * view, and handles window focus and the back key. doOnCreate must run first. It starts Flurry and
 * creates the banner that every other banner call reads through the static field, here and in
 * SceneManager and SplashAdManager, so a call made before it finds the field null.
 */
package jp.rensaro.Advertising;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import ads.AdNetwork;
import jp.rensaro.Advertising.Providers.FlurryHelper;

public class AdvertisingManager {

	// The native banner: SceneManager places and shows it, SplashAdManager hides it.
	public static AdNetwork.AdView nativeBanner = null;

	public static void doOnCreate(Activity activity, FrameLayout frameLayout) {
		FlurryHelper.init(activity);
		nativeBanner = new AdNetwork.AdView(activity, "AD", Color.YELLOW);
		// Hidden until the first scene shows it.
		nativeBanner.setVisibility(View.GONE);
		// The banner is added along the bottom of the frame at full width.
		// SceneManager.setWindowSize later replaces these layout params with a top-anchored size
		// and margin.
		frameLayout.addView(nativeBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public static void doOnStart(Activity activity) {
		FlurryAgent.onStartSession(activity);
	}

	public static void doOnStop(Activity activity) {
		FlurryAgent.onEndSession(activity);
	}

	public static void doOnResume(Activity activity) {
		nativeBanner.resume();
	}

	public static void doOnPause(Activity activity) {
		nativeBanner.pause();
	}

	public static void doOnDestroy(Activity activity) {
		nativeBanner.destroy();
	}

	// Back to full screen when the game gets the focus again.
	public static void doOnWindowFocusChanged(Activity activity, boolean hasFocus) {
		if (hasFocus) {
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * Only the positive button finishes the activity; the negative one just closes the dialog.
	 */
	public static void doOnBackPressed(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage("ゲームを終了しますか？")
				.setPositiveButton("はい", (dialog, which) -> activity.finish())
				.setNegativeButton("いいえ", null)
				.show();
	}
}
