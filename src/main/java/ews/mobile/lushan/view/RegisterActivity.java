/*
 * Single-form registration screen that takes a user name, password, nickname and mobile number and
 * checks that none is empty. It then calls DoSome.register on a worker thread while a spinner that
 * cannot be cancelled stays on screen. The reply passes through the shared result field to the UI
 * thread via handler. There stop turns it into a MobileUser, stores it with AppLoadManager and
 * closes the screen, or writes an error into registerMsg.
 */
package ews.mobile.lushan.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.entity.MobileUser;
import ews.mobile.lushan.exception.LogicException;
import ews.mobile.lushan.service.DoSome;
import ews.mobile.lushan.utils.AndroidTools;

import org.json.JSONException;

public class RegisterActivity extends FrameMenuActivity{
	private EditText registerUser,registerPwd,registerNice,registerMobile;
	private TextView registerMsg;
	private CheckBox checkBox;
	/**
	 * Written only by registerRunnable just before stop is posted, so stop always reads the reply
	 * of the latest request.
	 */
	private String result="";
	private ProgressDialog progressDialog;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.register);
		registerUser=(EditText)findViewById(R.id.registerUser);
		registerPwd=(EditText)findViewById(R.id.registerPwd);
		registerNice=(EditText)findViewById(R.id.registerNice);
		registerMobile=(EditText)findViewById(R.id.registerMobile);
		registerMsg=(TextView)findViewById(R.id.registerMsg);
		checkBox=(CheckBox) findViewById(R.id.checkBox);
		
		
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Checked shows the password as plain text, and unchecked restores masking;
					// postInvalidate asks the field to redraw with the new transformation.
					if(isChecked)
					{
						registerPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}else
					{
						registerPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					registerPwd.postInvalidate();
				}
			});
		
		String mobileNO=AndroidTools.getPhoneNumber(this);
		// The form is prefilled only when the device number has exactly 11 characters after
		// trimming, so a 13-character number leaves both fields blank.
		if(mobileNO.trim().length()==11)
		{
			registerUser.setText(mobileNO);
			registerMobile.setText(mobileNO);
		}
		
		Button quxiao=(Button)findViewById(R.id.btnQuxiao);
		quxiao.setVisibility(View.VISIBLE);
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button btnRegister=(Button)findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// User name and password are checked before mobile and nickname, so when
				// everything is empty only the user-name prompt appears.
				if(registerUser.getText().toString().length()!=0&&registerPwd.getText().toString().length()!=0)
				{
					if(registerMobile.getText().toString().length()!=0&&registerNice.getText().toString().length()!=0)
					{
						// Clears any earlier error before a new request starts.
						registerMsg.setText("");
						register();
					}else
					{
						registerMsg.setText("请输入手机号昵称");
					}
					
				}else
				{
					registerMsg.setText("请输入用户名和密码");
				}

			}
		});
	}

	@Override
	protected void back(View view) {
		finish();
	}

	@Override
	protected String getTopTitle() {
		return "快速注册";
	}
	
	public void register(){
		// Each call builds a fresh dialog into the field, and stop dismisses whichever one was
		// built last.
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("网络连接中");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Runs the network call off the UI thread; the field texts are read on that worker thread.
		new Thread(registerRunnable).start();
	}
	Runnable registerRunnable=new Runnable() {
		
		@Override
		public void run() {
			result="";
			result=DoSome.register(registerUser.getText().toString(), registerPwd.getText().toString(),registerNice.getText().toString(),registerMobile.getText().toString());

			handler.post(stop);
		}
	}; 
	/**
	 * Created when the activity object is constructed on the UI thread, so runnables posted to it
	 * can update views.
	 */
	Handler handler=new Handler();
	Runnable stop=new Runnable() {
		
		@Override
		public void run() {
			try {
				// A JSONException from parsing the reply shows the network prompt, while a
				// LogicException shows the message it carries.
				MobileUser mobileUser=MobileUser.loginResult(result);
				AppLoadManager.setMobileUser(mobileUser);
				finish();
			} catch (JSONException e) {
				registerMsg.setText("请连接网络");
			} catch (LogicException e) {
				registerMsg.setText(e.getMessage());
			}
			// Reached after success and after either catch, so the spinner is removed in every
			// outcome, including after finish.
			progressDialog.dismiss();
		}
	};
}
