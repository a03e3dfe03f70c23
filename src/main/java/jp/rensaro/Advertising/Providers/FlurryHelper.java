/*
 * Starts Flurry with the API key from string resources and logs events to it, writing the record
 * status of each event to the debug log.
 */
package jp.rensaro.Advertising.Providers;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.Collections;

import jp.rensaro.PinPongFight.R;

public class FlurryHelper {

	private static final String TAG = "FlurryHelper";

	public static void init(Context context) {
		new FlurryAgent.Builder().build(context, context.getString(R.string.flurry_api_key));
	}

	public static void reportFlurryWithGameCount(int count) {
		// The count is sent as a string value, so 3 becomes the map from count to "3" on the
		// GAME_COUNT event.
		Log.d(TAG, "reportFlurryWithGameCount:" + FlurryAgent.logEvent("GAME_COUNT", Collections.singletonMap("count", String.valueOf(count))));
	}

	public static void reportFlurryWithEvent(String event) {
		Log.d(TAG, "reportFlurryWithEvent:" + FlurryAgent.logEvent(event));
	}
}
