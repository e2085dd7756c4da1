/*
 * Runs AppLoadManager on the Robolectric application and checks what one load leaves behind:
 * database records, NetUtils.scenicList and the static mobile user. load is also used by other
 * tests. Each listener call is tagged when it arrives off the main thread, so comparing with
 * "[start, complete]" also checks the thread. The auto-login test registers a fresh phone number
 * with LushanServer first.
 */
package ews.mobile.lushan.core.appManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import ews.mobile.lushan.service.DoSome;
import ews.mobile.lushan.utils.Db4oUtils;
import ews.mobile.lushan.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.LushanServer;

@RunWith(RobolectricTestRunner.class)
public class AppLoadManagerTest {

	/** Runs the app's loader as LoadingActivity does (startLoad twice) and waits for its end; returns the listener's calls. */
	public static List<String> load() throws InterruptedException {
		final List<String> calls = new ArrayList<String>();
		AppLoadManager manager = new AppLoadManager(RuntimeEnvironment.getApplication());
		manager.setAppLoadListerer(new LoadListener() {
			private void add(String call) {
				// A call made on another thread gets " off main" appended, which breaks the string
				// comparison.
				calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
			}

			public void loadError(String error) {
				add("error " + error);
			}

			public void onLoadStart() {
				add("start");
			}

			public void onLoadCancel() {
				add("cancel");
			}

			public void onLoadComplete() {
				add("complete");
			}
		});
		manager.startLoad();
		manager.startLoad();
		// Polls up to 1000 times at 20 ms, about 20 seconds, idling the main looper each round.
		// Waiting stops as soon as two calls are recorded.
		for (int i = 0; i < 1000 && calls.size() < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return calls;
	}

	private static void remember(String user, String pwd, boolean autoLogin) {
		// Stores the remembered name, password and auto-login flag in the UserData preferences.
		// commit writes them before the next load starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
				.putString("userName", user).putString("userPwd", pwd).putBoolean("isAutoLogin", autoLogin).commit();
	}

	@Test
	public void loadsDatabaseAndRecordsThenCompletesOnMainThread() throws Exception {
		// Clears static state left by earlier tests. scenicList starts empty, so the 30 entries
		// checked below come from this load.
		AppLoadManager.setMobileUser(null);
		NetUtils.scenicList = new ArrayList<String>();
		remember("", "", false);
		assertEquals("[start, complete]", load().toString());
		assertEquals(11, Db4oUtils.getHotel().size());
		assertEquals(8, Db4oUtils.getTicket().size());
		assertTrue(Db4oUtils.getHappyById(11).contains("庐山婺源三清山景德镇五日游"));
		assertTrue(Db4oUtils.getSpecialtyById(15).contains("sp15_2.jpg"));
		assertEquals(7, new org.json.JSONArray(Db4oUtils.getRepastList(1)).length());
		assertEquals(30, NetUtils.scenicList.size());
		assertEquals("美庐#voice19", NetUtils.scenicList.get(19));
		assertNull(AppLoadManager.getMobileUser());
	}

	@Test
	public void logsInTheRememberedUserOnlyWhenAutoLoginIsOn() throws Exception {
		LushanServer.ensureStarted();
		// The number is "139" followed by nanoTime % 100000000 plus 100000000. For example, a
		// nanoTime ending in 00000042 gives 139100000042, so each run registers a new user.
		String phone = "139" + (System.nanoTime() % 100000000L + 100000000L);
		assertEquals(DoSome.Result.Code0000, DoSome.result(DoSome.register(phone, "pw123", "游客", phone)));

		AppLoadManager.setMobileUser(null);
		remember(phone, "pw123", false);
		assertEquals("[start, complete]", load().toString());
		assertNull(AppLoadManager.getMobileUser());

		// The same password with auto-login on must now log the user in during the load.
		remember(phone, "pw123", true);
		assertEquals("[start, complete]", load().toString());
		assertEquals(phone, AppLoadManager.getMobileUser().getName());

		// a wrong remembered password leaves nobody logged in, and the load still completes
		AppLoadManager.setMobileUser(null);
		remember(phone, "wrong", true);
		assertEquals("[start, complete]", load().toString());
		assertNull(AppLoadManager.getMobileUser());
	}
}
