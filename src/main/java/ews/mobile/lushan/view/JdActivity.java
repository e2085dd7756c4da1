/*
 * Builds a map screen around a WebView that switches between three bundled map pages, and gives
 * the page's JavaScript a bridge that opens a scenic-spot screen. Three tab-like buttons each load
 * one page and swap their backgrounds. They skip the reload when their page is already shown,
 * which is tracked in mode. Three other buttons send the activity's own launching intent on to
 * other screens. The page calls service.forward(id), which checks the network, turns the id into
 * an integer "name" extra on that same intent and starts ScenicActivity.
 */
package ews.mobile.lushan.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;

import ews.mobile.lushan.R;
import ews.mobile.lushan.utils.NetUtils;

/**
 * 景点模块
 * 
 */
public class JdActivity extends TopMenuActivity{
	private WebView webView;
	private Button btnDl;
	private Button btnRwjg;
	private Button btnZrjg;
	private Button btnXly;
	private Button btnXny;
	private Button btnYyy;
	/**
	 * Which map page is showing: 1, 2 or 3 for the three page buttons, in order. It starts at 1 to
	 * match the page loaded at the end of create.
	 */
	private int mode=1;
	/**
	 * Set in create to the launching intent. forward adds extras to it and retargets it, and the
	 * click handlers fetch the same object through getIntent, so extras put here travel with every
	 * later launch.
	 */
	Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * 初始化方法
	 */
	protected void create(Bundle savedInstanceState){
		setContentView(R.layout.jd1);
		//定义控件
		btnDl=(Button)findViewById(R.id.btnDl);
		btnZrjg=(Button)findViewById(R.id.btnZrjg);
		btnRwjg=(Button)findViewById(R.id.btnRwjg);
		btnXly=(Button)findViewById(R.id.btnXly);
		btnXny=(Button)findViewById(R.id.btnXny);
		btnYyy=(Button)findViewById(R.id.btnYyy);
		intent = this.getIntent(); //获取已有的intent对象
		// Each of these three buttons retargets the launching intent with setClass and starts it.
		// Any "name" extra an earlier forward call left on it goes along too.
		btnXly.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=getIntent();
				intent.setClass(JdActivity.this,RouteActivity.class);
				startActivity(intent);	
			}});
		btnXny.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=getIntent();
				intent.setClass(JdActivity.this,VirtualActivity.class);
				startActivity(intent);	
			}});
		btnYyy.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=getIntent();
				intent.setClass(JdActivity.this,ShakeActivity.class);
				startActivity(intent);	
			}});
		//设置监听
		this.btnDl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//当前不是该模式时才切换
				if(mode!=1){
					//按钮的背景图片
					btnDl.setBackgroundResource(R.drawable.dl01);
					btnZrjg.setBackgroundResource(R.drawable.jd_button_zrjg);
					btnRwjg.setBackgroundResource(R.drawable.jd_button_rwjg);
					mode=1;
					// webView is only assigned further down in create, but this listener can fire
					// only after create has returned, so by then it refers to the loaded view.
					webView.loadUrl("file:///android_asset/map/quanj.html");
				}
			}
		});
		this.btnZrjg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern as the first button: highlight this button, reset the other two,
				// record mode 2 and load its page only if it is not already current.
				if(mode!=2){
					btnDl.setBackgroundResource(R.drawable.jd_button_dl);
					btnZrjg.setBackgroundResource(R.drawable.zrjg01);
					btnRwjg.setBackgroundResource(R.drawable.jd_button_rwjg);
					mode=2;
					webView.loadUrl("file:///android_asset/map/zrjg.html");
				}
			}
		});
		this.btnRwjg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 3 counterpart: the third button gets its highlighted drawable while the
				// first two get their normal ones.
				if(mode!=3){
					btnDl.setBackgroundResource(R.drawable.jd_button_dl);
					btnZrjg.setBackgroundResource(R.drawable.jd_button_zrjg);
					btnRwjg.setBackgroundResource(R.drawable.rwjg01);
					mode=3;
					webView.loadUrl("file:///android_asset/map/rwjg.html");
				}
			}
		});
		// 初始化
		webView = (WebView) findViewById(R.id.webView);
		// WebView加载web资源
		// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// Registers the bridge object under the name "service", which is how page script reaches
		// forward(id).
		webView.addJavascriptInterface(new ScenicInterface(), "service");
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setSupportZoom(true); // 支持缩放
		webView.getSettings().setBuiltInZoomControls(true);// 显示内置缩放控件
		// The first page shown is the mode 1 page, so mode's initial value and the visible map
		// agree.
		webView.loadUrl("file:///android_asset/map/quanj.html");

	}
	protected void onResume() {
		super.onResume();
	}
	public void finish() {
		super.finish();
	}

	/**
	 * 供页面中的Javascript调用，打开对应的景点
	 */
	final class ScenicInterface {
	    private Handler handler = new Handler();
	    /**
	     * Without a network it shows a message and opens nothing. Otherwise the id is matched
	     * against the page's element ids, and several ids share one number: "dl_hlt", "rw9hlt" and
	     * "zr12hlt" all put 16. An id that matches none of them returns before any activity
	     * starts.
	     */
	    public void forward(String id) {
	    	//判断网络是否可用
	    	if(!NetUtils.isNetworkAvailable(getBaseContext())){
	    		NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
				return ;
	    	}
	    	if(id.equals("dl_blt"))
	    		intent.putExtra("name", 5);
	    	else if(id.equals("dl_bwg"))
	    		intent.putExtra("name", 4);
	    	else if(id.equals("dl_gl"))
	    		intent.putExtra("name", 7);
	    	else if(id.equals("dl_hj"))
	    		intent.putExtra("name", 9);
	    	else if(id.equals("dl_hlt"))
	    		intent.putExtra("name", 16);
	    	else if(id.equals("dl_hpk"))
	    		intent.putExtra("name", 8);
	    	else if(id.equals("dl_hyf"))
	    		intent.putExtra("name", 15);
	    	else if(id.equals("dl_jxg"))
	    		intent.putExtra("name", 17);
	    	else if(id.equals("dl_llh_xq"))
	    		intent.putExtra("name", 2);
	    	else if(id.equals("dl_llh_yy"))
	    		intent.putExtra("name", 2);
	    	else if(id.equals("dl_lshyjz"))
	    		intent.putExtra("name", 18);
	    	else if(id.equals("dl_lsy"))
	    		intent.putExtra("name", 11);
	    	else if(id.equals("dl_ml"))
	    		intent.putExtra("name", 19);
	    	else if(id.equals("dl_sbs"))
	    		intent.putExtra("name", 20);
	    	else if(id.equals("dl_sdq"))
	    		intent.putExtra("name", 21);
	    	else if(id.equals("dl_smj"))
	    		intent.putExtra("name", 22);
	    	else if(id.equals("dl_wlf"))
	    		intent.putExtra("name", 25);
	    	else if(id.equals("dl_wlt"))
	    		intent.putExtra("name", 24);
	    	else if(id.equals("dl_xrd"))
	    		intent.putExtra("name", 26);
	    	else if(id.equals("dl_zwy"))
	    		intent.putExtra("name", 29);
	    	
	    	//人文景观
	    	else if(id.equals("rw3dls"))
	    		intent.putExtra("name", 6);
	    	else if(id.equals("rw6xrd"))
	    		intent.putExtra("name", 26);
	    	else if(id.equals("rw9hlt"))
	    		intent.putExtra("name", 16);
	    	else if(id.equals("rw11zwy"))
	    		intent.putExtra("name", 29);
	    	else if(id.equals("rw14gyq"))
	    		intent.putExtra("name", 14);
	    	else if(id.equals("rw15bldsy"))
	    		intent.putExtra("name", 3);
	    	
	    	//自然景观
	    	else if(id.equals("zr3xtc"))
	    		intent.putExtra("name", 27);
	    	else if(id.equals("zr6jxg"))
	    		intent.putExtra("name", 17);
	    	else if(id.equals("zr8sdq"))
	    		intent.putExtra("name", 21);
	    	else if(id.equals("zr11smj"))
	    		intent.putExtra("name", 22);
	    	else if(id.equals("zr12hlt"))
	    		intent.putExtra("name", 16);
	    	else if(id.equals("zr13llh"))
	    		intent.putExtra("name", 2);
	    	else if(id.equals("zr14hpk"))
	    		intent.putExtra("name", 8);
	    	else if(id.equals("zr15wlf"))
	    		intent.putExtra("name", 25);
	    	else
	    		return;
	    	// Because the intent is shared and reused, each call overwrites the previous "name"
	    	// value and retargets the intent from whatever screen it last pointed to.
	    	intent.setClass(JdActivity.this, ScenicActivity.class);
			startActivity(intent);
	    }
	    
	}
}
