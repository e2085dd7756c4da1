/*
 * Checks the two ways the five sections are reached. The first is JdActivity's top menu, which
 * starts each other section with its position as the "index" extra. The second is MainActivity's
 * tab host. MENUS and SCREENS are paired by position, and both tests rely on that order.
 */
package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.utils.Db4oUtils;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	static final int[] MENUS = { R.id.menuSy, R.id.menuYd, R.id.menuJd, R.id.menuSh, R.id.menuTs };
	static final Class<?>[] SCREENS = { IndexActivity.class, YdActivity.class, JdActivity.class,
			ShActivity.class, TsActivity.class };

	/** 顶部菜单从景点页打开其余四个模块，各带自己的index；每个模块打开后标记自己的菜单 */
	@Test
	public void topMenuSwitchesTheFiveSections() {
		// Release, copy and open the Db4o database in that order, so the screens start against a
		// fresh copy from the assets.
		Db4oUtils.releaseDB();
		Db4oUtils.copyAssets(RuntimeEnvironment.getApplication());
		Db4oUtils.initDB(RuntimeEnvironment.getApplication());
		JdActivity jd = Robolectric.buildActivity(JdActivity.class).setup().get();
		for (int i = 0; i < MENUS.length; i++) {
			jd.findViewById(MENUS[i]).performClick();
			Intent next = shadowOf(jd).getNextStartedActivity();
			// Clicking the menu of the section already shown must start nothing.
			if (SCREENS[i] == JdActivity.class) {
				// 当前模块：已标记，不再打开
				assertTrue(jd.findViewById(MENUS[i]).isSelected());
				assertNull(next);
				continue;
			}
			assertEquals(SCREENS[i].getName(), next.getComponent().getClassName());
			// The extra is the 1-based position: the home menu at index 0 sends 1, and the tips
			// menu at index 4 sends 5.
			assertEquals(i + 1, next.getIntExtra("index", 0));
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) SCREENS[i], next).setup().get();
			for (int j = 0; j < MENUS.length; j++) {
				// Only the menu at the screen's own position may be selected; for YdActivity at i
				// = 1 that is menuYd alone.
				assertEquals(i == j, screen.findViewById(MENUS[j]).isSelected());
			}
		}
	}

	/** MainActivity以标签页承载同样五个模块，首页在前 */
	@Test
	public void mainActivityHostsFiveTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		String[] labels = { "首页", "预订", "景点", "周边", "贴士" };
		// 标签的tag是内嵌Activity的id，各标签不同才不会切换时重建
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < SCREENS.length; i++) {
			main.getTabHost().setCurrentTab(i);
			ShadowTabSpec tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec());
			assertEquals(SCREENS[i].getName(), tab.getContentAsIntent().getComponent().getClassName());
			assertEquals(labels[i], ((TextView) tab.getIndicatorAsView()).getText().toString());
			// Set.add returns false on a duplicate tag, which fails the assertion.
			assertTrue(ids.add(main.getTabHost().getCurrentTabTag()));
		}
	}
}
