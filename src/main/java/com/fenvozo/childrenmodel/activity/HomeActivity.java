/*
 * Child launcher home screen. If setup is not complete, onCreate sends the user to StepPwdActivity
 * and stops. Otherwise it sizes icons from the screen width, wires the buttons, may ask to become
 * the default home and to get usage access, starts ChildrenModelSer, and registers a receiver.
 * onResume builds the pages: when the apps-changed preference is set, it removes the old page
 * fragments and lays out the allowed apps in pages of up to 16 in a ViewPager. Two preference
 * flags act as shared state: apps-changed triggers a rebuild, and admin-exit makes the screen stop
 * the service, unregister the receiver and finish.
 */
package com.fenvozo.childrenmodel.activity;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvozo.childrenmodel.apps.AppInfoUtils;
import com.fenvozo.childrenmodel.domain.AppInfo;
import com.fenvozo.childrenmodel.receiver.HomeMessageReceiver;
import com.fenvozo.childrenmodel.service.ChildrenModelSer;
import com.fenvozo.childrenmodel.utils.ForegroundAppUtil;
import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.fenvozo.childrenmodel.utils.ServiceStarter;
import com.hkeroaw.erkoahire.R;
import com.umeng.analytics.API;
import com.umeng.analytics.hw.ppha.Wuoym;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * Each page holds at most 16 apps.
     */
    private final int pageSize = 8 * 2;
    TextView titleView;
    ImageView homeButton;
    private ImageView settingButton;
    private ImageView exitButton;
    private Point screenSize;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Fragments for the current pages. The whole list is swapped for a new one on each rebuild.
     */
    List pageList = new ArrayList();
    private Point iconSize;
    protected CharSequence currentPackageName;
    Handler handler = new Handler();
    public Context context;
    private PackageManager packageManager;
    private HomeMessageReceiver receiver;
    private List appList;
    private boolean initialized = false;

    /**
     * The same intent is built both to start and to stop the service. Its extra carries this app's
     * package name.
     */
    private Intent buildServiceIntent() {
        Intent intent = new Intent(getApplicationContext(),
                ChildrenModelSer.class);
        intent.putExtra("currentAppPackageName", currentPackageName);
        return intent;
    }

    /**
     * If no activity on the device handles the usage-access settings, this records that in a
     * preference and shows nothing. Otherwise it asks the user, with the open and later choices
     * handled by listener classes.
     */
    public final void showUsageAccessDialog() {
        PackageManager packageManager = getApplicationContext()
                .getPackageManager();
        Intent usageAccessIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        List list = packageManager.queryIntentActivities(usageAccessIntent,PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() <= 0) {
            PrefUtil.putBoolean(R.string.sp_not_set_usage_access_setting, true, context);
            return;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("操作提醒");
            builder.setMessage("儿童桌面没有权限获取手机当前运行程序，将无法阻止其他未授权程序的执行，是否现在打开权限！");
            builder.setPositiveButton("现在打开", new UsageAccessOkListener(this));
            builder.setNegativeButton("稍后再说", new UsageAccessCancelListener(this));
            builder.show();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        API.umeng(this);
        Wuoym.i(this);
        setContentView(R.layout.activity_home);
        context = getApplicationContext();
        packageManager = getPackageManager();
        currentPackageName = getPackageName();
        // Setting apps-changed to true here makes the first onResume build the pages. Clearing
        // admin-exit stops onResume from finishing at once.
        PrefUtil.putBoolean(R.string.sp_apps_has_changed, true, context);
        PrefUtil.putBoolean(R.string.sp_admin_exit, false, context);
        boolean isComplete = PrefUtil.getBoolean(R.string.sp_complete_set, false, context);
        // finish() does not stop this method, so it returns at once: the rest of onCreate does not
        // run on the closing screen.
        if (!isComplete) {
            Intent stepPwdIntent = new Intent(this, StepPwdActivity.class);
            stepPwdIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(stepPwdIntent);
            finish();
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        // Icons are square at one sixth of the screen width. For example, a width of 1080 gives
        // 180 by 180 pixels, and the setting button takes the same height.
        int icon_width = screenSize.x / 6;
        int icon_height = screenSize.x / 6;
        iconSize = new Point(icon_width, icon_height);

        exitButton = (ImageView) findViewById(R.id.imgv_apps_exit);
        settingButton = (ImageView) findViewById(R.id.imgv_apps_setting);
        ViewGroup.LayoutParams para = settingButton.getLayoutParams();
        para.height = iconSize.y;
        settingButton.setLayoutParams(para);

        titleView = (TextView) findViewById(R.id.tv_title_home);
        homeButton = (ImageView) findViewById(R.id.imgv_home_in);

        settingButton.setOnClickListener(new HomeSettingClickListener(this));
        exitButton.setOnClickListener(new HomeExitClickListener(this));
        homeButton.setOnClickListener(new HomeDesktopClickListener(this));

        // Prompts only when the user has not opted out and another package is the default home. In
        // that case the title is hidden and the home button is shown.
        boolean noHome = PrefUtil.getBoolean(R.string.sp_no_launcher, false, context);
        if (!noHome && !TextUtils.equals(ForegroundAppUtil.getDefaultHomePackage(packageManager), currentPackageName)) {
            titleView.setVisibility(View.GONE);
            homeButton.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("操作提醒");
            builder.setMessage("儿童桌面还不是默认桌面，设置成默认桌面体验会更好，是否现在设置！");
            builder.setPositiveButton("确定", new HomeSetDesktopOkListener(this));
            builder.setNegativeButton("不设置",new HomeSetDesktopCancelListener(this));
            builder.show();
        } else {
            titleView.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.GONE);
        }
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // The usage-access prompt appears only when usage-stats access is not allowed.
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
            showUsageAccessDialog();
        }

        // The static running flag keeps a second start from being sent while the service runs.
        if (!ChildrenModelSer.running) {
            context.startService(buildServiceIntent());
        }

        // The receiver gets this activity before it is registered for the
        // "ChildrenModel_HomeReceive" action.
        receiver = new HomeMessageReceiver();
        receiver.setActivity(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ChildrenModel_HomeReceive");
        registerReceiver(receiver, filter);

        ServiceStarter.start(context);
    }

    /**
     * The null check on receiver is needed for two cases. The setup-incomplete path leaves
     * onCreate before registering, and the admin-exit path in onResume has already unregistered it
     * and set it to null.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (ChildrenModelSer.running)
            context.stopService(buildServiceIntent());
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    /**
     * Back is consumed, so it never leaves the launcher. All other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    protected void onPause() {
        super.onPause();
        // Cleared on pause, so the next onResume rebuilds only if the flag is set to true again
        // while this screen is away.
        PrefUtil.putBoolean(R.string.sp_apps_has_changed, false, getApplicationContext());
        ForegroundAppUtil.getDefaultHomePackage(packageManager);
    }

    protected void onResume() {
        super.onResume();
        // On admin exit, the receiver is set to null after it is unregistered, so onDestroy does
        // not unregister it a second time.
        boolean adminExit = PrefUtil.getBoolean(R.string.sp_admin_exit, false, context);
        if (adminExit) {
            if (ChildrenModelSer.running) {
                context.stopService(buildServiceIntent());
            }
            if (receiver != null) {
                unregisterReceiver(receiver);
                receiver = null;
            }
            finish();
            return;
        }
        boolean appsChanged = PrefUtil.getBoolean(R.string.sp_apps_has_changed, false, context);
        if (!appsChanged)
            return;
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // viewPager is null on the first build. On later builds the old fragments are removed and
        // the transaction is run at once, so the new adapter, which finds fragments by tag, does
        // not reuse the old pages.
        if (viewPager != null) {
            viewPager.destroyDrawingCache();
            viewPager = null;
            pagerAdapter = null;
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            for (Iterator iterator = pageList.iterator(); iterator.hasNext(); ) {
                Fragment fragment = (Fragment) iterator.next();
                fragmentTransaction.remove(fragment);
            }

            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        }
        if (appList == null)
            appList = new ArrayList();
        appList.clear();
        ArrayList installedApps = AppInfoUtils.getInstalledApps(getPackageManager());
        // Only apps that PrefUtil.isAppAllowed accepts are shown. A null result leaves appList
        // empty.
        if (installedApps != null) {
            AppInfo appinfo;
            for (Iterator iterator = installedApps.iterator(); iterator
                    .hasNext(); ) {
                if (PrefUtil.isAppAllowed((appinfo = (AppInfo) iterator
                        .next()).packageName, context))
                    appList.add(appinfo);

            }

        }
        ArrayList newPageList = new ArrayList();
        int appCount = 0;
        int allApps = appList.size();
        ArrayList currentPageList = new ArrayList();
        // A page closes after every 16th app or at the last app. For 20 apps, page 1 closes at
        // normalCount 16 and page 2 closes at 20 with 4 apps. For 0 apps the loop breaks at once
        // and no pages are made.
        do {
            if (appCount >= allApps)
                break;
            currentPageList.add(appList.get(appCount));
            int normalCount = appCount + 1;
            boolean closePage = false;
            if (normalCount % pageSize == 0)
                closePage = true;
            else if (normalCount == allApps)
                closePage = true;
            if (closePage) {
                AppPageFragment pageFragment = new AppPageFragment(currentPageList, iconSize);
                newPageList.add(pageFragment);
                currentPageList = new ArrayList();
            }

            appCount = normalCount;
        } while (true);
        // The pager adapter is created after pageList is replaced.
        pageList = newPageList;
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        pagerAdapter = new HomePagerAdapter(this, fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Clearing the flag means later resumes skip the rebuild until the flag is set again.
        PrefUtil.putBoolean(R.string.sp_apps_has_changed, false, context);
    }

}
