/*
 * Builds view and share intents for URLs and Twitter. The launch methods start them without
 * waiting for a result, while twitterIntent also serves the helpers that need a result.
 */
package jp.rensaro.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareUtils {

	public static void launchUrl(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void launchTwitterWithMessage(Activity activity, String message) {
		activity.startActivity(twitterIntent(message, null));
	}

	public static void launchTwitterWithImage(Activity activity, String message, String filepath) {
		activity.startActivity(twitterIntent(message, filepath));
	}

	// Twitter's composer with the text, and the image file if given.
	public static Intent twitterIntent(String message, String filepath) {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.twitter.android").setType("text/plain").putExtra(Intent.EXTRA_TEXT, message);
		if (filepath != null) {
			intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath)));
		}
		return intent;
	}
}
