/*
 * Releases the database, copies its assets and ensures LushanServer runs, then starts
 * IndexActivity with extra index 1. One test checks that the guide pager's dots follow the current
 * page. The other checks the dialogs opened by the weather bar and the Back key. dot compares
 * drawable resource ids, not pixels.
 */
package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import ews.mobile.lushan.R;
import ews.mobile.lushan.utils.Db4oUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.LushanServer;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	IndexActivity index;

	@Before
	public void start() {
		Context app = RuntimeEnvironment.getApplication();
		Db4oUtils.releaseDB();
		Db4oUtils.copyAssets(app);
		LushanServer.ensureStarted();
		index = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("index", 1)).setup().get();
	}

	/**
	 * getCreatedFromResId gives the drawable resource that dot i's background was loaded from,
	 * which shows whether that dot is current.
	 */
	int dot(int i) {
		ViewGroup dots = (ViewGroup) index.findViewById(R.id.viewGroup);
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	/** 引导页五页带小点（景点图片打开所标景点见 ScenicActivityTest） */
	@Test
	public void pagerDots() {
		assertEquals(5, ((ViewGroup) index.findViewById(R.id.viewGroup)).getChildCount());
		// Page 0 is current at start, so dot 0 uses move and dot 4 uses dot_normal; after
		// setCurrentItem(4) the two swap.
		assertEquals(R.drawable.move, dot(0));
		assertEquals(R.drawable.dot_normal, dot(4));
		ViewPager pager = (ViewPager) index.findViewById(R.id.indexGuidePages);
		pager.setCurrentItem(4);
		assertEquals(R.drawable.dot_normal, dot(0));
		assertEquals(R.drawable.move, dot(4));
	}

	/** 点天气栏弹出景点切换，选一项得到“整合对接中”的提示；返回键询问退出 */
	@Test
	public void scenicSwitchAndBackAsksToExit() {
		index.findViewById(R.id.weather).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("景点切换", shadowOf(choose).getTitle().toString());
		// The chooser must list one row for each entry of scenic_array.
		assertEquals(index.getResources().getStringArray(R.array.scenic_array).length,
				choose.getListView().getAdapter().getCount());
		// Picking row 1 is expected to show the not-yet-available message.
		shadowOf(choose).clickOnItem(1);
		assertEquals("感谢您的关注，景点正在整合对接中！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Back goes straight to onKeyDown and must ask for confirmation instead of closing the
		// screen.
		index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
