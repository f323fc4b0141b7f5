/*
 * Locks every activity that extends it to portrait orientation, requested right after the
 * platform's own creation step has run.
 */
package ua.evsalor.android.frontend.adapter.imageview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

}
