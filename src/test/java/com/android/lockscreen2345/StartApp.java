/*
 * Drives the app end to end under Robolectric: it starts StandInServer, creates and starts every
 * service the application asked for at start-up, then builds the launcher activity and follows the
 * chain of activities each one starts. Every screen gets about 2 s of real time and main-looper
 * work before its view tree is printed and its screenshot saved. The tour ends when an activity
 * starts nothing or starts an intent without a component.
 */
package com.android.lockscreen2345;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lockscreen2345.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, not a test: the host creates SLAppication, starts the
 * services it asks for and the launcher activity, and follows each activity it starts. For each
 * screen it prints the views shown and saves a screenshot to target/screen-NAME.png. Run it with
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// getNextStartedService pops from the application's queue of started services, so each is
		// built once; services started while another handles its command join the queue and are
		// run too.
		Intent service = shadowOf(app).getNextStartedService();
		while (service != null) {
			Robolectric.buildService(Class.forName(service.getComponent().getClassName())
					.asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
			service = shadowOf(app).getNextStartedService();
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity;
		while (intent != null) {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			// 20 rounds of 100 ms give background threads real time, and each idle delivers what
			// they posted, before the screen is captured.
			for (int i = 0; i < 20; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
			}
			show(activity);
			intent = shadowOf(activity).getNextStartedActivity();
			// An intent without a component, such as a share or view action, names no class to
			// build, so the tour stops there.
			if (intent != null && intent.getComponent() == null) {
				break;
			}
		}
	}

	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		print(root, "");
		// A decor view of zero width or height would make createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids of 0 or less, View.NO_ID among them, are left off the line.
		String id = view.getId() > 0 ? idName(view) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static String idName(View view) {
		try {
			// Ids made in code have no resource entry, so the lookup throws and the bare number is
			// printed instead.
			return " #" + view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return " #" + view.getId();
		}
	}
}
