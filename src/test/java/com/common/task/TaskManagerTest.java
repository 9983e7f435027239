/*
 * Checks TaskManager's queue when names clash. Seven Jobs fill the running slots, each blocked on
 * a latch, and then a job with a running one's name is added. Job's doInBackground waits on its
 * gate for up to 10 s and onResult records its label, so done shows which jobs finished. Every Job
 * has the key jobs, which TaskManager.get takes together with the name.
 */
package com.common.task;

import com.android.lockscreen2345.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The task queue that the image loader runs its downloads in. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

	@Before
	public void fresh() throws Exception {
		AppTestSupport.freshState();
	}

	/** Runs until its gate opens, then reports its label. */
	private static final class Job extends Task<Void, String> {
		private final String name;
		private final String label;
		private final CountDownLatch gate;
		private final List<String> done;

		Job(String name, String label, CountDownLatch gate, List<String> done) {
			this.name = name;
			this.label = label;
			this.gate = gate;
			this.done = done;
		}

		@Override
		public String doInBackground() {
			try {
				// The 10 s cap keeps a latch that is never opened from blocking the worker
				// forever.
				gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			return label;
		}

		@Override
		public void onResult(String result) {
			super.onResult(result);
			done.add(result);
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getKey() {
			return "jobs";
		}
	}

	@Test
	public void aTaskQueuedInPlaceOfARunningOneOfItsNameRunsAfterIt() throws Exception {
		CountDownLatch first = new CountDownLatch(1);
		CountDownLatch others = new CountDownLatch(1);
		List<String> done = new ArrayList<String>();
		TaskManager.add(new Job("job0", "first", first, done));
		for (int i = 1; i < 7; i++) {
			TaskManager.add(new Job("job" + i, "other", others, done));
		}
		// Runs whatever the additions posted to the main looper before the clashing job is added.
		shadowOf(getMainLooper()).idle();
		// All seven slots are taken, so this one waits in the queue under the running one's name.
		Job again = new Job("job0", "again", new CountDownLatch(0), done);
		TaskManager.add(again);
		// get must return the queued job, not the running one of the same name.
		assertSame(again, TaskManager.get("jobs", "job0"));
		// Releasing the first job frees its place; again's gate has count 0, so it finishes as
		// soon as it runs.
		first.countDown();
		try {
			AppTestSupport.waitFor(() -> done.contains("again"));
		} finally {
			// Releases the six others even when the wait fails, so their threads do not stay
			// blocked for up to 10 s.
			others.countDown();
		}
	}
}
