/*
 * Three-step registration wizard keyed on a phone number. Step 1 sends the number through
 * DoSome.sendYzm, step 2 compares the typed code with the code returned in that reply, and step 3
 * takes the password twice and calls DoSome.register. Only one of the three step views is visible
 * at a time, and the title text changes with it. Each request runs on a new thread, stores its
 * reply in result and posts a runnable to handler. That runnable maps DoSome.result to a success,
 * already-registered or network message, then dismisses the one progress dialog built in create.
 */
package ews.mobile.lushan.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.entity.MobileUser;
import ews.mobile.lushan.exception.LogicException;
import ews.mobile.lushan.service.DoSome;
import ews.mobile.lushan.utils.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterStepActivity extends FrameMenuActivity {

	private ProgressDialog progressDialog;
	/**
	 * Bound to the UI thread at construction, so posted runnables may touch views.
	 */
	private Handler handler = new Handler();

	private View vStep1, vStep2, vStep3;

	private EditText registerUser, registerYzm, registerPwd, registerPwd2;
	private Button btnRegisterStep1, btnRegisterStep2, btnRegister;

	/**
	 * yzm stays null until sendYzmPost parses a Code0000 reply; result is shared by both requests
	 * and overwritten by each.
	 */
	private String yzm, result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.register_step);

		vStep1 = findViewById(R.id.registerStep1);
		// The wizard starts on step 1 with the other two steps hidden.
		vStep1.setVisibility(View.VISIBLE);
		vStep2 = findViewById(R.id.registerStep2);
		vStep2.setVisibility(View.GONE);
		vStep3 = findViewById(R.id.registerStep3);
		vStep3.setVisibility(View.GONE);

		registerUser = (EditText) findViewById(R.id.registerUser);
		registerYzm = (EditText) findViewById(R.id.registerYzm);
		registerPwd = (EditText) findViewById(R.id.registerPwd);
		registerPwd2 = (EditText) findViewById(R.id.registerPwd2);

		btnRegisterStep1 = (Button) findViewById(R.id.btnRegisterStep1);
		btnRegisterStep1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				step1();
			}
		});

		btnRegisterStep2 = (Button) findViewById(R.id.btnRegisterStep2);
		btnRegisterStep2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				step2();
			}
		});

		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwd1 = registerPwd.getText().toString();
				String pwd2 = registerPwd2.getText().toString();
				// Registration runs only when the two password fields hold exactly the same text;
				// otherwise a message is shown and step 3 stays visible.
				if (pwd1.equals(pwd2)) {
					register();
				} else {
					NetUtils.DyInfo(getBaseContext(), "重复密码不一致");
				}
			}
		});

		// One dialog is built once and reused by both requests; setCancelable(false) keeps the
		// back key from closing it while a request is pending.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("连接中");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
	}

	private void register() {
		progressDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				result = "";
				// the phone number doubles as nickname and mobile
				result = DoSome
						.register(registerUser.getText().toString(),
								registerPwd.getText().toString(), registerUser
										.getText().toString(), registerUser
										.getText().toString());
				handler.post(registerPost);
			}
		}).start();
	}

	Runnable registerPost = new Runnable() {

		@Override
		public void run() {
			// Code0000 means success and Code0002 means the number is already registered; any
			// other code falls to the network message.
			switch (DoSome.result(result)) {
			case Code0000:
				try {
					// A successful code can still fail here if the reply cannot be parsed into a
					// MobileUser, and then the user stays on step 3.
					MobileUser mobileUser = MobileUser.loginResult(result);
					AppLoadManager.setMobileUser(mobileUser);
					finish();
				} catch (JSONException e) {
					NetUtils.DyInfo(getBaseContext(), "网络连接异常，请检查您的网络");
				} catch (LogicException e) {
					NetUtils.DyInfo(getBaseContext(), e.getMessage());
				}
				break;

			case Code0002:
				NetUtils.DyInfo(getBaseContext(), "您的手机号码已被注册");
				break;

			default:
				NetUtils.DyInfo(getBaseContext(), "网络连接异常，请检查您的网络");
				break;
			}

			// Runs after every branch, so the spinner is never left showing.
			progressDialog.dismiss();
		}
	};

	private void step2() {
		// The null check makes any input fail until step 1 has succeeded.
		if (yzm != null && registerYzm.getText().toString().equals(yzm)) {
			vStep1.setVisibility(View.GONE);
			vStep2.setVisibility(View.GONE);
			vStep3.setVisibility(View.VISIBLE);
			topTitle.setText("注册->设置密码");
		} else {
			NetUtils.DyInfo(getBaseContext(), "请输入正确的验证码");
		}
	}

	private void step1() {
		// Needs exactly 11 characters after trimming; for example a 10-digit entry is rejected
		// before any request is sent.
		if (registerUser.getText().toString().trim().length() != 11) {
			NetUtils.DyInfo(getBaseContext(), "请输入正确的手机号码");
		} else {

			progressDialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					result = "";
					result = DoSome.sendYzm(registerUser.getText().toString());
					handler.post(sendYzmPost);
				}
			}).start();
		}
	}

	Runnable sendYzmPost = new Runnable() {

		@Override
		public void run() {
			switch (DoSome.result(result)) {
			case Code0000:
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws JSONException when the reply lacks "yzm", and then the view
					// stays on step 1 with the network message.
					yzm = jsonObject.getString("yzm");
					vStep1.setVisibility(View.GONE);
					vStep2.setVisibility(View.VISIBLE);
					vStep3.setVisibility(View.GONE);
					topTitle.setText("注册->短信验证");
				} catch (JSONException e) {
					NetUtils.DyInfo(getBaseContext(), "网络连接异常，请检查您的网络");
				}
				break;

			case Code0002:
				NetUtils.DyInfo(getBaseContext(), "您的手机号码已被注册");
				break;

			default:
				NetUtils.DyInfo(getBaseContext(), "网络连接异常，请检查您的网络");
				break;
			}

			progressDialog.dismiss();
		}
	};

	@Override
	protected void back(View view) {
		finish();
	}

	@Override
	protected String getTopTitle() {
		// Title for step 1; step2 and sendYzmPost replace it through topTitle as the steps
		// advance.
		return "注册->获取验证码";
	}

}
