/*
 * Runs PinPongFight under Robolectric and checks, through its static entry points and lifecycle,
 * that each manager does its part. Two shadows take the place of the native game methods and
 * Flurry's session calls, and they record what they receive in static fields. Other results are
 * read from Robolectric's shadows, the managers' static views and GamesClient's static maps. Most
 * tests start with launch and steer connectivity with network before the checks that depend on it.
 */
package jp.rensaro.PinPongFight;

import static android.app.Activity.*;
import static android.content.DialogInterface.*;
import static android.content.Intent.*;
import static android.net.ConnectivityManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.view.*;
import android.widget.*;
import com.flurry.android.FlurryAgent;
import java.io.*;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import ads.AdNetwork;
import games.GamesClient;
import jp.rensaro.Advertising.AdvertisingManager;
import jp.rensaro.Incentive.IncentiveManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PinPongFightTest.NativeSide.class, PinPongFightTest.FlurrySession.class})
public class PinPongFightTest {

	// The game's C++ side: keeps what PinPongFight hands it.
	@Implements(PinPongFight.class)
	public static class NativeSide extends ShadowActivity {
		/**
		 * These are boxed so that null means not called yet. The assertions unbox them, so a
		 * missing call fails with a NullPointerException.
		 */
		static Boolean permission, continued;

		@Implementation protected static void requestPermissionsResultExternalStorage(boolean isSuccess) { permission = isSuccess; }

		@Implementation protected static int continueToGame(boolean isStart) { continued = isStart; return 0; }
	}

	// Flurry's session calls, kept; the rest of Flurry runs as it is.
	@Implements(FlurryAgent.class)
	public static class FlurrySession {
		/**
		 * True between onStartSession and onEndSession, as driven by AdvertisingManager's start
		 * and stop.
		 */
		static boolean active;

		@Implementation protected static void onStartSession(Context context) { active = true; }

		@Implementation protected static void onEndSession(Context context) { active = false; }
	}

	// A negative type means no active network; any other type installs a connected network of that
	// type, e.g. TYPE_WIFI.
	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	// setup carries the activity through create, start and resume, so the returned activity is
	// already running.
	private static PinPongFight launch() {
		return Robolectric.buildActivity(PinPongFight.class).setup().get();
	}

