// Stand-in for the ad networks (Heyzap, i-mobile, the native banner, the incentive app wall):
// a solid placeholder ad view and a blank full-screen ad. No ad server is reached.
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class AdNetwork {

	public static class AdView extends TextView {
		public boolean paused, destroyed;
		public int loads;

		public AdView(Context context, String label, int color) {
			super(context);
			setText(label);
			setBackgroundColor(color);
		}

		public void load() { loads++; }
		public void pause() { paused = true; }
		public void resume() { paused = false; }
		public void destroy() { destroyed = true; }
	}

	// Shows a blank full-screen ad; onClose runs when it is closed (back key).
	public static void showFullScreen(Activity activity, Runnable onClose) {
		Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ad.setOnDismissListener(dialog -> onClose.run());
		ad.show();
	}
}
