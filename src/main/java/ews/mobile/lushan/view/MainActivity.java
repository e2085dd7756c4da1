/*
 * Sets up the main screen as a TabActivity with five tabs, in order index, yd, jd, sh and ts. Each
 * tab has an inflated indicator layout and an intent for its activity, and the first tab is
 * selected at start.
 */
package ews.mobile.lushan.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import ews.mobile.lushan.R;

/**
 * 主窗体，5个主要的主要窗体的入口
 *
 */
public class MainActivity extends TabActivity { 
	/**
	 * The field is public and static, so other code can reach the tab host without a reference to
	 * this activity. Each onCreate overwrites it with the newest instance's host.
	 */
	public static TabHost mTabHost;
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏         
		setContentView(R.layout.main);  
		mTabHost=getTabHost();
		Intent intent;
		View view; 
		
		//index
		view=LayoutInflater.from(this).inflate(R.layout.tab_item_sy, null);
		intent=new Intent(this, IndexActivity.class);
		mTabHost.addTab(mTabHost.newTabSpec("sy").setIndicator(view).setContent(intent));
		//yd
		view=LayoutInflater.from(this).inflate(R.layout.tab_item_yd, null);
		intent=new Intent(this, YdActivity.class);
		mTabHost.addTab(mTabHost.newTabSpec("yd").setIndicator(view).setContent(intent));
		//jd
		view=LayoutInflater.from(this).inflate(R.layout.tab_item_jd, null);
		intent=new Intent(this, JdActivity.class);
		mTabHost.addTab(mTabHost.newTabSpec("jd").setIndicator(view).setContent(intent));
		//sh
		view=LayoutInflater.from(this).inflate(R.layout.tab_item_sh, null);
		intent=new Intent(this, ShActivity.class);
		mTabHost.addTab(mTabHost.newTabSpec("sh").setIndicator(view).setContent(intent));
		//ts
		view=LayoutInflater.from(this).inflate(R.layout.tab_item_ts, null);
		intent=new Intent(this, TsActivity.class);
		mTabHost.addTab(mTabHost.newTabSpec("ts").setIndicator(view).setContent(intent));
		
		// Tabs are indexed in the order they were added, so 0 is the IndexActivity tab.
		mTabHost.setCurrentTab(0);
	}  
}
