/*
 * Starts Twitter's composer for a result and tells the game's continueToGame whether the tweet was
 * sent. Any result other than RESULT_OK, cancelling included, passes false.
 */
package jp.rensaro.GameUtils.Rewards;

import android.app.Activity;
import android.content.Intent;

import jp.rensaro.PinPongFight.PinPongFight;
import jp.rensaro.Social.ShareUtils;

public class TwitterRewardHelper {

	/**
	 * This differs from HintHelper's 9101, so each helper reacts only to the result of its own
	 * tweet.
	 */
	private static final int REQUEST_TWEET = 9201;

	public static void launchTwitter(Activity activity, String message) {
		launchTwitter(activity, message, null);
	}

	public static void launchTwitter(Activity activity, String message, String filepath) {
		activity.startActivityForResult(ShareUtils.twitterIntent(message, filepath), REQUEST_TWEET);
	}

	// Tells the game whether the tweet was sent.
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_TWEET) {
			PinPongFight.continueToGame(resultCode == Activity.RESULT_OK);
		}
	}
}
