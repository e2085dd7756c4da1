/*
 * Checks a verification code and a repeated new password on the main thread, then calls
 * DoSome.updPwd on a worker thread. It returns to the main thread through the handler to show the
 * outcome. The expected code and the phone number arrive as String extras. The result field
 * carries the server reply from the worker to updPost.
 */
package ews.mobile.lushan.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import ews.mobile.lushan.R;
import ews.mobile.lushan.service.DoSome;
import ews.mobile.lushan.utils.NetUtils;

/**
 * 忘记密码后修改密码：输入短信验证码和两次新密码
 */
public class UpdPwdActivity extends Activity {
	private EditText yz, pwd, cpwd;
	private String yzm, number, result;
	private ProgressDialog progressDialog;
	/**
	 * Created along with the activity on the main thread, so updPost, posted from the worker, runs
	 * where views and dialogs may be touched.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd);
		yzm = getIntent().getStringExtra("yzm");
		number = getIntent().getStringExtra("number");
		yz = (EditText) findViewById(R.id.yz);
		pwd = (EditText) findViewById(R.id.pwd);
		cpwd = (EditText) findViewById(R.id.cpwd);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("连接中");
		progressDialog.setCancelable(false);

		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String p = pwd.getText().toString();
				// A null yzm extra never equals the input, so in that case every attempt is
				// rejected as a wrong code.
				if (!yz.getText().toString().trim().equals(yzm)) {
					NetUtils.DyInfo(getBaseContext(), "请输入正确的验证码");
				} else if (p.length() == 0 || !p.equals(cpwd.getText().toString())) {
					// Reached when the code matches. The password is not trimmed, so spaces count,
					// and an empty password is refused even when both fields match.
					NetUtils.DyInfo(getBaseContext(), "两次输入的密码不一致或为空");
				} else {
					// The dialog cannot be cancelled, which blocks a second submission until
					// updPost dismisses it.
					progressDialog.show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							result = DoSome.updPwd(number, p);
							// result is a plain field written here and read in updPost; posting
							// through the handler hands it over to the main thread.
							handler.post(updPost);
						}
					}).start();
				}
			}
		});
		findViewById(R.id.btnQuxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	Runnable updPost = new Runnable() {
		@Override
		public void run() {
			progressDialog.dismiss();
			DoSome.Result r = DoSome.result(result);
			NetUtils.DyInfo(getBaseContext(), "修改密码" + r.getCn());
			// Only Code0000 closes the screen; any other result leaves the fields in place for
			// another try.
			if (r == DoSome.Result.Code0000) {
				finish();
			}
		}
	};
}
