/*
 * Tests the realtime camera screens against LushanServer. The list screen fills its ListView
 * asynchronously, so the tests wait with LoginActivityTest.until. RealActivity's playback state is
 * read from its private int fields by reflection through field. The text helper comes from
 * WeatherTest.
 */
package ews.mobile.lushan.view;

import static ews.mobile.lushan.view.LoginActivityTest.until;
import static ews.mobile.lushan.view.WeatherTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import ews.mobile.lushan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.LushanServer;

@RunWith(RobolectricTestRunner.class)
public class RealTest {

	@Before
	public void server() {
		LushanServer.ensureStarted();
	}

	private static int field(Object o, String name) {
		// ReflectionHelpers returns the field value as an object, and the Integer cast unboxes it,
		// so the field must hold an int.
		return (Integer) ReflectionHelpers.getField(o, name);
	}

	/** 贴士的真实游：服务器的摄像头列表，选一个登录设备，确认提示后播放，返回时停止并清理 */
	@Test
	public void listsCamerasAndPlaysOne() throws Exception {
		TsActivity ts = Robolectric.buildActivity(TsActivity.class, new Intent().putExtra("index", 5)).setup().get();
		ts.findViewById(R.id.btnReal).performClick();
		RealListActivity list = Robolectric.buildActivity(RealListActivity.class, shadowOf(ts).getNextStartedActivity()).setup().get();
		final ListView cameras = (ListView) list.findViewById(R.id.realList);
		// The adapter is set only once the list arrives, so null means still loading.
		until(() -> cameras.getAdapter() != null);
		assertEquals(3, cameras.getAdapter().getCount());
		// Row 1, the second camera, is built from the adapter and its button is clicked directly.
		Button camera = (Button) cameras.getAdapter().getView(1, null, cameras).findViewById(R.id.btnRealItem);
		assertEquals("庐山街心公园", camera.getText().toString());
		camera.performClick();

		RealActivity real = Robolectric.buildActivity(RealActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("庐山街心公园", text(real, R.id.topText));
		assertTrue(text(real, R.id.views).startsWith("街心公园"));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("使用WIFI连接观看真实游，效果更好!", shadowOf(notice).getMessage().toString());
		// Confirming the WiFi notice starts loading; idling lets the posted toast appear.
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("数据加载中...", ShadowToast.getTextOfLatestToast());
		// Non-negative play and port handles mean playback was started.
		assertTrue(field(real, "m_iPlayID") >= 0);
		assertTrue(field(real, "m_iPort") >= 0);

		real.findViewById(R.id.btnTopBack).performClick();
		// Going back resets both handles to -1 as well as finishing.
		assertEquals(-1, field(real, "m_iPlayID"));
		assertEquals(-1, field(real, "m_iPort"));
		assertTrue(real.isFinishing());
	}

	/** 没有设备地址时登录失败，只提示，不播放 */
	@Test
	public void loginFailsWithoutAnAddress() {
		// Only the name extra is given, with no device address.
		RealActivity real = Robolectric.buildActivity(RealActivity.class, new Intent().putExtra("name", "庐山街区")).setup().get();
		assertEquals("服务器连接失败，请稍候再试！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(-1, field(real, "m_iLogID"));
		// The description is still filled from the name even though login failed.
		assertTrue(text(real, R.id.views).startsWith("牯岭街"));
	}

	/** 列表取不到时提示检查网络 */
	@Test
	public void listFailsWithoutServer() throws Exception {
		// Builds the list while the server is down; the toast is polled because the failure is
		// reported from a background result.
		WeatherTest.serverDown(() -> {
			RealListActivity list = Robolectric.buildActivity(RealListActivity.class, new Intent()).setup().get();
			until(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			// The adapter stays null when the list could not be fetched.
			assertNull(((ListView) list.findViewById(R.id.realList)).getAdapter());
		});
	}
}
