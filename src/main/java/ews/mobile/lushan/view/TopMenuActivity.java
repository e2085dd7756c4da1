/*
 * Shared frame for the five main modules. Each subclass sets its layout in create, then the parent
 * wires the top menu: the item for the current class is highlighted, and every other item starts
 * its module with a 1-based "index" extra.
 */
package ews.mobile.lushan.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ews.mobile.lushan.R;

/**
 * 五个主要模块（首页、预订、景点、周边、贴士）的框架类，统一顶部菜单
 * 
 */
public abstract class TopMenuActivity extends Activity {
	/** 顶部菜单按钮，顺序与菜单的index（1-5）一致 */
	private static final int[] MENU_IDS = { R.id.menuSy, R.id.menuYd,
			R.id.menuJd, R.id.menuSh, R.id.menuTs };
	/** 各菜单打开的页面 */
	private static final Class<?>[] MENU_ACTIVITIES = { IndexActivity.class,
			YdActivity.class, JdActivity.class, ShActivity.class,
			TsActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// create()中设置页面布局，布局中包含顶部菜单top
		create(savedInstanceState);
		// MENU_IDS and MENU_ACTIVITIES are read by the same index, so both arrays must keep the
		// same length and order. A menu id missing from the layout gives null and a
		// NullPointerException below.
		for (int i = 0; i < MENU_IDS.length; i++) {
			View menu = findViewById(MENU_IDS[i]);
			final Class<?> target = MENU_ACTIVITIES[i];
			final int index = i + 1;
			// Exact class match: the page's own menu item is highlighted and gets no listener, so
			// tapping it does nothing.
			if (target == getClass()) {
				// 标记当前模块
				menu.setSelected(true);
				continue;
			}
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TopMenuActivity.this, target);
					// index is the 1-based position, e.g. the third item (JdActivity) sends 3.
					intent.putExtra("index", index);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 对应于Activity的onCreate(Bundle savedInstanceState)，须设置页面布局
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void create(Bundle savedInstanceState);

}