	// Idling the main looper afterwards runs anything the click posted to the main thread.
	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void launchShowsSplashAndCountsOnlineLaunches() {
		network(-1);
		PinPongFight activity = launch();
		View splash = ReflectionHelpers.getStaticField(PinPongFight.class, "splashart");
		ViewGroup frame = (ViewGroup) splash.getParent();
		assertSame(frame, AdvertisingManager.nativeBanner.getParent());
		assertSame(frame, IncentiveManager.appWall.getParent());
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(android.media.AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		SharedPreferences pref = activity.getSharedPreferences("NewsPopUp", Context.MODE_PRIVATE);
		// No LaunchCount is written while offline. The first online launch stores 1 and shows no
		// dialog, and after the second online launch a dialog is showing.
		assertFalse(pref.contains("LaunchCount"));
		network(TYPE_WIFI);
		launch();
		assertEquals(1, pref.getInt("LaunchCount", 0));
		assertNull(ShadowDialog.getLatestDialog());
		launch();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void lifecycleReachesTheManagers() {
		ActivityController<PinPongFight> controller = Robolectric.buildActivity(PinPongFight.class).setup();
		PinPongFight activity = controller.get();
		AdNetwork.AdView banner = AdvertisingManager.nativeBanner, wall = IncentiveManager.appWall;
		// setup has already started the Flurry session.
		assertTrue(FlurrySession.active);
		controller.windowFocusChanged(true);
		assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
		controller.pause();
		assertTrue(banner.paused && wall.paused);
		controller.resume();
		assertFalse(banner.paused || wall.paused);
		controller.pause().stop();
		assertFalse(FlurrySession.active);
		// After stop the games client is disconnected, so asking for the leaderboard starts
		// sign-in.
		PinPongFight.rankingShowLeaderBoard(0);
		assertEquals("games.SIGN_IN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		Intent intent = new Intent("next");
		controller.newIntent(intent);
		assertSame(intent, activity.getIntent());
		controller.destroy();
		// Destroy reaches the banner and ends by killing the process, which ShadowProcess records.
		assertTrue(banner.destroyed && ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		PinPongFight activity = launch();
		activity.onBackPressed();
		click(BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		click(BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storagePermissionOutcomeReachesTheNativeSide() {
		PinPongFight activity = launch();
		assertTrue(PinPongFight.requestPermissionExternalStorage());
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// -1 and 0 are PERMISSION_DENIED and PERMISSION_GRANTED. An empty result, as from an
		// interrupted request, counts as denied.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
		assertFalse(NativeSide.permission);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
		assertTrue(NativeSide.permission);
		activity.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
		assertFalse(NativeSide.permission);
		shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		// Once the permission is granted, no new request is needed and the call returns false.
		assertFalse(PinPongFight.requestPermissionExternalStorage());
	}

	@Test
	public void connectedOnlyOnWifiOrMobile() {
		launch();
		for (int type : new int[] {TYPE_WIFI, TYPE_MOBILE, TYPE_ETHERNET, -1}) {
			network(type);
			// Only WIFI and MOBILE count; ETHERNET and no network do not.
			assertEquals(type == TYPE_WIFI || type == TYPE_MOBILE, PinPongFight.getIsConnected());
		}
	}

	@Test
	public void firstSceneRemovesTheSplashAndEachSceneShowsTheBanner() throws Exception {
		launch();
		AdNetwork.AdView banner = AdvertisingManager.nativeBanner;
		ViewGroup frame = (ViewGroup) banner.getParent();
		PinPongFight.setWindowSize(640, 960);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
		// A width of 640 gives a height of 640*50/320 = 100, and the top margin puts the banner's
		// bottom at y: 960 - 100 = 860.
		assertArrayEquals(new int[] {640, 100, 860}, new int[] {params.width, params.height, params.topMargin});
		int children = frame.getChildCount();
		// Scenes are entered from another thread, and join makes sure both runOnUiThread posts are
		// queued before the main looper runs them.
		Thread game = new Thread(() -> { PinPongFight.onSceneEnter(1); PinPongFight.onSceneEnter(2); });
		game.start();
		game.join();
		ShadowLooper.idleMainLooper();
		// The two scenes remove one child in all, the splash, and load the banner twice.
		assertEquals(children - 1, frame.getChildCount());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(2, banner.loads);
	}

	// Checks that the newest dialog is the showing ad with the banner invisible. It then dismisses
	// the ad so onClose runs and the banner is visible again.
	private static void closeFullScreenAd() {
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertEquals(View.INVISIBLE, AdvertisingManager.nativeBanner.getVisibility());
		ad.dismiss();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, AdvertisingManager.nativeBanner.getVisibility());
	}

	@Test
	public void fullScreenAdsHideTheBannerUntilClosed() {
		launch();
		// With the counter at 0 and hit 2, the first call makes the counter 1 and shows nothing,
		// and the second makes it 2 and shows the ad.
		PinPongFight.showOptionalAd(2);
		assertNull(ShadowDialog.getLatestDialog());
		PinPongFight.showOptionalAd(2);
		closeFullScreenAd();
		PinPongFight.showOptionalAdRank();
		closeFullScreenAd();
		PinPongFight.showIMobileOptionalAd();
		closeFullScreenAd();
	}

	@Test
	public void sharingOpensTheBrowserAndTwitter() {
		ShadowActivity activity = shadowOf(launch());
		PinPongFight.launchWebView("https://example.com/");
		assertEquals("https://example.com/", activity.getNextStartedActivity().getDataString());
		PinPongFight.launchTwitterWithMessage("hello");
		assertEquals("hello", activity.getNextStartedActivity().getStringExtra(EXTRA_TEXT));
		PinPongFight.launchTwitterWithImage("score", "/sdcard/shot.png");
		Intent tweet = activity.getNextStartedActivity();
		assertEquals("score", tweet.getStringExtra(EXTRA_TEXT));
		// Uri.fromFile turns the path into a file URI.
		assertEquals("file:///sdcard/shot.png", tweet.getParcelableExtra(EXTRA_STREAM).toString());
	}

	@Test
	public void analyticsEventsAreRecordedByFlurry() {
		launch();
		PinPongFight.reportFlurryWithGameCount(3);
		PinPongFight.reportFlurryWithEvent("STAGE_CLEAR");
		// FlurryHelper logs the status that logEvent returns. logEvent runs unshadowed here, so
		// both log lines must end with kFlurryEventRecorded.
		assertEquals(2, ShadowLog.getLogsForTag("FlurryHelper").stream().filter(log -> log.msg.endsWith(":kFlurryEventRecorded")).count());
	}

	@Test
	public void rankingSignsInThenKeepsTheBestScore() {
		// The activity is only created, not started, so the client was never connected and the
		// first request goes to sign-in.
		PinPongFight activity = Robolectric.buildActivity(PinPongFight.class).create().get();
		PinPongFight.rankingShowLeaderBoard(0);
		int signIn = shadowOf(activity).getNextStartedActivityForResult().requestCode;
		activity.onActivityResult(signIn, RESULT_CANCELED, null);
		// This score is sent while disconnected, so 90 is dropped. After the OK result connects
		// the client, 50 then 30 leave a best score of 50 and a last step count of 3.
		PinPongFight.rankingReportScore(90, 1);
		activity.onActivityResult(signIn, RESULT_OK, null);
		PinPongFight.rankingReportScore(50, 2);
		PinPongFight.rankingReportScore(30, 3);
		assertEquals(50L, (long) GamesClient.scores.get(activity.getString(R.string.leaderboard_world)));
		assertEquals(3, (int) GamesClient.steps.get(activity.getString(R.string.achievement_play_count)));
		PinPongFight.rankingShowLeaderBoard(0);
		assertEquals("games.SHOW_LEADERBOARD", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void reviewOpensTheStorePage() {
		ShadowActivity activity = shadowOf(launch());
		String store = "market://details?id=jp.rensaro.PinPongFight";
		PinPongFight.showReviewPopup();
		click(BUTTON_POSITIVE);
		assertEquals(store, activity.getNextStartedActivity().getDataString());
		PinPongFight.showReview();
		assertEquals(store, activity.getNextStartedActivity().getDataString());
	}

	@Test
	public void indicatorShowsAndEveryOneIsDismissed() {
		launch();
		// Resets the static pd field so the test starts with no indicator; hiding with none open
		// must not throw.
		ReflectionHelpers.setStaticField(PinPongFight.class, "pd", null);
		PinPongFight.hideIndicator();
		PinPongFight.showIndicator();
		PinPongFight.showIndicator();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Two calls show two dialogs, and one hideIndicator must close both.
		assertEquals("処理中...", shadowOf((ProgressDialog) shown.get(1)).getMessage());
		PinPongFight.hideIndicator();
		assertFalse(shown.get(0).isShowing() || shown.get(1).isShowing());
	}

	@Test
	public void hintPictureShowsOnlyAfterASentTweet() throws IOException {
		PinPongFight activity = launch();
		File picture = File.createTempFile("hint", ".png");
		// The PNG is 7 by 5, so a shown bitmap 7 wide proves this file was decoded.
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		PinPongFight.showHintAlert(picture.getPath(), 3);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("ステージ3"));
		click(BUTTON_POSITIVE);
		int tweet = shadowOf(activity).getNextStartedActivityForResult().requestCode;
		activity.onActivityResult(tweet, RESULT_CANCELED, null);
		// A cancelled tweet leaves only the hint alert shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		activity.onActivityResult(tweet, RESULT_OK, null);
		ImageView shown = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(7, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void twitterRewardTellsTheGameWhetherTheTweetWasSent() {
		PinPongFight activity = launch();
		PinPongFight.oauthLaunchTwitterWithMessage("reward");
		ShadowActivity.IntentForResult tweet = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("reward", tweet.intent.getStringExtra(EXTRA_TEXT));
		activity.onActivityResult(tweet.requestCode, RESULT_OK, null);
		// RESULT_OK reaches the native side as true, and a cancelled tweet reaches it as false.
		assertTrue(NativeSide.continued);
		PinPongFight.oauthLaunchTwitterWithImage("reward", "/sdcard/shot.png");
		tweet = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull(tweet.intent.getParcelableExtra(EXTRA_STREAM));
		activity.onActivityResult(tweet.requestCode, RESULT_CANCELED, null);
		assertFalse(NativeSide.continued);
	}
}
