package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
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
		// 启动时取回天气并缓存（ApplicationConfig.weatherInit），首页显示缓存
		LushanServer.ensureStarted();
		ApplicationConfig.weatherInit(app);
		index = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("index", 1)).setup().get();
	}

	int dot(int i) {
		ViewGroup dots = (ViewGroup) index.findViewById(R.id.viewGroup);
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	/** 引导页五页带小点；景点图片打开对应景点详情 */
	@Test
	public void pagerDotsAndSpots() {
		assertEquals(5, ((ViewGroup) index.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(R.drawable.move, dot(0));
		assertEquals(R.drawable.dot_normal, dot(4));
		ViewPager pager = (ViewPager) index.findViewById(R.id.indexGuidePages);
		pager.setCurrentItem(4);
		assertEquals(R.drawable.dot_normal, dot(0));
		assertEquals(R.drawable.move, dot(4));

		index.findViewById(R.id.index_guide_image10).performClick();
		Intent spot = shadowOf(index).getNextStartedActivity();
		assertEquals(ScenicActivity.class.getName(), spot.getComponent().getClassName());
		assertEquals(11, spot.getIntExtra(IndexActivity.NAME, 0));
		pager.setCurrentItem(0);
		index.findViewById(R.id.index_guide_image1).performClick();
		assertEquals(19, shadowOf(index).getNextStartedActivity().getIntExtra(IndexActivity.NAME, 0));
	}

	/** 缓存的明天天气：文字、温度与图标 */
	@Test
	public void showsCachedWeather() {
		SharedPreferences data = index.getSharedPreferences(ApplicationConfig.WEATHER_PREFS_NAME, 0);
		assertFalse(data.getString("weather1", "").isEmpty());
		assertEquals(data.getString("weather1", ""), ((TextView) index.findViewById(R.id.indexWeather)).getText().toString());
		assertEquals(data.getString("temp1", ""), ((TextView) index.findViewById(R.id.indexWeatherTempe)).getText().toString());
		ImageView icon = (ImageView) index.findViewById(R.id.indexWeatherIcon);
		assertEquals(AppLoadManager.weatherIconL[data.getInt("img1", -1)], shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/** 点天气栏弹出景点切换，选一项得到“整合对接中”的提示；返回键询问退出 */
	@Test
	public void scenicSwitchAndBackAsksToExit() {
		index.findViewById(R.id.weather).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("景点切换", shadowOf(choose).getTitle().toString());
		assertEquals(index.getResources().getStringArray(R.array.scenic_array).length,
				choose.getListView().getAdapter().getCount());
		shadowOf(choose).clickOnItem(1);
		assertEquals("感谢您的关注，景点正在整合对接中！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
