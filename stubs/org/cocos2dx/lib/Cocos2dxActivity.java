// Stand-in for the Cocos2d-x engine's Java side: only the game's frame that PinPongFight uses.
package org.cocos2dx.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends FragmentActivity {

	protected FrameLayout mFrameLayout;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
	}
}
