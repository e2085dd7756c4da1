/*
 * Provides the login screen, with links to registration and password recovery. The login button
 * checks for empty fields and shows a progress dialog that cannot be cancelled. DoSome.login then
 * runs on a background thread and stores its response in result, and stop is posted back through
 * handler. stop parses the response into a MobileUser, saves or clears the auto-login settings,
 * registers the user with AppLoadManager and closes, or else shows an error and dismisses the
 * dialog. The forgot-password flow asks for a phone number and calls DoSome.forgetPwd on a worker
 * thread. It then opens UpdPwdActivity or posts one of the ok, no and fail messages through
 * handler.
 */
package ews.mobile.lushan.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.entity.MobileUser;
import ews.mobile.lushan.exception.LogicException;
import ews.mobile.lushan.service.DoSome;
import ews.mobile.lushan.utils.AndroidTools;
import ews.mobile.lushan.utils.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录窗体
 * 
 */
public class LoginActivity extends Activity {
	private EditText loginUser;
	private EditText loginPwd;
	private TextView loginMsg;
	private CheckBox checkBox;
	/**
	 * Written by the worker in loginRunnable and read by stop on the main thread. stop reads it
	 * only after the worker has posted it.
	 */
	private String result="";
	private ProgressDialog progressDialog;
	/**
	 * Created during activity construction on the main thread, so every runnable posted to it runs
	 * on the UI thread and can touch widgets and dialogs.
	 */
	Handler handler=new Handler();
	Runnable ok = new Runnable() {
		public void run() {
			NetUtils.DyInfo(getBaseContext(), "验证码已下发，请查收！");
		}
	};
	Runnable no = new Runnable() {
		public void run() {
			// 显示弹窗
			new AlertDialog.Builder(LoginActivity.this)// 需要context对象，匿名内部类中，需要指定对象

			.setIcon(android.R.drawable.ic_dialog_info).setTitle("错误")
					.setMessage("该用户不存在！").setPositiveButton("确定", null)
					.show();
		}
	};
	// 应答缺失或无法解析
	Runnable fail = new Runnable() {
		public void run() {
			NetUtils.DyInfo(getBaseContext(), "网络连接异常，请检查您的网络");
		}
	};
	/**
	 * On success the activity finishes. A JSONException shows a connect-to-network message and a
	 * LogicException shows its own message. The dialog is dismissed in all three cases.
	 */
	Runnable stop=new Runnable(){
		public void run(){
			try{
				MobileUser mobileUser=MobileUser.loginResult(result);
				//是否自动登录
				SharedPreferences userData=getSharedPreferences("UserData",MODE_PRIVATE);
				
			      
				// Checked stores the name, password and isAutoLogin=true. Unchecked writes only
				// isAutoLogin=false, leaving any name and password saved earlier.
				if(checkBox.isChecked()){
					SharedPreferences.Editor write=userData.edit();
					write.putString("userName",loginUser.getText().toString());
					write.putString("userPwd", loginPwd.getText().toString());
					write.putBoolean("isAutoLogin", true);
					write.commit();
				}else{
					SharedPreferences.Editor write=userData.edit();
					write.putBoolean("isAutoLogin", false);
					write.commit();
				}
				AppLoadManager.setMobileUser(mobileUser);
				LoginActivity.this.finish();
			}catch (JSONException e) {
				loginMsg.setText("请连接网络");
			}catch(LogicException le){
				loginMsg.setText(le.getMessage());
			}
			//将ProgressDialog给关闭掉
			progressDialog.dismiss();
		}
	};
	Runnable loginRunnable=new Runnable(){
		public void run(){
			// result is cleared before the request so that stop parses only this attempt's
			// response.
			result="";
			result=DoSome.login(loginUser.getText().toString(), loginPwd.getText().toString());
			handler.post(stop);
		}
	};
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// An already registered user closes the screen before any widgets are wired. Only
		// setContentView has run by then.
		if(AppLoadManager.getMobileUser()!=null){
			this.finish();
			return;
		}
		loginUser = (EditText) this.findViewById(R.id.loginUser);
		loginPwd = (EditText) this.findViewById(R.id.loginPwd);
		loginMsg = (TextView) this.findViewById(R.id.loginMsg);
		checkBox=(CheckBox)this.findViewById(R.id.checkBox);
		
