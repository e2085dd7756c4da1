/*
 * Runs the splash screen, which starts the app's data loading and then moves on to the first real
 * screen. If the app is already marked running it closes at once. Otherwise it requests a launcher
 * shortcut once, records the display size and plays a frame animation. onResume either starts
 * AppLoadManager or, on the first resume with no network, hands the manager to a network-settings
 * helper. When loading completes, the app is marked started and WelcomeActivity or IndexActivity
 * opens depending on a stored preference.
 */
package ews.mobile.lushan.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.core.appManager.DataSave;
import ews.mobile.lushan.core.appManager.LoadListener;
import ews.mobile.lushan.utils.AndroidTools;

/** 
 * 加载页面以及业务功能加载
 * 
 */
public class LoadingActivity extends Activity{
	private AnimationDrawable animationDrawable; // 动画实体类
	private AppLoadManager appLoadManager;
	/**
	 * first makes sure the animation is started only on the first draw pass. flag makes sure the
	 * network-settings prompt is offered only once, so a later resume goes straight to loading.
	 */
	private boolean first=true;
	private boolean flag=false;
	/**是否进行升级的标志*/
	private boolean isUpdate=true;
	
	/**
	 * 页面的生命开始的时候的方法
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//关闭窗体
		if(ApplicationConfig.isRunState()){
			// ApplicationConfig.startUp is called when loading completes, so a later launch while
			// that state holds finishes before any layout or loader is created.
			finish();
			return;
		}
		//创建快捷图标
		initShortcut();
		setContentView(R.layout.loading);
		//设置窗体的宽度和高度
		WindowManager windowManager=(WindowManager)getSystemService(WINDOW_SERVICE);
		// Stores the default display's width and height for use through DataSave.
		DataSave.SetWindowsWidthHeigth(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
		//获取加载图片框
		ImageView loadImageView = (ImageView) findViewById(R.id.loading_imageView);
		//设置帧动画
		loadImageView.setImageResource(R.drawable.welcome_animation);
		animationDrawable = (AnimationDrawable) loadImageView.getDrawable();
		//获取图像添加监视器
		loadImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if(first){
					animationDrawable.start();
					first=false;
				}
				return true;
			}
		});
		//实例化加载管理类
		appLoadManager=new AppLoadManager(getBaseContext());
		appLoadManager.setAppLoadListerer(new LoadListener() {
			/**
			 * 加载完成后回调的方法
			 */
			@Override
			public void onLoadComplete() {
				// 设置系统运行状态
				ApplicationConfig.startUp();
				Intent intent=null;
				SharedPreferences sp=getSharedPreferences("app_config",Context.MODE_PRIVATE);
				// "firstshow" defaults to true when the key is absent. This activity only reads
				// it, so it leads to WelcomeActivity until the key is stored as false.
				if(sp.getBoolean("firstshow", true)){
					intent=new Intent(LoadingActivity.this, WelcomeActivity.class);
				}else{
					intent=new Intent(LoadingActivity.this,IndexActivity.class);
					intent.putExtra("index", 1);
				}
				startActivity(intent);
				// The splash is finished after starting the next screen so that back does not
				// return to it.
				finish();
			}

			@Override
			public void onLoadStart() {
			}
			@Override
			public void onLoadCancel() {				
			}
			@Override
			public void loadError(String message) {
				//加载异常
				Log.d(LoadingActivity.class.getName(), message);
				// A load failure is only logged and the splash closes without opening another
				// screen.
				finish();
			}

			
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Entering network settings and coming back causes another resume. Because flag is then
		// true, that resume calls startLoad.
		if(!flag&& !AndroidTools.checkNet(getApplicationContext())) {
			//进行网络设置
			AndroidTools.setNetworkMethod(this,appLoadManager);
			flag = true;
		} else
			appLoadManager.startLoad();
	}
	// 生成软件快捷图标
	public void initShortcut() {
		SharedPreferences sp = getSharedPreferences("app_config",
				Context.MODE_PRIVATE);
		// "firststart" defaults to true and is set to false before the broadcast is sent, so the
		// shortcut is requested only on the very first run.
		if (sp.getBoolean("firststart", true)) {
			sp.edit().putBoolean("firststart", false).commit();
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// 快捷方式的标题
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_name));
			// The "duplicate" extra set to false asks the launcher not to add a second copy of an
			// existing shortcut.
			shortcut.putExtra("duplicate", false);
			// 快捷方式的动作
			ComponentName comp = new ComponentName(this.getPackageName(),
					this.getPackageName() + "." + this.getLocalClassName());
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
					new Intent(Intent.ACTION_MAIN).setComponent(comp));
			// 快捷方式的图标
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
					this, R.drawable.icon);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			sendBroadcast(shortcut);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled=false;
		// Back is consumed rather than leaving the splash, and it calls startLoad again.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			//不允许返回
			handled=true;
			appLoadManager.startLoad();
		}else{
			handled = super.onKeyDown(keyCode, event);
	 }
		
		return handled;
	}
	

}
