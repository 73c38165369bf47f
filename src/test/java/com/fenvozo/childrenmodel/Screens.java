/*
 * Test steps shared by the Robolectric tests. open and click both end by draining the main looper,
 * so work they posted has run before the caller asserts.
 */
package com.fenvozo.childrenmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.hkeroaw.erkoahire.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests do as a user does: open the screen an intent names, tap a text, see what opens. */
public final class Screens {

	public static void completeSetup() {
		// Marks first-run setup as done, which StartTest shows moves the launch path from the
		// setup step to home.
		PrefUtil.putBoolean(R.string.sp_complete_set, true, RuntimeEnvironment.getApplication());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the app started, checked against the expected screen. */
	public static Intent next(Class<? extends Activity> expected) {
		// Takes the next unconsumed activity start; if nothing was started it is null and the next
		// line throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs create, start and resume and makes the window visible, so views can be
		// found and clicked.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	public static void click(Activity activity, String text) {
		find(activity.getWindow().getDecorView(), text).performClick();
		idle();
	}

	private static View find(View view, String text) {
		// Depth-first search from the decor view: the first TextView, buttons included, whose text
		// equals the given text exactly is returned, or null when none does, which makes click
		// throw.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