		String mobileNO = AndroidTools.getPhoneNumber(this);
		// 判断是否是手机号
		if (mobileNO != null && mobileNO.trim().length() == 11) {
			loginUser.setText(mobileNO);
		}
		
		
		//登录按钮点击事件
		Button btnLogin=(Button)this.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both fields only need to be non-empty, so a name made of spaces passes and is
				// sent as typed.
				if(loginUser.getText().toString().length()==0||loginPwd.getText().toString().length()==0){
					loginMsg.setText("请输入用户名和密码");
				}else{
					loginMsg.setText("");
					login();
				}
			}
        });
        //注册按钮点击事件
        Button btnRegister=(Button)this.findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration reuses the launching intent and closes the login screen, so leaving
				// registration does not return here.
				Intent intent=getIntent();
				intent.setClass(LoginActivity.this,RegisterStepActivity.class);
				startActivity(intent);			
				LoginActivity.this.finish();
			}
        });
        //忘记密码
        Button btnForget=(Button)this.findViewById(R.id.btnForget);
        btnForget.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
		       final EditText phone=new EditText(LoginActivity.this);
		       new AlertDialog.Builder(LoginActivity.this)
		       .setTitle("请输入手机号！")
		       .setIcon(android.R.drawable.ic_dialog_info)
		       .setView(phone)
		       .setPositiveButton(
		         "确定", new DialogInterface.OnClickListener() {
		          @Override
		          public void onClick(DialogInterface dialog, int which) {
		        	  // The raw text must be exactly 11 characters. The number passed on later is
		        	  // the trimmed text.
		        	  if(phone.getText().toString().length()!=11){
		        		 NetUtils.DyInfo(getBaseContext(), "请输入正确的手机号！"); 
		        	  }else{
		        	  if(!NetUtils.isNetworkAvailable(getBaseContext())){
		        			NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
		        			return;
		        		} 
		        		new Thread(new Runnable() {
		        			public void run() {
		        				String result = DoSome.forgetPwd(phone
		        						.getText().toString()); 
		        				try {
		        					JSONObject jsonObject = new JSONObject(result);
		        					String code = jsonObject.getString("recode");
		        					if ("0000".equals(code)) {//code=0000说明验证码已下发
		        						// 弹一个对话框提示验证码已下发
		        						new Thread(new Runnable() {
		        							public void run() {
		        								handler.post(ok);
		        							}
		        						}).start();
		        						// code is reused to hold the "yzm" value, which is passed
		        						// on with the trimmed number to UpdPwdActivity.
		        						code = jsonObject.getString("yzm");
		        						//跳转到修改密码页面
		        						Intent intent = getIntent();
		        						intent.putExtra("yzm", code);
		        						intent.putExtra("number", phone.getText().toString().trim());
		        						intent.setClass(getBaseContext(),
		        								UpdPwdActivity.class);
		        						finish();
		        						startActivity(intent);
		        					} else {// 弹一个alertDialog，提示用户不存在
		        						new Thread(new Runnable() {
		        							public void run() {
		        								handler.post(no); 
		        							}
		        						}).start();
		        					}
		        				} catch (Exception e) {
		        					// Any failure lands here and posts fail: the request result
		        					// cannot be parsed, or "recode" is missing. If "recode" is
		        					// "0000" but "yzm" is missing, ok has already been posted, so
		        					// both messages appear.
		        					Log.e("dd",
		        							"33333333333333333333388888888888888888888888888888888888888888888888888-"
		        									+ e.getLocalizedMessage());
		        					handler.post(fail);

		        				}
		        			}
		        		}).start();
		        	  }
		          }

				
		         })
		          .setNegativeButton("取消",null).show(); 
		           
				
			}	
        });
        
	}
	/**
	 * 登录的方法
	 */
	public void login(){
		// A new dialog is made for each attempt and assigned to the field that stop later
		// dismisses.
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("网络连接中");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
		progressDialog.setCancelable(false);// 不能按下退回键取消
		progressDialog.show();
		// The network call runs off the UI thread. Its outcome reaches the UI only through
		// handler.post(stop).
		new Thread(loginRunnable).start();
	}
}
