/*
 * Checks where the launcher chain stops: without the setup flag at the password setup step, with
 * it at home, and in both cases on a screen that stays open.
 */
package com.fenvozo.childrenmodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenvozo.childrenmodel.activity.HomeActivity;
import com.fenvozo.childrenmodel.activity.StepPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunReachesSetup() throws Exception {
		Activity last = StartApp.start();
		assertTrue(last instanceof StepPwdActivity);
		assertFalse(last.isFinishing());
	}

	@Test
	public void completedSetupReachesHome() throws Exception {
		// Set before start() so the first screen already sees it.
		Screens.completeSetup();
		Activity last = StartApp.start();
		assertTrue(last instanceof HomeActivity);
		assertFalse(last.isFinishing());
	}
}
