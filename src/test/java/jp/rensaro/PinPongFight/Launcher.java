package jp.rensaro.PinPongFight;

import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

// The start: Robolectric plays Android, creates, starts and resumes the game, and prints the screen.
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		ViewGroup content = Robolectric.buildActivity(PinPongFight.class).setup().get().findViewById(android.R.id.content);
		ViewGroup frame = (ViewGroup) content.getChildAt(0);
		for (int i = 0; i < frame.getChildCount(); i++) {
			System.out.println("frame: " + frame.getChildAt(i));
		}
		System.out.println("dialog up: " + ShadowDialog.getLatestDialog());
	}
}
