/*
 * Registers shadows for every test that leave tab code to the real framework. A shadow with no
 * @Implementation methods forwards every call to the real class. Each empty shadow extends the
 * shadow of its class's superclass: TabActivity is an ActivityGroup and TabHost a ViewGroup.
 * TabSpec is not a view, so its shadow extends nothing.
 */
package cn.dradario.apps;

import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part (robolectric.properties names these for every test): Robolectric's own TabActivity,
 * TabHost and TabSpec shadows keep the tabs in a list and start no tab activity. These empty
 * shadows stand in their place, so the platform's real tab code runs, as on a device.
 */
public class RealTabs {
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** No SDK sandbox on this host: a tab's activity is a plain activity. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		/**
		 * Replaces the static check, answering false for every intent.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
