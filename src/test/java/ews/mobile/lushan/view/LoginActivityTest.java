/*
 * Robolectric tests of login against the local LushanServer: users are registered through the
 * DoSome client, then the login screen or the home page's popup is filled and clicked. Login
 * answers arrive from a background thread and are posted back, so each test polls with until,
 * which drains the main looper between checks. The logged-in user is static state in
 * AppLoadManager and is cleared before every test, so one test's login cannot satisfy another's
 * assertions. Other test classes reuse until, newPhone and newUser.
 */
package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.service.DoSome;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.server.LushanServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/** 等后台线程把结果贴回主线程 */
	static void until(BooleanSupplier ok) throws InterruptedException {
		// Up to 400 rounds of 25 ms, about ten seconds in all, before failing.
		for (int i = 0; i < 400; i++) {
			// Idling first runs any message the background thread has already posted, so a result
			// that arrived between rounds is seen before sleeping again.
			shadowOf(Looper.getMainLooper()).idle();
			if (ok.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** 一个新的 11 位手机号 */
	static String newPhone() {
		// Microseconds modulo one billion, padded to nine digits and prefixed with "13", always
		// give 11 characters; for example 5 microseconds gives "13000000005". Calls at different
		// microseconds usually get different numbers, so repeated runs rarely hit an already
		// registered phone.
		return "13" + String.format("%09d", System.nanoTime() / 1000 % 1000000000L);
	}

	/** 在服务器上注册一个用户（用户名即手机号），返回手机号 */
	static String newUser(String pwd) {
		String phone = newPhone();
		// Registration must answer Code0000, so a server failure stops the test here rather than
		// later as a confusing login error.
		assertEquals(DoSome.Result.Code0000, DoSome.result(DoSome.register(phone, pwd, "游客", phone)));
		return phone;
	}

	/**
	 * Works on any view holding the login form, either the activity's decor view or the popup's
	 * content view; the click comes last so the fields and checkbox are set first.
	 */
	static void fill(View form, String user, String pwd, boolean remember) {
		((EditText) form.findViewById(R.id.loginUser)).setText(user);
		((EditText) form.findViewById(R.id.loginPwd)).setText(pwd);
		((CheckBox) form.findViewById(R.id.checkBox)).setChecked(remember);
		form.findViewById(R.id.btnLogin).performClick();
	}

	@Before
	public void setUp() {
		LushanServer.ensureStarted();
		// Clears the static user an earlier test may have left logged in.
		AppLoadManager.setMobileUser(null);
	}

	/** 登录并记住：记下自动登录（下次启动的自动登录见 AppLoadManagerTest） */
	@Test
	public void rememberedLoginIsKeptForTheNextStart() throws Exception {
		String phone = newUser("pw123");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		fill(login.getWindow().getDecorView(), phone, "pw123", true);
		until(() -> login.isFinishing());
		assertEquals(phone, AppLoadManager.getMobileUser().getMobilephone());
		// Remember-me is recorded as the isAutoLogin flag in the USER_DATA preferences.
		assertTrue(login.getSharedPreferences(ApplicationConfig.USER_DATA, 0).getBoolean("isAutoLogin", false));
	}

	/** 空字段的提示；服务器答复的密码错误提示 */
	@Test
	public void emptyFieldsAndWrongPassword() throws Exception {
		String phone = newUser("pw123");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		final TextView msg = (TextView) login.findViewById(R.id.loginMsg);
		fill(login.getWindow().getDecorView(), phone, "", false);
		// The empty password is rejected locally, so the message is already set without waiting.
		assertEquals("请输入用户名和密码", msg.getText().toString());
		fill(login.getWindow().getDecorView(), phone, "wrong", false);
		// The wrong password needs a server round trip, so wait until the message text is
		// non-empty.
		until(() -> msg.getText().length() > 0);
		assertEquals(DoSome.Result.Code0001.getCn(), msg.getText().toString());
		assertFalse(login.isFinishing());
		assertNull(AppLoadManager.getMobileUser());
	}

	static PopupWindow popup(IndexActivity index) {
		index.findViewById(R.id.loginBanner).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The popup is held in the private field mPopupWindow and read by reflection; renaming
		// that field breaks this helper.
		PopupWindow popup = ReflectionHelpers.getField(index, "mPopupWindow");
		assertTrue(popup.isShowing());
		return popup;
	}

	/** 首页的登录弹出框：按钮都有高度；登录后显示用户名，再点则询问注销 */
	@Test
	public void homePopupLogsInAndOut() throws Exception {
		String phone = newUser("pw9");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("index", 1)).setup().get();
		final TextView loginText = (TextView) index.findViewById(R.id.loginText);
		PopupWindow popup = popup(index);
		for (int id : new int[] { R.id.checkBox, R.id.btnLogin, R.id.btnRegister, R.id.btnForget }) {
			// A height of zero would mean the control was not laid out inside the popup.
			assertTrue(popup.getContentView().findViewById(id).getHeight() > 0);
		}
		fill(popup.getContentView(), phone, "pw9", false);
		until(() -> AppLoadManager.getMobileUser() != null);
		assertEquals(phone, loginText.getText().toString());
		assertFalse(popup.isShowing());

		index.findViewById(R.id.loginBanner).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否注销？", shadowOf(ask).getMessage().toString());
		// Confirming the dialog logs out, and the label must return to the loginText resource
		// string.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(AppLoadManager.getMobileUser());
		assertEquals(index.getString(R.string.loginText), loginText.getText().toString());
	}

	/** 首页弹出框的忘记密码：已注册的手机号收到验证码，打开修改密码页 */
	@Test
	public void homePopupForgottenPasswordOpensUpdPwd() throws Exception {
		String phone = newUser("pw7");
		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("index", 1)).setup().get();
		PopupWindow popup = popup(index);
		popup.getContentView().findViewById(R.id.btnForget).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(phone);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Intent[] upd = new Intent[1];
		// The one-element array lets the lambda keep the intent it found, since a lambda cannot
		// assign a local variable.
		until(() -> (upd[0] = shadowOf(index).getNextStartedActivity()) != null);
		assertEquals(UpdPwdActivity.class.getName(), upd[0].getComponent().getClassName());
		assertEquals(phone, upd[0].getStringExtra("number"));
		// The code passed as "yzm" must be exactly six digits.
		assertTrue(upd[0].getStringExtra("yzm").matches("\\d{6}"));
		assertFalse(popup.isShowing());
	}
}
