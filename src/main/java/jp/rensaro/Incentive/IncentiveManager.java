/*
 * Creates the app-wall view, loads it at once and pins it to the frame's top end corner, then
 * forwards pause and resume to it. doOnCreate must come first, or the field is still null.
 */
package jp.rensaro.Incentive;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import ads.AdNetwork;

public class IncentiveManager {

	public static AdNetwork.AdView appWall = null;

	public static void doOnCreate(Activity activity, FrameLayout frameLayout) {
		appWall = new AdNetwork.AdView(activity, "APP", Color.CYAN);
		appWall.load();
		frameLayout.addView(appWall, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	public static void doOnResume(Activity activity) {
		appWall.resume();
	}

	public static void doOnPause(Activity activity) {
		appWall.pause();
	}
}
