/*
 * Enforces children mode with a java.util.Timer that runs one of two tasks at a time, picked by
 * switchMode from isHome. HomeCheckTask polls every 30 s until the child launcher becomes default
 * and then calls startLimitCheck. UsageCheckTask runs every 5 s to enforce the limits and calls
 * startHomeCheck when the launcher is no longer default. Both start methods and onDestroy are
 * synchronized on the service, and each replaces the shared timer, so only the latest task keeps
 * running. The usage record is opened or resumed in onStartCommand, marked goHome when limit
 * checking starts, and closed in onDestroy.
 */
package com.fenvozo.childrenmodel.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.fenvozo.childrenmodel.db.dao.InterceptDao;
import com.fenvozo.childrenmodel.db.dao.LifecycleDao;
import com.fenvozo.childrenmodel.db.dao.UseSituationDao;
import com.fenvozo.childrenmodel.receiver.HomeReceiver;
import com.fenvozo.childrenmodel.receiver.HomeMessageReceiver;
import com.fenvozo.childrenmodel.domain.LifecycleInfo;
import com.fenvozo.childrenmodel.domain.UseSituationInfo;
import com.fenvozo.childrenmodel.utils.ForegroundAppUtil;
import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.hkeroaw.erkoahire.R;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ChildrenModelService extends Service {

	public ChildrenModelService() {
    }

    /**
     * 检查间隔（秒）
     */
    final int checkInterval = 5;
    /**
     * The one timer is shared by both modes. Each start method cancels it, which drops every task
     * scheduled on it, before creating a new one.
     */
    private Timer timer;
    private TimerTask limitTask;
    private TimerTask homeTask;
    
	/**
	 * 连续使用时长上限（秒）
	 */
	public int continuousLimit  = -1;

	/**
	 * Interval limit in seconds; only values above zero turn the interval check on in
	 * UsageCheckTask.
	 */
	public int intervalLimit = -1;
    
    /**
     * 儿童桌面是否已是默认桌面
     */
    public boolean isHome=false;


    /**
     * 通信
     */
    private HomeReceiver receiver;
    
    /**
     * 使用情况及生命周期记录
     */
    private UseSituationDao useSituationDao;
    private LifecycleDao lifecycleDao;
	/**
	 * Counters in seconds, raised by checkInterval (5) on each UsageCheckTask run and reset to 0
	 * by startLimitCheck.
	 */
	int continuousSeconds;
	int intervalSeconds;
	/**
	 * 休息时间
	 */
	int restSeconds = 10*60;
	/**
	 * 保证不重复注册
	 */
	private boolean registered = false;
	/**
	 * Set in onDestroy, so a mode switch from a timer thread starts no new timer afterwards.
	 */
	private boolean stopped = false;
	boolean inContinuousRest = false;
	boolean inIntervalRest = false;
    
    protected PackageManager packageManager;
    ActivityManager activityManager;
    
    /**
     * 这些不算
     */
    public static String[] exemptPackages = new String[]{
    	"com.android.incallui", // 电话
    };
	
	/**
	 * 数据库相关
	 */
	Context context;
	/**
	 * Open usage record, null until onStartCommand runs; recordLifecycle links entries to its id.
	 */
	UseSituationInfo useSituation;
	//拦截记录
	InterceptDao interceptDao;
	
	/**
	 * 当前应用包名
	 */
 	String currentPackage;
 
	/**
	 * In the shown code, code 1 carries status and record errors, 2 announces a lock and 3 the end
	 * of a rest.
	 */
	final void showMessage(int errorCode, String message) {
		HomeMessageReceiver.sendMessage(context, errorCode, message);
	}

    @Override
    public IBinder onBind(Intent intent) {
		return null;
    }
    
    
    @Override
    public void onCreate() {
    	super.onCreate();
		context = this.getApplicationContext();
    	packageManager = getPackageManager();
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		useSituationDao = new UseSituationDao(context);
		lifecycleDao = new LifecycleDao(context);
		interceptDao = new InterceptDao(context);
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // Both start methods are synchronized on this object too, so once this flag is set under
        // the lock they return without scheduling a new timer.
        stopped = true;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Kills background processes of the locked package, taken from the extras or set to this
        // app's package.
        am.killBackgroundProcesses(currentPackage);
        // Cancelling the timer stops further runs of whichever task it holds; the task fields are
        // then cancelled and cleared as well.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != limitTask) {
        	limitTask.cancel();
        	limitTask = null;
        }
        if (null != homeTask) {
        	homeTask.cancel();
        	homeTask = null;
        }
        if (null != receiver) {
			unregisterReceiver(receiver);
		}
        if (useSituation != null) {
    		Date date = new Date(System.currentTimeMillis());
    		useSituation.setEndTime(date);
			try {
				// Storing -1 makes the next start open a new record instead of resuming this one.
				PrefUtil.saveUseSituationId(-1l, context);
				useSituationDao.update(useSituation);
				LifecycleInfo lifecycle = new LifecycleInfo(useSituation.getId(), R.string.nlc_end, date);
				lifecycleDao.save(lifecycle);
				// The DAOs are dropped only after both writes succeed; on DbException they stay
				// and the error is shown.
				useSituationDao = null;
				lifecycleDao = null;
			} catch (DbException e) {
				showMessage(1, "记录失败！" + e.getMessage());
			}
		}
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	int result = super.onStartCommand(intent, flags, startId);

    	// The registered flag ensures the extras are read and the receiver is registered only once
    	// per service instance. A sticky restart after the process is killed brings a null intent;
    	// the values are then found as ServiceStarter finds them.
    	if (!registered) {
    		Bundle bundle = intent == null ? new Bundle() : intent.getExtras();
            currentPackage = bundle.getString("currentAppPackageName", getPackageName());
            // With an intent, the flag comes from the extras and is false if absent. Without one,
            // it is true when the default home package equals currentPackage.
            isHome = intent != null ? bundle.getBoolean("isHome") : TextUtils.equals(ForegroundAppUtil.getDefaultHomePackage(packageManager), currentPackage);
            
            receiver = new HomeReceiver();
            receiver.setService(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ChildrenModelService_ChildrenModelReceive");
            registerReceiver(receiver, filter);
            // Set right after registering, so a later start command neither registers a second
            // receiver nor switches mode again.
            registered = true;
    		// 恢复上次未结束的使用记录
    		long useSituationId = PrefUtil.getUseSituationId(context);
    		// Ids of zero or less, such as the -1 stored by onDestroy, mean there is no unfinished
    		// record.
    		if (useSituationId > 0) {
    			try {
    				useSituation = useSituationDao.findById(useSituationId);
    			} catch (DbException e) {
    				showMessage(1, "记录失败！" + e.getMessage());
    			}
    		}
    		// Also reached when findById failed or found nothing; a fresh record is saved with a
    		// start lifecycle entry.
    		if (useSituation == null) {
    			useSituation = new UseSituationInfo();
    			useSituation.setStartTime(new Date(System.currentTimeMillis()));
    			try {
    				useSituationDao.save(useSituation);
    				LifecycleInfo lifecycle = new LifecycleInfo(useSituation.getId(), R.string.nlc_start,  useSituation.getStartTime());
    				lifecycleDao.save(lifecycle);
				} catch (DbException e) {
					showMessage(1, "记录失败！" + e.getMessage());
				}
    		} else {
    			// A resumed record is reopened by clearing any end time it carries.
    			useSituation.setEndTime(null);
				try {
					useSituationDao.update(useSituation);
				} catch (DbException e) {
					showMessage(1, "记录失败！" + e.getMessage());
				}
			}
            // Runs after the record is restored, so startLimitCheck can mark it goHome.
            switchMode();
    	}
        return result;
    }

    /**
     * 任务被移除时保存当前使用记录的 id
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
    	if (useSituation != null) {
    		// onStartCommand reads this id back and resumes the record, unless onDestroy has reset
    		// it to -1 in between.
    		PrefUtil.saveUseSituationId(useSituation.getId(), context);
		}
    }

    /**
     * 在应用任务和桌面任务之间切换
     */
    public final void switchMode() {
    	// isHome true means the child launcher is already default, so usage limits apply;
    	// otherwise the service waits for it to become default.
    	if (isHome) {
    		startLimitCheck();
		} else {
			startHomeCheck();
		}
    }
    
    /**
     * 检查(后台)桌面任务
     */
    public final synchronized void startHomeCheck() {
    	if (stopped) {
    		return;
    	}
    	showMessage(1, "儿童桌面还不是默认桌面！");
    	// Cancelling the timer also discards a scheduled UsageCheckTask. When this is called from
    	// that task's own run, the current run finishes and no later run follows.
    	if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != homeTask) {
        	homeTask.cancel();
        	homeTask = null;
        }
        homeTask = new HomeCheckTask(this);
        timer = new Timer();
        // The first run is immediate, then one every 30000 ms.
        timer.schedule(homeTask, 0, 30000);
	}
    
    /**
     * 开启使用时长限制检查
     */
    public final synchronized void startLimitCheck() {
    	if (stopped) {
    		return;
    	}
    	showMessage(1, "儿童桌面已经是默认桌面！");
    	// When called from HomeCheckTask, this cancels the timer that task runs on, so home
    	// polling stops once limits take over.
    	if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != limitTask) {
        	limitTask.cancel();
        	limitTask = null;
        }
    	// The counters restart, so limits are measured from the moment limit checking begins; the
    	// rest flags are kept as they are.
    	continuousSeconds = 0;
    	intervalSeconds = 0;

        limitTask = new UsageCheckTask(this);
        timer = new Timer();
        // checkInterval * 1000 gives 5000 ms between runs, the first at once; UsageCheckTask adds
        // 5 s per run to match.
        timer.schedule(limitTask, 0, checkInterval * 1000);

		// The record is marked goHome and gets an nlc_in_default_home entry each time this mode
		// starts, not just the first time.
		if (useSituation != null) {
			Date date = new Date(System.currentTimeMillis());
			useSituation.setGoHome(true);
    		try {
    			useSituationDao.update(useSituation);
    			LifecycleInfo lifecycle = new LifecycleInfo(useSituation.getId(), R.string.nlc_in_default_home, date);
    			lifecycleDao.save(lifecycle);
			} catch (DbException e) {
				showMessage(1, "记录失败！" + e.getMessage());
			}
		}
	}
    
    /**
     * Linear scan of exemptPackages; TextUtils.equals lets a null topPackage match no entry.
     */
    static boolean isExempt(String topPackage) {
        boolean exempt = false;
        for (String pkg : exemptPackages) {
            if (TextUtils.equals(pkg, topPackage)) {
                exempt = true;
                break;
            }
        }

        return exempt;
    }
    
    /**
     * Appends a lifecycle entry stamped with the current time to the open record. It does nothing
     * without a record and reports a DbException through showMessage.
     */
    static void recordLifecycle(ChildrenModelService s, int nlcResId) {
    	if (s.useSituation != null) {
			Date date = new Date(System.currentTimeMillis());
			try {
				LifecycleInfo lifecycle = new LifecycleInfo(s.useSituation.getId(), nlcResId, date);
	        	s.lifecycleDao.save(lifecycle);
			} catch (DbException e) {
				s.showMessage(1, "记录失败！" + e.getMessage());
			}
		}
    }
    
}
