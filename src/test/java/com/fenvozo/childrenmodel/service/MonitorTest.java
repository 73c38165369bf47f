/*
 * Exercises the thread-based ChildrenModelSer and the timer-based ChildrenModelService. Tests fake
 * a foreground app with a usage event, then read what the monitor did: the package it killed, the
 * activity it started, intercept records and lifecycle rows in the database. ChildrenModelSer
 * works on its own thread, so tests poll with await while draining the main looper; limits arrive
 * by broadcast, and stopMonitors flags every started monitor to stop after each test.
 */
package com.fenvozo.childrenmodel.service;

import static com.fenvozo.childrenmodel.Screens.idle;
import static com.fenvozo.childrenmodel.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvozo.childrenmodel.Screens;
import com.fenvozo.childrenmodel.activity.HomeActivity;
import com.fenvozo.childrenmodel.activity.InterceptedAppActivity;
import com.fenvozo.childrenmodel.db.DbHelper;
import com.fenvozo.childrenmodel.db.dao.InterceptDao;
import com.fenvozo.childrenmodel.db.dao.UseSituationDao;
import com.fenvozo.childrenmodel.domain.InterceptInfo;
import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.hkeroaw.erkoahire.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every ChildrenModelSer a test starts, so stopMonitors can flag each one afterwards.
	 */
	private final List<ChildrenModelSer> started = new ArrayList<ChildrenModelSer>();
	private final InterceptDao interceptDao = new InterceptDao(app);
	private final DbHelper db = new DbHelper(app);

	@After
	public void stopMonitors() {
		for (ChildrenModelSer s : started) {
			s.stopped = true;
		}
		ChildrenModelSer.running = false;
	}

	/** Opens home after the setup and returns the start intent it sent to the given service. */
	private Intent homeStarts(Class<?> service) {
		Screens.completeSetup();
		open(HomeActivity.class, null);
		Intent intent;
		// Home starts more than one service; entries are popped until one for the wanted class
		// appears, and the loop throws if the queue runs out first.
		do {
			intent = shadowOf(app).getNextStartedService();
		} while (!intent.getComponent().getClassName().equals(service.getName()));
		return intent;
	}

	private ChildrenModelSer startThreadMonitor() {
		ChildrenModelSer s = Robolectric.buildService(ChildrenModelSer.class, homeStarts(ChildrenModelSer.class)).create().startCommand(0, 1).get();
		started.add(s);
		return s;
	}

	private void foreground(String packageName) throws InterruptedException {
		// The short sleep keeps successive foreground events at distinct, increasing times.
		Thread.sleep(5);
		shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
	}

	private String killed() {
		// ShadowActivityManager remembers only the last package passed to killBackgroundProcesses,
		// so this is the latest kill, not a count.
		return shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage();
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times 50 ms apart, about 5 seconds, draining the main looper each time
		// so toasts and starts posted from the monitor thread are applied; the final assert fails
		// if time ran out.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Waits for two passes of the monitor thread. */
	private static void twoPasses(ChildrenModelSer s) throws InterruptedException {
		// The counter is read before waiting, so the wait is for a rise of 1 second from now, not
		// for an absolute value.
		float from = s.continuousSeconds;
		await(() -> s.continuousSeconds >= from + 1.0F);
	}

	private int intercepts(String packageName) {
		int count = 0;
		// Gives the number of recorded times for the package, or 0 when it has no record.
		for (Object info : interceptDao.queryAll()) {
			if (((InterceptInfo) info).packageName.equals(packageName)) {
				count = ((InterceptInfo) info).times.size();
			}
		}
		return count;
	}

	private List<Integer> lifecycles(long useSituationId) {
		List<Integer> rows = new ArrayList<Integer>();
		try (Cursor cursor = db.getReadableDatabase().rawQuery(
				"SELECT lifecycle FROM lifecycle WHERE use_situation_id = ? ORDER BY id", new String[]{String.valueOf(useSituationId)})) {
			while (cursor.moveToNext()) {
				rows.add(cursor.getInt(0));
			}
		}
		return rows;
	}

	private void sendLimits(int continuousLimit, int intervalLimit) {
		// Both monitors listen for this action; idle() delivers the broadcast to their receivers
		// before returning.
		app.sendBroadcast(new Intent("ChildrenModelService_ChildrenModelReceive")
				.putExtra("continuousLimit", continuousLimit).putExtra("intervalLimit", intervalLimit));
		idle();
	}

	@Test
	public void threadMonitorSendsForeignAppsHomeAndRecordsThem() throws Exception {
		ChildrenModelSer s = startThreadMonitor();
		foreground("com.example.game");
		// A package that is neither allowed nor this app is intercepted: it gets a record and is
		// killed.
		await(() -> intercepts("com.example.game") > 0);
		assertEquals("com.example.game", killed());
		foreground(app.getPackageName());
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// An allowed app and the in-call screen each run for two passes without being recorded, as
		// the single group below shows.
		PrefUtil.setAppAllowed("com.example.book", true, app);
		foreground("com.example.book");
		twoPasses(s);
		foreground("com.android.incallui");
		twoPasses(s);

		InterceptedAppActivity records = open(InterceptedAppActivity.class, null);
		ExpandableListView list = records.findViewById(R.id.elv_intercepted_apps);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		int times = intercepts("com.example.game");
		// Group rows read the package plus its intercept count; child rows show each time as
		// yyyy-MM-dd HH:mm:ss.
		TextView group = (TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list);
		assertEquals("com.example.game（拦截" + times + "次）", group.getText().toString());
		TextView time = (TextView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertTrue(time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		ImageView switchImage = records.findViewById(R.id.imgv_switch);
		// Turning the switch off writes sp_is_intercepted false and shows the allow icon;
		// afterwards the game gets no new intercept time.
		switchImage.performClick();
		assertFalse(PrefUtil.getBoolean(R.string.sp_is_intercepted, true, app));
		assertEquals(R.drawable.allow, shadowOf(switchImage.getDrawable()).getCreatedFromResId());
		foreground("com.example.game");
		twoPasses(s);
		assertEquals(times, intercepts("com.example.game"));
		assertEquals("com.example.game", killed());
	}

	@Test
	public void useSessionIsSavedResumedAfterTaskRemovalAndClosed() throws Exception {
		ChildrenModelSer first = startThreadMonitor();
		long id = first.useSituation.getId();
		assertTrue(id > 0);
		// Removing the task saves the open record's id, and the next monitor picks that record up
		// instead of creating one.
		first.onTaskRemoved(null);
		assertEquals(id, PrefUtil.getUseSituationId(app));
		stopMonitors();

		ChildrenModelSer second = startThreadMonitor();
		assertEquals(id, second.useSituation.getId());
		// Destroying closes it: the saved id goes back to -1, the record gets an end time, no
		// further record exists, and the lifecycle holds only start and end, so resuming added no
		// start row.
		second.onDestroy();
		assertEquals(-1, PrefUtil.getUseSituationId(app));
		assertNotNull(new UseSituationDao(app).findById(id).getEndTime());
		assertNull(new UseSituationDao(app).findById(id + 1));
		assertEquals(List.of(R.string.nlc_start, R.string.nlc_end), lifecycles(id));
	}

	@Test
	public void stickyRestartsWithANullIntentMonitorThisApp() {
		ChildrenModelSer s = Robolectric.buildService(ChildrenModelSer.class).create().get();
		started.add(s);
		// A null intent, as START_STICKY restarts deliver, falls back to monitoring this app's own
		// package.
		s.onStartCommand(null, 0, 1);
		assertEquals(app.getPackageName(), s.currentPackage);
		assertTrue(s.monitorThread.isAlive());

		ChildrenModelService service = Robolectric.buildService(ChildrenModelService.class).create().get();
		service.onStartCommand(null, 0, 1);
		assertEquals(app.getPackageName(), service.currentPackage);
		assertNotNull(service.useSituation);
		service.onDestroy();
	}

	@Test
	public void continuousLimitLocksEvenAllowedAppsUntilTheRestEnds() throws Exception {
		ChildrenModelSer s = startThreadMonitor();
		sendLimits(1, -1);
		assertEquals(1, s.continuousLimit);
		assertEquals(-1, s.intervalLimit);
		// With the continuous limit reached, the monitor shows the 20-minute lock toast and writes
		// nlc_in_timeout_rest; both are awaited because the thread does them at its own pace.
		await(() -> "你已经使用了0分钟，被锁定20分钟".equals(ShadowToast.getTextOfLatestToast())
				&& lifecycles(s.useSituation.getId()).contains(R.string.nlc_in_timeout_rest));
		assertTrue(s.inContinuousRest);

		PrefUtil.setAppAllowed("com.example.book", true, app);
		// During the rest even an allowed app is killed, but no intercept record is kept for it.
		foreground("com.example.book");
		await(() -> "com.example.book".equals(killed()));
		assertEquals(0, intercepts("com.example.book"));

		// 20 × 60 = 1200 seconds, the lock length the toast names, lets the rest end with
		// nlc_out_rest while the thread keeps running.
		s.continuousSeconds = 60 * 20;
		await(() -> lifecycles(s.useSituation.getId()).contains(R.string.nlc_out_rest));
		assertTrue(s.monitorThread.isAlive());
	}

	@Test
	public void intervalRestStartsAndEnds() throws Exception {
		ChildrenModelSer s = startThreadMonitor();
		// A one-second rest with an interval limit of 1 lets the test see the interval rest both
		// start and end quickly.
		s.restSeconds = 1;
		sendLimits(-1, 1);
		await(() -> lifecycles(s.useSituation.getId()).contains(R.string.nlc_out_rest));
		assertTrue(lifecycles(s.useSituation.getId()).contains(R.string.nlc_in_interval_rest));
	}

	@Test
	public void timerMonitorWaitsToBeDefaultHomeThenChecksUsage() throws Exception {
		ComponentName otherHome = new ComponentName("com.other.home", "com.other.home.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(otherHome);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(otherHome, filter);
		// Another app is made the preferred home, so the start intent home sends carries isHome
		// false.
		app.getPackageManager().addPreferredActivity(filter, 0, null, otherHome);

		Intent intent = homeStarts(ChildrenModelService.class);
		assertFalse(intent.getBooleanExtra("isHome", true));
		ChildrenModelService service = Robolectric.buildService(ChildrenModelService.class, intent).create().startCommand(0, 1).get();
		idle();
		// Starting while not the default home, the service shows the not-default toast.
		assertEquals("儿童桌面还不是默认桌面！", ShadowToast.getTextOfLatestToast());
		sendLimits(600, 300);
		assertEquals(600, service.continuousLimit);
		assertEquals(300, service.intervalLimit);

		app.getPackageManager().clearPackagePreferredActivities("com.other.home");
		// With the other home's preference cleared, one HomeCheckTask run finds this app as
		// default, toasts so and sets the record's isGoHome flag.
		new HomeCheckTask(service).run();
		idle();
		assertEquals("儿童桌面已经是默认桌面！", ShadowToast.getTextOfLatestToast());
		assertTrue(new UseSituationDao(app).findById(service.useSituation.getId()).isGoHome());

		shadowOf(app).clearNextStartedActivities();
		foreground("com.example.game");
		// One UsageCheckTask run kills the foreground game, starts a HOME-category intent and
		// records the intercept.
		new UsageCheckTask(service).run();
		assertEquals("com.example.game", killed());
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(intercepts("com.example.game") > 0);

		app.getPackageManager().addPreferredActivity(filter, 0, null, otherHome);
		service.continuousSeconds = 25;
		// After the other home is preferred again, a usage check run shows the not-default toast
		// again.
		new UsageCheckTask(service).run();
		idle();
		assertEquals("儿童桌面还不是默认桌面！", ShadowToast.getTextOfLatestToast());
		service.onDestroy();
	}
}
