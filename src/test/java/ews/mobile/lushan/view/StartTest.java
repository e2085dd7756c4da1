package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ews.mobile.lushan.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.server.LushanServer;

/**
 * The start, run as a user starts the app: the launcher activity that the manifest declares,
 * the loader, then the welcome guide on a first start and home on the next. Prints each screen
 * that opens and what it shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() {
		// before the application starts, so that its version and weather fetch reach the stand-in
		LushanServer.ensureStarted();
	}

	@Test
	public void firstStartShowsTheWelcomeGuideAndTheNextStartGoesHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		waitFor(new Check() {
			public boolean ok() {
				return app.getSharedPreferences(ApplicationConfig.WEATHER_PREFS_NAME, 0).contains("temp1");
			}
		});

		Activity welcome = start(app);
		assertEquals(WelcomeActivity.class, welcome.getClass());
		assertTrue(app.getSharedPreferences("app_config", 0).contains("firststart"));
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.guidePages);
		pager.setCurrentItem(3);
		welcome.findViewById(R.id.endImage).performClick();
		Activity home = open(app, shadowOf(app).getNextStartedActivity());
		assertEquals(IndexActivity.class, home.getClass());

		// the next start, as a new process: home directly, filled from the weather cache
		ReflectionHelpers.setStaticField(ApplicationConfig.class, "runState", false);
		home = start(app);
		assertEquals(IndexActivity.class, home.getClass());
		assertEquals(app.getSharedPreferences(ApplicationConfig.WEATHER_PREFS_NAME, 0).getString("temp1", null),
				((TextView) home.findViewById(R.id.indexWeatherTempe)).getText().toString());
		assertNotNull(((android.widget.ImageView) home.findViewById(R.id.indexWeatherIcon)).getDrawable());
	}

	/** Starts the launcher activity and follows the loader to the screen that it opens. */
	private static Activity start(final Application app) throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity loading = open(app, launch);
		assertEquals(LoadingActivity.class, loading.getClass());
		final Intent[] next = new Intent[1];
		waitFor(new Check() {
			public boolean ok() {
				shadowOf(Looper.getMainLooper()).idle();
				next[0] = shadowOf(app).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return open(app, next[0]);
	}

	private static Activity open(Application app, Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		StringBuilder shown = new StringBuilder();
		texts(activity.getWindow().getDecorView(), shown);
		System.out.println("screen: " + type.getSimpleName() + shown);
		return activity;
	}

	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			out.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	interface Check {
		boolean ok();
	}

	private static void waitFor(Check check) throws InterruptedException {
		boolean ok = check.ok();
		for (int i = 0; i < 600 && !ok; i++) {
			Thread.sleep(50);
			ok = check.ok();
		}
		assertTrue(ok);
	}
}
