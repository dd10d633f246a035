package com.nortaro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.parse.ParseReset;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.NewsServer;

/** Runs the app in its host, Robolectric, against the stand-in servers of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		NewsServer.start();
	}

	@After
	public void resetParse() {
		ParseReset.reset();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The app's settings, before any screen has opened them. */
	static SharedPreferences prefs() {
		return app().getSharedPreferences(app().getString(R.string.app_name), 0);
	}

	/** Starts the app as its launcher icon does. */
	static Activity launch() throws Exception {
		return start(app().getPackageManager().getLaunchIntentForPackage("com.nortaro"));
	}

	/** Starts and shows the activity that an intent names, as Android does. */
	static <T extends Activity> T start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Waits for the activity to start another, and starts that one. */
	static <T extends Activity> T follow(Activity activity) throws Exception {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return start(shadowOf(activity).getNextStartedActivity());
	}

	/** Does what makes a screen load from the news API, and waits until it has loaded. */
	static <T> T load(Callable<T> action) throws Exception {
		ProgressDialog before = BaseActivity.dialog;
		T result = action.call();
		waitFor(() -> BaseActivity.dialog != before && !BaseActivity.dialog.isShowing());
		return result;
	}

	/** Runs the main thread until the app's background work is done. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
