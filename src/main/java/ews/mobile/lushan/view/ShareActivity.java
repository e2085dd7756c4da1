/*
 * Prefills an SMS that recommends a scenic spot and hands it to the phone's messaging app. The
 * spot name comes from Db4oUtils, looked up with the int extra "name". The user can edit the text
 * and enters a number, and the send button builds a smsto intent from both.
 */
package ews.mobile.lushan.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.utils.Db4oUtils;
import ews.mobile.lushan.utils.NetUtils;

/**
 * 分享景点：用短信把景点发给朋友
 */
public class ShareActivity extends Activity {
	private EditText txtCont;
	private EditText phone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		// Fallback name, kept when the lookup throws; the exception is ignored so the screen still
		// opens.
		String name = "庐山";
		try {
			name = Db4oUtils.getScenicNameById(getIntent().getIntExtra("name", 0));
		} catch (Exception e) {
		}
		((TextView) findViewById(R.id.txtName)).setText(name);
		txtCont = (EditText) findViewById(R.id.txtCont);
		txtCont.setText("我正在用《智慧庐山》游览" + name + "，风景很美，推荐你也来看看！");
		phone = (EditText) findViewById(R.id.phone);
		findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = phone.getText().toString().trim();
				// Only an empty number after trimming is rejected; any other input goes into the
				// smsto URI as typed.
				if (number.length() == 0) {
					NetUtils.DyInfo(getBaseContext(), "请输入手机号码！");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
				// sms_body carries the text as the user left it, edited or not.
				intent.putExtra("sms_body", txtCont.getText().toString());
				startActivity(intent);
			}
		});
	}
}
