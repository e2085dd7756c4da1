/*
 * Drives the update prompt on IndexActivity against LushanServer, whose advertised version each
 * test sets. home either fetches the version XML into ApplicationConfig.versionXml or leaves it
 * equal to the URL (the not-fetched case), then starts the home screen. With a newer version,
 * accepting the dialog must download the APK and start an install intent. The file named by that
 * intent must match the server's copy byte for byte.
 */
package ews.mobile.lushan.core.appManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import ews.mobile.lushan.R;
import ews.mobile.lushan.utils.HttpRequest;
import ews.mobile.lushan.view.ApplicationConfig;
import ews.mobile.lushan.view.IndexActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.LushanServer;

/** The update check on home. A plain Application, so that no fetch of ApplicationConfig races the test's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest {

	private IndexActivity home(int serverVersion, boolean fetched) {
		LushanServer.ensureStarted();
		LushanServer.setVersion(serverVersion);
		// Set before buildActivity, because setup() runs the activity's start-up right away.
		ApplicationConfig.versionXml = fetched ? HttpRequest.ConnServerForResult(ApplicationConfig.VERSION_URL)
				: ApplicationConfig.VERSION_URL;
		return Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("index", 1)).setup().get();
	}

	@After
	public void tearDown() {
		// Both values are static, so they are reset here; later tests then start from server
		// version 1 and the not-fetched value.
		LushanServer.setVersion(1);
		ApplicationConfig.versionXml = ApplicationConfig.VERSION_URL;
	}

	@Test
	public void newerVersionAsksThenDownloadsAndInstalls() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		IndexActivity home = home(2, true);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.soft_update_title), shadowOf(ask).getTitle().toString());
		assertEquals(home.getString(R.string.soft_update_info), shadowOf(ask).getMessage().toString());
		// The positive button starts the download. Idling the main looper lets the progress dialog
		// appear.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(progress.findViewById(R.id.update_progress));

		Intent install = null;
		// Waits up to 100 rounds of 100 ms for the next started activity. If none starts, install
		// stays null and the next line throws NullPointerException.
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(home).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/travel/lushan.apk")),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// The progress dialog must be closed once the install intent has been sent.
		assertFalse(progress.isShowing());
	}

	@Test
	public void sameVersionOrNotFetchedShowsNothing() {
		// getLatestAlertDialog keeps its value across both starts within this test, so each null
		// means no dialog has been shown so far.
		home(1, true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		home(2, false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
