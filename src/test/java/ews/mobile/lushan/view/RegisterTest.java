/*
 * Tests two registration flows against LushanServer, with the static user cleared first.
 * RegisterStepActivity shows one step panel at a time and moves on only after the server answers.
 * The tests therefore wait for a panel to become visible, or for the screen to finish, with until.
 * The SMS code is read from the activity's private yzm field by reflection. RegisterActivity takes
 * all fields at once and reports problems in its message TextView.
 */
package ews.mobile.lushan.view;

import static ews.mobile.lushan.view.LoginActivityTest.newPhone;
import static ews.mobile.lushan.view.LoginActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.service.DoSome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.LushanServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() {
		LushanServer.ensureStarted();
		AppLoadManager.setMobileUser(null);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** 分步注册：手机号 → 短信验证码 → 两次密码，注册后即登录；已注册的号码不再发码 */
	@Test
	public void registersStepByStep() throws Exception {
		String phone = newPhone();
		final RegisterStepActivity a = Robolectric.buildActivity(RegisterStepActivity.class, new Intent()).setup().get();
		// Seven digits is too short for a phone number, so step one must refuse it with a toast.
		type(a, R.id.registerUser, "1380000");
		a.findViewById(R.id.btnRegisterStep1).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		type(a, R.id.registerUser, phone);
		a.findViewById(R.id.btnRegisterStep1).performClick();
		// Step two appears only after the server replies, so wait for its panel.
		until(() -> shown(a, R.id.registerStep2));
		assertEquals("注册->短信验证", ((TextView) a.findViewById(R.id.topText)).getText().toString());
		// A code that differs from the one the server sent must be refused.
		type(a, R.id.registerYzm, "000");
		a.findViewById(R.id.btnRegisterStep2).performClick();
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		// 服务器经短信下发的验证码
		type(a, R.id.registerYzm, (String) ReflectionHelpers.getField(a, "yzm"));
		a.findViewById(R.id.btnRegisterStep2).performClick();
		// The correct code switches to step three at once, without waiting.
		assertEquals(true, shown(a, R.id.registerStep3));

		type(a, R.id.registerPwd, "abc123");
		// The second password lacks the last character, so the two differ.
		type(a, R.id.registerPwd2, "abc12");
		a.findViewById(R.id.btnRegister).performClick();
		assertEquals("重复密码不一致", ShadowToast.getTextOfLatestToast());
		type(a, R.id.registerPwd2, "abc123");
		a.findViewById(R.id.btnRegister).performClick();
		until(() -> a.isFinishing());
		// Success logs the new user in as well as finishing the screen.
		assertEquals(phone, AppLoadManager.getMobileUser().getMobilephone());
		// The password set in step three must work for a direct server login.
		assertEquals(DoSome.Result.Code0000, DoSome.result(DoSome.login(phone, "abc123")));

		final RegisterStepActivity again = Robolectric.buildActivity(RegisterStepActivity.class, new Intent()).setup().get();
		type(again, R.id.registerUser, phone);
		again.findViewById(R.id.btnRegisterStep1).performClick();
		// The already-registered check needs the server, so the toast is polled.
		until(() -> "您的手机号码已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shown(again, R.id.registerStep2));
	}

	/** 快速注册：必填项提示；注册即登录；用户名重复时显示服务器的提示 */
	@Test
	public void quickRegister() throws Exception {
		String phone = newPhone();
		final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
		TextView msg = (TextView) a.findViewById(R.id.registerMsg);
		a.findViewById(R.id.btnRegister).performClick();
		assertEquals("请输入用户名和密码", msg.getText().toString());
		// Prefixing the fresh phone keeps the user name unique for each run.
		type(a, R.id.registerUser, "lushan" + phone);
		type(a, R.id.registerPwd, "pw1");
		a.findViewById(R.id.btnRegister).performClick();
		// User name and password alone are not enough; nickname and mobile are also required.
		assertEquals("请输入手机号昵称", msg.getText().toString());
		type(a, R.id.registerNice, "小庐");
		type(a, R.id.registerMobile, phone);
		a.findViewById(R.id.btnRegister).performClick();
		until(() -> a.isFinishing());
		assertEquals("小庐", AppLoadManager.getMobileUser().getNiceName());

		final RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
		for (int id : new int[] { R.id.registerUser, R.id.registerPwd, R.id.registerNice, R.id.registerMobile }) {
			// Copies all four values from the first screen, so the second attempt reuses the same
			// user name.
			type(again, id, ((EditText) a.findViewById(id)).getText().toString());
		}
		final TextView msg2 = (TextView) again.findViewById(R.id.registerMsg);
		again.findViewById(R.id.btnRegister).performClick();
		until(() -> msg2.getText().length() > 0);
		// The duplicate name makes the server answer Code0002; its text is shown and the screen
		// stays open.
		assertEquals(DoSome.Result.Code0002.getCn(), msg2.getText().toString());
		assertFalse(again.isFinishing());
	}
}
