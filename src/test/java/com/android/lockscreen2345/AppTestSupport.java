/*
 * Resets the app's static state between Robolectric tests. freshState first waits, polling and
 * running the main looper, until the city list thread, the request pool and the task queues are
 * quiet; then it drops the preference and database singletons, deletes the database file, empties
 * every queue and resets the service's call state. waitFor and toast help tests whose work
 * finishes on other threads.
 */
package com.android.lockscreen2345;

import android.os.Looper;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.network.RequestExecutor;
import com.android.lockscreen2345.service.KeyGuardService;
import com.common.task.Task;
import com.common.task.TaskManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app keeps its preferences, database, request pool and image queues in static fields, which
 * outlive a test. Each test starts from fresh ones: the work an earlier test left running ends
 * first, so that none of it lands in the next test.
 */
public final class AppTestSupport {

	public static void freshState() throws Exception {
		// Up to 200 rounds of 50 ms, about 10 s; each round idles the main looper so results
		// posted by background work are delivered and that work can end. Past the limit it carries
		// on without failing.
		for (int i = 0; i < 200 && (cityListLoading() || requestsRunning() || imageLoadsRunning()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle delivers what the last round posted.
		shadowOf(Looper.getMainLooper()).idle();
		ReflectionHelpers.setStaticField(AppPrefs.class, "prefs", null);
		ReflectionHelpers.setStaticField(Class.forName("com.android.lockscreen2345.database.DatabaseHelper"), "sInstance", null);
		RuntimeEnvironment.getApplication().deleteDatabase("db.db");
		Map<String, TaskManager> queues = ReflectionHelpers.getStaticField(TaskManager.class, "queues");
		for (TaskManager queue : queues.values()) {
			// Emptying pending and zeroing running means no task queued by an earlier test runs in
			// this one, and the count starts from zero.
			ReflectionHelpers.<Map<?, ?>>getField(queue, "pending").clear();
			ReflectionHelpers.setField(queue, "running", 0);
		}
		ReflectionHelpers.setStaticField(KeyGuardService.class, "callState", 0);
	}

	/** Polls every 50 ms for up to 10 s, running the main looper each round; fails if never done. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Checked once before any sleep, so an already true condition returns at once.
		boolean ok = done.call();
		for (int i = 0; i < 200 && !ok; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			ok = done.call();
		}
		assertTrue("not done within 10 s", ok);
	}

	/** The text of the latest toast; ToastUtil shows it in its own view. Null when none was shown. */
	public static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static boolean cityListLoading() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matched by the end of the class name, so the thread is found without referring to
			// its class.
			if (thread.getClass().getName().endsWith("CityListLoader") && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	private static boolean requestsRunning() {
		ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(RequestExecutor.class, "sExecutor");
		// A pool not yet created counts as idle; otherwise active threads or queued work both
		// count as running.
		return pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
	}

	private static boolean imageLoadsRunning() {
		int running = ReflectionHelpers.getStaticField(Task.class, "STATE_FINISHED");
		Map<String, TaskManager> queues = ReflectionHelpers.getStaticField(TaskManager.class, "queues");
		for (TaskManager queue : queues.values()) {
			for (Object task : ReflectionHelpers.<Map<?, ?>>getField(queue, "pending").values()) {
				if (ReflectionHelpers.<Integer>getField(task, "state") == running) {
					return true;
				}
			}
		}
		return false;
	}
}
