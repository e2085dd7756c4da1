/*
 * Abstract base Activity that wires a shared top bar of back button, top button and title for
 * every subclass. A static list tracks each instance from onCreate until onDestroy, so the top
 * button can finish them all at once. Subclasses supply their layout in create, the title text and
 * the back action.
 */
package ews.mobile.lushan.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ews.mobile.lushan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面框架类，页面可以继承此类，统一顶部后退按钮、返回最顶层按钮和标题栏
 * 
 */

public abstract class FrameMenuActivity extends Activity {
	TextView topTitle;// 页面顶部标题栏上标题
	protected Button top;// 顶部Top按钮区域Button
	private Button back;// 顶部后退按钮
	/**
	 * Shared by all subclasses and holds every instance created and not yet destroyed.
	 */
	private static final List<FrameMenuActivity> frameMenuActivities = new ArrayList<FrameMenuActivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 添加到activity集合
		frameMenuActivities.add(this);
		super.onCreate(savedInstanceState);
		// create runs before the lookups below, so it must set a layout containing btnTopBack,
		// btnTop and topText, or findViewById returns null and setting the listeners throws.
		create(savedInstanceState);
		back = (Button) findViewById(R.id.btnTopBack);
		back.setOnClickListener(new View.OnClickListener() {// 后退事件
					@Override
					public void onClick(View v) {
						back(v);
					}
				});
		top = (Button) findViewById(R.id.btnTop);
		top.setOnClickListener(new View.OnClickListener() {// 返回最顶层页面
					@Override
					public void onClick(View v) {

						for (FrameMenuActivity fma : frameMenuActivities) {
							fma.finish();
						}

					}
				});
		topTitle = (TextView) findViewById(R.id.topText);
		topTitle.setText(getTopTitle());
	}

	@Override
	protected void onDestroy() {
		// 从activity集合中移除
				frameMenuActivities.remove(this);
				super.onDestroy();
				System.gc();
	}

	/**
	 * 对应于Activity的onCreate(Bundle savedInstanceState)
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void create(Bundle savedInstanceState);

	protected abstract String getTopTitle();// 设置标题栏上标题

	protected abstract void back(View v);// 点击返回按钮触发事件

}
