/*
 * Drives home and the add-apps screen with fake installed apps. install() registers an activity
 * with a MAIN filter in the shadow package manager, so the app sees it as launchable or as a home
 * app; installApps() also writes each app's allowed flag. Tests then read home's pager pages, tap
 * rows and buttons, and check the intents started and the flags written to PrefUtil.
 */
package com.fenvozo.childrenmodel.activity;

import static com.fenvozo.childrenmodel.Screens.click;
import static com.fenvozo.childrenmodel.Screens.next;
import static com.fenvozo.childrenmodel.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.childrenmodel.Screens;
import com.fenvozo.childrenmodel.domain.AppInfo;
import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.hkeroaw.erkoahire.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void install(String packageName, String category) throws Exception {
		ComponentName component = new ComponentName(packageName, packageName + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(category);
		// Resolution limited to default activities only matches filters that also carry
		// CATEGORY_DEFAULT.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
		if (category.equals(Intent.CATEGORY_HOME)) {
			// A preferred activity for the HOME filter makes this package the resolved default
			// home, which is what brings up home's set-as-default prompt.
			app.getPackageManager().addPreferredActivity(filter, 0, null, component);
		}
	}

	/** Installs count launchable apps, com.kids.app0 and on, and allows the first allowed of them. */
	private void installApps(int count, int allowed) throws Exception {
		// Example: installApps(18, 17) installs com.kids.app0 to com.kids.app17 and allows app0 to
		// app16, leaving app17 installed but not allowed.
		for (int i = 0; i < count; i++) {
			install("com.kids.app" + i, Intent.CATEGORY_LAUNCHER);
			PrefUtil.setAppAllowed("com.kids.app" + i, i < allowed, app);
		}
		Screens.completeSetup();
	}

	/**
	 * Returns the icon grid of one pager page, indexed in home.pageList order.
	 */
	private static ViewGroup page(HomeActivity home, int index) {
		// The support library wraps each fragment's own view in a frame.
		return (ViewGroup) ((ViewGroup) ((Fragment) home.pageList.get(index)).getView()).getChildAt(0);
	}

	private static void assertAction(String action) {
		// Consumes the next started activity, so two calls check two successive starts.
		assertEquals(action, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void homeShowsOnlyAllowedApps16ToAPageAndLaunchesThem() throws Exception {
		// 17 allowed apps at 16 per page give two pages: 16 icons, then 1.
		installApps(18, 17);
		HomeActivity home = open(HomeActivity.class, null);
		assertEquals(2, home.pageList.size());
		assertEquals(16, page(home, 0).getChildCount());
		assertEquals(1, page(home, 1).getChildCount());
		Set<Object> shown = new HashSet<Object>();
		// Icon tags are package names; collecting them in a set shows each of the 17 allowed apps
		// once and the disallowed one not at all.
		for (int i = 0; i < 16; i++) {
			shown.add(page(home, 0).getChildAt(i).getTag());
		}
		shown.add(page(home, 1).getChildAt(0).getTag());
		assertEquals(17, shown.size());
		assertFalse(shown.contains("com.kids.app17"));

		// Clears starts queued while home opened so the start read next is the icon's.
		shadowOf(app).clearNextStartedActivities();
		View icon = page(home, 0).getChildAt(3);
		icon.performClick();
		assertEquals(icon.getTag(), shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void appsAllowedInAddAppsMakeTheHomePagesAfterFinish() throws Exception {
		installApps(16, 0);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		assertTrue(home.get().pageList.isEmpty());
		// Home is paused while add-apps is on top and resumed later, to show how it reloads its
		// pages.
		home.pause();

		// prevActivity names the caller; from settings, 完成 just closes the screen, unlike the
		// setup path in finishingTheSetupMarksItCompleteAndOpensHome.
		AddAppsActivity addApps = open(AddAppsActivity.class, new Intent().putExtra("prevActivity", "SettingActivity"));
		// 17 rows: the 16 installed kids apps plus one more launchable entry that the loop leaves
		// alone.
		assertEquals(17, addApps.adapter.getCount());
		for (int i = 0; i < addApps.adapter.getCount(); i++) {
			if (((AppInfo) addApps.adapter.getItem(i)).packageName.startsWith("com.kids.")) {
				// Clicking a row's view marks that app allowed in PrefUtil at once, as the app15
				// check shows before 完成 is pressed.
				addApps.adapter.getView(i, null, addApps.listView).performClick();
			}
		}
		assertTrue(PrefUtil.isAppAllowed("com.kids.app15", app));
		click(addApps, "完成");
		assertTrue(addApps.isFinishing());

		// Resuming rebuilds the pages from the flags: 16 allowed apps fill exactly one page.
		home.resume();
		assertEquals(1, home.get().pageList.size());
		Screens.idle();
		assertEquals(16, page(home.get(), 0).getChildCount());
	}

	@Test
	public void innerListHoldsUninstalledCandidatesThatOpenTheStore() throws Exception {
		install("com.duolingo", Intent.CATEGORY_LAUNCHER);
		AddAppsActivity addApps = open(AddAppsActivity.class, null);
		click(addApps, "内置应用");
		assertEquals(2, addApps.adapter.getCount());
		assertEquals("org.khanacademy.android", ((AppInfo) addApps.adapter.getItem(0)).packageName);
		addApps.adapter.getView(0, null, addApps.listView).performClick();
		assertEquals("market://details?id=org.khanacademy.android", shadowOf(app).getNextStartedActivity().getDataString());
		click(addApps, "应用商店");
		// The store button opens an intent with the market scheme.
		assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
		click(addApps, "本地应用");
		assertEquals(2, addApps.adapter.getCount());
		// The local tab lists two entries, with the installed app first.
		assertEquals("com.duolingo", ((AppInfo) addApps.adapter.getItem(0)).packageName);
	}

	@Test
	public void finishingTheSetupMarksItCompleteAndOpensHome() {
		// Coming from the password step, 完成 ends setup: it saves the complete flag, starts
		// HomeActivity and finishes.
		AddAppsActivity addApps = open(AddAppsActivity.class, new Intent().putExtra("prevActivity", "StepPwdActivity"));
		click(addApps, "完成");
		assertTrue(PrefUtil.getBoolean(R.string.sp_complete_set, false, app));
		next(HomeActivity.class);
		assertTrue(addApps.isFinishing());
	}

	@Test
	public void desktopPromptOpensHomeSettingsUntilRefused() throws Exception {
		// Another app is the preferred home, so home shows its set-as-default dialog and its home
		// button.
		install("com.other.home", Intent.CATEGORY_HOME);
		Screens.completeSetup();
		HomeActivity home = open(HomeActivity.class, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, home.homeButton.getVisibility());
		shadowOf(app).clearNextStartedActivities();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are dispatched through a handler, so the looper is drained before
		// reading the start.
		Screens.idle();
		assertAction(Settings.ACTION_HOME_SETTINGS);
		home.homeButton.performClick();
		assertAction(Settings.ACTION_HOME_SETTINGS);

		// The dialog returns on the next opening; refusing it with the negative button is
		// remembered, so after clearing Robolectric's dialog record a third opening shows none.
		open(HomeActivity.class, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		ShadowAlertDialog.reset();
		open(HomeActivity.class, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void usageAccessPromptOpensItsSettingsWhenAccessIsDenied() {
		AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
		// MODE_IGNORED for the usage-stats op makes the app see usage access as not granted.
		appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
		Screens.completeSetup();
		open(HomeActivity.class, null);
		// With no activity answering the usage-access settings intent, home shows no prompt but
		// still saves the not-set flag.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(PrefUtil.getBoolean(R.string.sp_not_set_usage_access_setting, false, app));

		ResolveInfo settings = new ResolveInfo();
		settings.activityInfo = new android.content.pm.ActivityInfo();
		settings.activityInfo.packageName = "com.android.settings";
		// Once a settings activity resolves for ACTION_USAGE_ACCESS_SETTINGS, the next home
		// opening prompts and its positive button starts that action.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
		open(HomeActivity.class, null);
		shadowOf(app).clearNextStartedActivities();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
	}
}
