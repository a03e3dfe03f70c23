// Stand-in for Google Play games services: sign-in succeeds at once, and what is submitted is kept
// in memory (the best score per leaderboard, the steps per achievement) and answered from there.
package games;

import android.content.Intent;
import java.util.HashMap;
import java.util.Map;

public class GamesClient {

	public static final Map<String, Long> scores = new HashMap<>();
	public static final Map<String, Integer> steps = new HashMap<>();
	private boolean connected;

	public void connect() { connected = true; }
	public void disconnect() { connected = false; }
	public boolean isConnected() { return connected; }

	public Intent getSignInIntent() { return new Intent("games.SIGN_IN"); }

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent("games.SHOW_LEADERBOARD").putExtra("leaderboard", leaderboardId);
	}

	public void submitScore(String leaderboardId, long score) { scores.merge(leaderboardId, score, Math::max); }
	public void setSteps(String achievementId, int count) { steps.put(achievementId, count); }
}
