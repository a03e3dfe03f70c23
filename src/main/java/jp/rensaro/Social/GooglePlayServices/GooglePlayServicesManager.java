/*
 * Keeps one games client for the activity's life. The client is created on create, connected on
 * start, disconnected on stop and dropped on destroy, and it is connected again after a successful
 * sign-in result. While it is disconnected, the leaderboard request starts sign-in instead and
 * score reports are dropped. Calls after doOnDestroy find the field null.
 */
package jp.rensaro.Social.GooglePlayServices;

import android.app.Activity;
import android.content.Intent;

import games.GamesClient;
import jp.rensaro.PinPongFight.R;

public class GooglePlayServicesManager {

	private static final int REQUEST_SIGN_IN = 9001;
	private static final int REQUEST_LEADERBOARD = 9002;
	private static GamesClient client = null;

	public static void doOnCreate(Activity activity) {
		client = new GamesClient();
	}

	public static void doOnStart(Activity activity) {
		client.connect();
	}

	public static void doOnStop(Activity activity) {
		client.disconnect();
	}

	public static void doOnDestroy(Activity activity) {
		client = null;
	}

	public static void doOnActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SIGN_IN && resultCode == Activity.RESULT_OK) {
			client.connect();
		}
	}

	public static void showWorldLeaderboard(Activity activity) {
		if (client.isConnected()) {
			activity.startActivityForResult(client.getLeaderboardIntent(activity.getString(R.string.leaderboard_world)), REQUEST_LEADERBOARD);
		} else {
			activity.startActivityForResult(client.getSignInIntent(), REQUEST_SIGN_IN);
		}
	}

	public static void pushAcomplishements(Activity activity, long score, int times) {
		if (client.isConnected()) {
			// GamesClient keeps only the best score per leaderboard, so 50 then 30 leaves 50,
			// while steps take the last count given.
			client.submitScore(activity.getString(R.string.leaderboard_world), score);
			client.setSteps(activity.getString(R.string.achievement_play_count), times);
		}
	}
}
