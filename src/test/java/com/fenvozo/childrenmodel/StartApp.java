package com.fenvozo.childrenmodel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the manifest's launcher activity in Robolectric, as the phone's launcher icon
 * would, follows each activity it starts and prints what each screen shows.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Starts the launcher activity and each one it starts; returns the last screen. */
	public static Activity start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The manifest's launcher intent, the same one the icon sends.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		// Stops when no activity was started, or when the started intent names no component, such
		// as an implicit settings intent.
		while (intent != null && intent.getComponent() != null) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, intent).setup().get();
			// Runs posted work so an activity that starts the next one later is still followed.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + type.getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
			print(activity.getWindow().getDecorView());
			// Follows only the first activity this screen started; any later ones stay in the
			// queue.
			intent = shadowOf(app).getNextStartedActivity();
		}
		return activity;
	}

	private static void print(View view) {
		// A hidden view is skipped with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint, so empty input fields still print their prompt.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("   " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void run() throws Exception {
		start();
	}
}
