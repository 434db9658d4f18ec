package com.fendetro.engexchina;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared set-up: one external storage folder for the whole run (Constant.DB_TOPATH is fixed at its
 * first use), mounted before each test; media players that can play any source and are recorded;
 * and the app started the way a user starts it, at LoveLoading.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * One folder per JVM process: DB_TOPATH is fixed at first use, so every test in the run must
	 * share it.
	 */
	static final File STORAGE = new File(System.getProperty("java.io.tmpdir"),
			"engexchina-sd-" + ProcessHandle.current().pid());
	static final File DATA = new File(STORAGE, ".fendetro/.xiaoq");
	final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void mountStorage() {
		STORAGE.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every source reports a 100 ms length with no preparation delay, so create() succeeds
		// without real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Each player is recorded so tests can count the toast sounds played.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts LoveLoading, waits for the data and returns the intent of the screen it opened. */
	static Intent startApp() {
		LoveLoading loading = Robolectric.buildActivity(LoveLoading.class).setup().get();
		// Done when LoveLoading either starts the next screen or finishes without starting one.
		waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null || loading.isFinishing());
		return shadowOf(loading).getNextStartedActivity();
	}

	static <T extends Activity> ActivityController<T> launch(Class<T> screen) {
		// Running LoveLoading first makes the dictionary data ready for the screen under test.
		startApp();
		return Robolectric.buildActivity(screen).setup();
	}

	static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		startApp();
		// The intent is retargeted to the given screen; its extras are kept.
		return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
	}

	static String nextScreen(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The text of the latest toast, NewDataToast's own view included. */
	static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// NewDataToast uses its own view, so its text is read from that view rather than from
		// ShadowToast.
		TextView message = toast.getView() == null ? null
				: (TextView) toast.getView().findViewById(R.id.new_data_toast_message);
		return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, 10 s at most. */
	static void waitFor(BooleanSupplier condition) {
		waitFor(condition, 10000);
	}

	/** Gives background work that shows nothing the time to end. */
	static void settle() {
		// A condition that never holds makes this a fixed 300 ms of running the looper.
		waitFor(() -> false, 300);
	}

	/** Waits, without running the main looper, until the handler has this many messages queued. */
	static void waitForQueued(Handler handler, int count) {
		long end = System.currentTimeMillis() + 10000;
		int queued = 0;
		while (queued < count && System.currentTimeMillis() < end) {
			queued = 0;
			// Reads the main queue's private message list by reflection; because the looper is not
			// run, the messages stay queued and can be counted.
			MessageQueue queue = Looper.getMainLooper().getQueue();
			// Locks the queue as MessageQueue does itself, so a post from another thread cannot
			// change the list during the walk.
			synchronized (queue) {
				for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
					queued += m.getTarget() == handler ? 1 : 0;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Each pass also moves the paused clock 100 ms forward, so delayed posts become due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
