/*
 * Offers a stage hint in exchange for a tweet. showHintAlert keeps the activity and the picture
 * path in static fields, and its positive button starts Twitter's composer for a result.
 * onActivityResult then reads those fields to show the picture, so showHintAlert must come first,
 * and a later call overwrites what it stored.
 */
package jp.rensaro.GameUtils.Rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import jp.rensaro.Social.ShareUtils;

public class HintHelper {

	private static final int REQUEST_HINT_TWEET = 9101;
	private static Activity hintActivity = null;
	private static String hintPicture = null;

	public static void showHintAlert(final Activity activity, String pictureFileName, int currentStage) {
		hintActivity = activity;
		hintPicture = pictureFileName;
		activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
				.setMessage("ツイートするとステージ" + currentStage + "のヒントが見られます")
				.setPositiveButton("ツイート", (dialog, which) -> activity.startActivityForResult(
						ShareUtils.twitterIntent("ステージ" + currentStage + "のヒントを見ました", null), REQUEST_HINT_TWEET))
				.setNegativeButton("やめる", null)
				.show());
	}

	// After a sent tweet, the hint picture the game named.
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_HINT_TWEET && resultCode == Activity.RESULT_OK) {
			ImageView picture = new ImageView(hintActivity);
			// decodeFile returns null for a file it cannot read or decode, which leaves the image
			// view empty.
			picture.setImageBitmap(BitmapFactory.decodeFile(hintPicture));
			new AlertDialog.Builder(hintActivity).setView(picture).setPositiveButton("OK", null).show();
		}
	}
}
