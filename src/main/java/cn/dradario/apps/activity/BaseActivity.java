/*
 * Base screen behaviour. onCreate takes the application's shared Handler and locks portrait
 * orientation. The back key needs two presses: the first sets exitPending, shows a toast and posts
 * exitRunnable on that shared handler with a 3-second delay; a press while exitPending is still
 * true finishes the activity.
 */
package cn.dradario.apps.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.R;

import java.util.Timer;

public class BaseActivity extends FragmentActivity {

	protected Handler handler;

	protected Timer timer;

	protected boolean exitPending;

	private Dialog dialog;

	private Runnable exitRunnable = new BaseActivityResetRunnable(this);

	@Override
	public void onBackPressed() {
		// handler is only assigned in onCreate, so this path relies on onCreate having run first.
		if (exitPending) {
			finish();
		} else {
			exitPending = true;
			Toast.makeText(this, getString(R.string.exit_tips),
					Toast.LENGTH_SHORT).show();
			// The 3000 ms delay is how long the first press stays armed before exitRunnable runs
			// on the shared handler.
			handler.postDelayed(exitRunnable, 3000L);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = NinetwoApplication.getInstance().getHandler();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public BaseActivity() {
		super();
	}

	/**
	 * Starts the given activity class with an empty explicit Intent, passing no extras or flags.
	 */
	protected void startOtherActivity(Class act) {
		Intent intent = new Intent();
		intent.setClass(this, act);
		startActivity(intent);

	}

}
