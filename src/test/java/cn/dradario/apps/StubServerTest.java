/*
 * Checks the server's paging and account rules through ApiClient. The app list comes back in
 * pages, where the second argument is the offset and the first item carries the total count.
 * Register and login answer resultCode 0 only for a new name or the right password, and
 * NinetwoApplication.loginUser is set only on success.
 */
package cn.dradario.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-in server's own rules (stubs/StoreServer.java), as the app's ApiClient meets them. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

	@Rule
	public final AppStart.Host host = new AppStart.Host();

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void listsArePagedByAppNumberWithTheTotalInTheFirstItem() {
		ApiClient api = ApiClient.getInstance(context());
		AppInfo[] first = api.getAppInfo(32, 0);
		// The second page starts right after the first, at offset first.length.
		AppInfo[] rest = api.getAppInfo(32, first.length);
		// Assumes two pages cover the whole catalog: the total must equal both pages together.
		assertEquals(first[0].appCount, first.length + rest.length);
		Set<Integer> ids = new HashSet<Integer>();
		for (AppInfo a : first)
			ids.add(a.id);
		for (AppInfo a : rest)
			assertTrue("page 2 repeats " + a.id, ids.add(a.id));
		// Past the end the page is empty, which the client reads as null.
		assertNull(api.getAppInfo(32, first[0].appCount));
	}

	@Test
	public void loginIsRefusedForAWrongPasswordOrAnUnknownName() {
		ApiClient api = ApiClient.getInstance(context());
		// nanoTime keeps the name unique, so registering does not meet an account from an earlier
		// run.
		String name = "u" + System.nanoTime();
		assertEquals(0, api.register(name, "mail@example.org", "secret", 0).resultCode);
		// Registering the same name again is refused even with other details.
		assertNotEquals(0, api.register(name, "other@example.org", "other", 0).resultCode);
		// Cleared so the check below shows that failed logins leave no user behind.
		NinetwoApplication.loginUser = null;
		assertNotEquals(0, api.login(name, "wrong", 1).resultCode);
		assertNotEquals(0, api.login("x" + name, "secret", 1).resultCode);
		assertNull(NinetwoApplication.loginUser);
		assertEquals(0, api.login(name, "secret", 1).resultCode);
		assertEquals(name, NinetwoApplication.loginUser.userName);
	}
}
