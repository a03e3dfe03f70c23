/*
 * Hosts a Cocos2d-x game activity and connects it to Android services. onCreate stores the
 * activity, the frame layout and an inflated splash view in static fields, and starts the
 * advertising, incentive and game-service managers. On an online launch it then either records a
 * first-launch count or shows a house interstitial. The lifecycle overrides pass each stage to
 * those managers. Most static methods forward to ad, sharing, analytics, ranking, review and hint
 * helpers through the stored activity, so onCreate must run first. A storage permission request is
 * answered later in onRequestPermissionsResult, which reports to a native callback.
 */
package jp.rensaro.PinPongFight;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import java.util.List;
import java.util.Locale;

import jp.rensaro.Advertising.AdvertisingManager;
import jp.rensaro.Advertising.Providers.FlurryHelper;
import jp.rensaro.Advertising.Providers.HeyzapHepler;
import jp.rensaro.Advertising.SceneManager;
import jp.rensaro.Advertising.SplashAdManager;
import jp.rensaro.GameUtils.Rewards.HintHelper;
import jp.rensaro.GameUtils.Rewards.TwitterRewardHelper;
import jp.rensaro.Incentive.IncentiveManager;
import jp.rensaro.Social.GooglePlayServices.GooglePlayServicesManager;
import jp.rensaro.Social.RateApp;
import jp.rensaro.Social.ShareUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class PinPongFight extends Cocos2dxActivity {

	// Debug
	private static final String TAG = "PinPongFight";
	
	/**
	 * Set in onCreate and used as the context by most static methods; it stays null until onCreate
	 * has run.
	 */
	private static FragmentActivity activity = null;
	/**
	 * Both fields are cleared by onSceneEnter once the splash is removed, so a null
	 * layoutReference means the splash is already gone.
	 */
	private static View splashart = null;
	private static FrameLayout layoutReference = null;
	/**
	 * Last progress dialog built by showIndicator; hideIndicator dismisses it but leaves the field
	 * pointing at it.
	 */
	private static ProgressDialog pd = null;
	
	/**
	 * Native callback that receives the outcome of the storage permission request.
	 */
	private native static void requestPermissionsResultExternalStorage(boolean isSuccess);
	private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 999;
	
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults){
		boolean isSuccess = false;
		// Any other request code skips the switch, so the native callback still fires, with false.
		switch (requestCode){
			case MY_PERMISSIONS_REQUEST_WRITE_STORAGE:
			// An empty grantResults counts as denied.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)	{
				// permission was granted...
				isSuccess = true;
			}else{
				// permission was denied...
				isSuccess = false;
			}
			break;
		}
		Log.d(TAG, "onRequestPermissionsResult："+isSuccess);
		requestPermissionsResultExternalStorage(isSuccess);
		
	}
	
	/**
	 * Checks the current grant only and shows no dialog.
	 */
	public static boolean permissionCheckExternalStorage(){
		boolean isSuccess = false;
		int permissionCheck = ContextCompat.checkSelfPermission( activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck == PackageManager.PERMISSION_GRANTED){
			isSuccess = true;
		}
		Log.d(TAG, "permissionCheckExternalStorage:"+isSuccess);
		return isSuccess;
	}
	
	/**
	 * Returns true only when a system dialog was started, and the answer reaches native code later
	 * through onRequestPermissionsResult. If the permission is already granted it returns false
	 * and no callback follows.
	 */
	public static boolean requestPermissionExternalStorage(){
		
		Log.d(TAG, "requestPermissionExternalStorage: ... ");
		
		boolean isDialog = false;
		if(permissionCheckExternalStorage()){
			Log.d(TAG, "requestPermissionExternalStorage:許可 済");
		}else{
			// 書き込み権限をリクエスト
			ActivityCompat.requestPermissions( activity, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
			isDialog = true;
			Log.d(TAG, "requestPermissionExternalStorage:問い合わせ");
		}
		return isDialog;
		
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		// The theme is set before super.onCreate so it applies to the views the superclass
		// creates. Material is used from Lollipop, Holo from Honeycomb MR2, and the legacy
		// fullscreen theme below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setTheme(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		} else {
			setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		}

		super.onCreate(icicle);
		
		// Kept statically so onSceneEnter can later remove the splash from this same layout.
		layoutReference = mFrameLayout;

		// スプラッシュ
		splashart = getLayoutInflater().inflate(R.layout.splash,null);
		// The splash covers the game view until the first onSceneEnter call.
		layoutReference.addView(splashart);
		
		activity = PinPongFight.this;

		// Advertising
		AdvertisingManager.doOnCreate(this, mFrameLayout);
		
		// Incentive
		IncentiveManager.doOnCreate(this, mFrameLayout);
		
		// ゲームサービス
		GooglePlayServicesManager.doOnCreate(this);
		
		// ボリューム
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Offline launches neither update the count nor show an ad.
		if (isOnline()) {
			Log.d("myTag","online");
			
			// カウント取得
			SharedPreferences pref;
			pref = activity.getSharedPreferences("NewsPopUp", Context.MODE_PRIVATE);
			int mLaunchCount = pref.getInt("LaunchCount", 0);
			
			// The count only ever moves from 0 to 1. The first online launch stores 1 and shows
			// nothing. Each later online launch finds 1 and shows the house interstitial without
			// changing the count.
			if ( mLaunchCount < 1 ){
				//---------------------表示れた回数を保存---------------------
				SharedPreferences.Editor mEdit = pref.edit();
				if (mEdit != null) {
					mEdit.putInt("LaunchCount", (mLaunchCount + 1));		// 1増やす
					// commit writes synchronously, so the count is stored before onCreate returns.
					mEdit.commit();
				}
			}else{
				// カウントがあったら広告を出す
				HeyzapHepler.showInterstitialHouseAd(activity);
			}
		} 
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AdvertisingManager.doOnWindowFocusChanged(activity, hasFocus);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Advertising
		AdvertisingManager.doOnStart(activity);
		
		// ゲームサービス
		GooglePlayServicesManager.doOnStart(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Advertising
		AdvertisingManager.doOnResume(activity);
		
		// AppWall
		IncentiveManager.doOnResume(activity);
	}

	/**
	 * Managers pause before the superclass does, the reverse of onResume, where they resume after
	 * it.
	 */
	@Override
	protected void onPause() {
		// Advertising
		AdvertisingManager.doOnPause(activity);
		
		// AppWall
		IncentiveManager.doOnPause(activity);
		
		super.onPause();
	}

	@Override
	protected void onStop() {
		
		// Advertising
		AdvertisingManager.doOnStop(activity);
		
		// ゲームサービス
		GooglePlayServicesManager.doOnStop(this);
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		
		// Advertising
		AdvertisingManager.doOnDestroy(activity);
		
		// ゲームサービス
		GooglePlayServicesManager.doOnDestroy(this);
		
		// Managers are torn down before super.onDestroy, then the process is ended, so no static
		// field carries over into a later launch.
		super.onDestroy();
		// !! Important 
		// コード終了
		Cocos2dxHelper.terminateProcess();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent instead of the launching
		// one.
		setIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default finish on back never runs and AdvertisingManager
		// alone decides what back does.
		AdvertisingManager.doOnBackPressed(activity);
	}
	
	// -----------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to all three handlers in turn, whatever its requestCode.
		super.onActivityResult(requestCode, resultCode, data);

		GooglePlayServicesManager.doOnActivityResult(requestCode, resultCode,data);
		
		// リワード処理
		HintHelper.onActivityResult(requestCode, resultCode, data);
		TwitterRewardHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	// オススメポップアップ用の情報取得
	private String getAppName(String alertText) {
		String appName = null;

		// Takes the text between the first 「 and the next 」, so "A「Foo」B" gives "Foo". With no 「
		// the split has one element and index 1 throws.
		appName = alertText.split("「")[1].split("」")[0];// ダイアログのテキストがちゃんと:仕様どおりならば

		return appName;
	}

	/**
	 * Does a linear scan of the installed applications. A null packageName never matches, so it
	 * returns false.
	 */
	private boolean checkInstalled(String packageName) {
		PackageManager pm = this.getPackageManager();
		List<ApplicationInfo> list = pm
				.getInstalledApplications(0);

		boolean isIntalled = false;
		for (ApplicationInfo applicationInfo : list) {
			if (packageName != null && packageName.equals(applicationInfo.packageName)) {
				isIntalled = true;
				break;
			}
		}

		return isIntalled;
	}
	
	public boolean isOnline() {
		return PinPongFight.isOnline(this);
	}
	
	public static boolean getIsConnected(){
		return PinPongFight.isOnline(activity);
	}
	
	/**
	 * True only when the active network is Wi-Fi or mobile. No active network, or any other type,
	 * gives false.
	 */
	public static boolean isOnline(FragmentActivity act) {
		boolean result = false;
	    ConnectivityManager cm =
	            (ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    if (ni != null) {
	        switch (ni.getType()) {
	        case ConnectivityManager.TYPE_WIFI:
	        	Log.d("myTag","NetworkInfo:" + ni.getTypeName());
	            result = true;
	            break;
	        case ConnectivityManager.TYPE_MOBILE:
	        	Log.d("myTag","NetworkInfo:" + ni.getTypeName());
                result = true;
	            break;
	        }
	    }
	    return result;
	    
	}
	
	private void createRecomDialog(final String title, final String url){
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		
		// Only the exact ja_JP locale gets the Japanese labels; plain ja or other regions take the
		// English branch.
		if(Locale.getDefault().equals(Locale.JAPAN)){
			adb.setTitle("お知らせ");
			adb.setMessage(title);
			adb.setPositiveButton("はい", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Logs the app name parsed from the message, then opens url with whatever app
					// handles ACTION_VIEW.
					FlurryAgent.logEvent("POPUP_TAP_YES:"+ getAppName(title));
					
					Uri uri = Uri.parse(url);
					Intent i = new Intent(Intent.ACTION_VIEW, uri);                    
					startActivity(i);
				}
			});
			// No action is taken; the dialog closes on either button.
			adb.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});	

		}else{
			adb.setTitle("Hot News!");
			adb.setMessage(title);
			adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					FlurryAgent.logEvent("POPUP_TAP_YES:"+ getAppName(title));
					
					Uri uri = Uri.parse(url);
					Intent i = new Intent(Intent.ACTION_VIEW, uri);                    
					startActivity(i);
				}
			});
			adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});	
		}

		AlertDialog ad = adb.create();
		ad.show();
	}
	
	public static void vibrate(){
	}
	
	// ------------------------------------
	
	// ウィンドウ設定
	public static void setWindowSize(float x, float y){
		// Forwards the size with the stored activity, so onCreate must have run.
		SceneManager.setWindowSize(activity, x, y);
	}
	
	// シーンが切り替わった時
	public static void onSceneEnter(int sceneID){
		
		// スプラッシュ除去
		if(layoutReference!=null){
			// The outer null check avoids posting once the splash is gone. The inner check on the
			// UI thread covers a second call posted before the first one ran.
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(layoutReference==null) return;
					layoutReference.removeView(splashart);
					splashart = null;
					layoutReference = null;
				}
			});
		}
		
		// The scene is set at once on the calling thread, possibly before the posted splash
		// removal has run.
		SceneManager.setScene(activity, sceneID);
	}
	public native static float windowSizeX();
	public native static float windowSizeY();
	public native static int continueToGame(boolean isStart);
	
	// ----------------------------
	
	public static void launchWebView(String message){
		// These share helpers all use the stored activity as context.
		ShareUtils.launchUrl(activity, message);
	}
	
	public static void launchTwitterWithMessage(String message){
		ShareUtils.launchTwitterWithMessage(activity, message);
	}
	
	public static void launchTwitterWithImage(String message, String filepath){
		ShareUtils.launchTwitterWithImage(activity, message, filepath);
	}
	
	// ----------------------------
	
	public static void reportFlurryWithGameCount( int count ){
		FlurryHelper.reportFlurryWithGameCount(count);
	}
	public static void reportFlurryWithEvent( String event ){
		FlurryHelper.reportFlurryWithEvent(event);
	}
	
	// ------------------- ゲームサービス
	public static void rankingShowLeaderBoard( int score ){
		GooglePlayServicesManager.showWorldLeaderboard(activity);
	}
	public static void rankingReportScore(long score, int times){
		GooglePlayServicesManager.pushAcomplishements(activity, score, times);
	}
	
	
	// ------------------- 全画面広告
	public static void showOptionalAdRank(){
		
		// On close the native banner is made visible again. The three ad methods here differ only
		// in which SplashAdManager call they make, plus the hit argument in showOptionalAd.
		SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
			@Override
			public void onClose() {
				Log.d(TAG, "showOptionalAdRank ... onClose");
				SceneManager.setNativeBannerVisible(activity);
			}
		};
		
		SplashAdManager.showOptionalAdRank(activity, listener);
	}
	
	public static void showOptionalAd(int hit){
		
		SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
			@Override
			public void onClose() {
				Log.d(TAG, "showOptionalAd ... onClose");
				SceneManager.setNativeBannerVisible(activity);
			}
		};
		
		SplashAdManager.showOptionalAd(activity, hit, listener);
	}
	
	public static void showIMobileOptionalAd(){
		
		SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
			@Override
			public void onClose() {
				Log.d(TAG, "showIMobileOptionalAd ... onClose");
				SceneManager.setNativeBannerVisible(activity);
			}
		};
		
		SplashAdManager.showIMobileOptionalAd(activity, listener);
	}
	
	// ------------------ アプリレビュー
	public static void showReviewPopup(){
		RateApp.showRateDialog(activity);
	}
	public static void showReview(){
		RateApp.rate(activity);
	}
	
	public static void showIndicator(){
		// The dialog is created and shown inside a runnable posted to the UI thread.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// A spinner still up is dismissed before pd is replaced, so hideIndicator leaves none.
				if( pd!=null ){
					pd.dismiss();
				}
				pd = new ProgressDialog(activity);
		        pd.setMessage("処理中...");
		        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.show();
			}
		});
	}
	
	public static void hideIndicator(){
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// pd still points at the dismissed dialog, so repeated calls dismiss the same
				// dialog again.
				if( pd!=null ){
					pd.dismiss();	
				}
			}
		});
	}
	
	// ----------------------------
	
	public static void showHintAlert( String pictureFileName, int currentStage) {
		HintHelper.showHintAlert(activity, pictureFileName, currentStage);
	}
	
	public static void oauthLaunchTwitterWithMessage(String message){
		// These go through TwitterRewardHelper, unlike the ShareUtils launchers above.
		TwitterRewardHelper.launchTwitter(activity, message);
	}
	public static void oauthLaunchTwitterWithImage(String message, String filepath){
		TwitterRewardHelper.launchTwitter(activity, message, filepath);
	}
}
