/*
 * Sets up the app process and tracks its activities. The constructor publishes the instance and
 * context statically. attachBaseContext wraps the base context for the chosen language and
 * installs split and multidex support. onCreate works out the process kind, builds the initializer
 * delegate, then starts the libraries and activity tracking. Lifecycle callbacks keep a list of
 * live activities in creation order and a weak reference to the resumed one. Subclasses hook in
 * through onAppInit, onActivityShown and onActivityRemoved.
 */
package app.selmera.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import app.init.AppInitializer;
import app.init.ApplicationCallback;
import app.selmera.lib.base.BaseApp;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.util.LanguageHelper;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.ProcessUtils;
import app.selmera.messager.lib.appsflyer.AppsFlyerManager;
import app.selmera.umeng.lib.ActivityTracker;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.play.core.splitcompat.SplitCompat;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import common.AppHolder;

public class BaseApplication extends Application {
	private static final String TAG = BaseApplication.class.getSimpleName();
	protected static BaseApplication instance;
	protected static Context appContext;
	public static boolean isFirstLaunch;

	private ApplicationCallback appDelegate;
	private final List<Activity> activities = new ArrayList<>();

	/**
	 * Held weakly so an activity that has gone away can still be garbage-collected.
	 */
	private static WeakReference<Activity> topActivityRef;

	protected boolean isUniApp = false;
	protected boolean isMainProcess = true;

	public BaseApplication() {
		instance = this;
		appContext = this;
	}

	@Override
	protected void attachBaseContext(Context base) {
		LanguageHelper.INSTANCE.initPrefs(base);
		super.attachBaseContext(LanguageHelper.INSTANCE.wrapContext(base));
		SplitCompat.install(this);
		MultiDex.install(this);
	}

	private void registerActivityCallbacks() {
		ActivityTracker.INSTANCE.register(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity act, Bundle savedStateBundle) {
				activities.add(act);
			}

			@Override
			public void onActivityStarted(Activity act) {
			}

			@Override
			public void onActivityResumed(Activity act) {
				LogUtils.logDebug("onActivityResumed: " + act.getLocalClassName());
				if (topActivityRef != null) topActivityRef.clear();
				topActivityRef = new WeakReference<>(act);
				onActivityShown(act);
			}

			@Override
			public void onActivityPaused(Activity act) {
				LogUtils.logDebug("onActivityPaused: " + act.getLocalClassName());
				// The reference is cleared only when the paused activity is the one being tracked,
				// so a late pause from an older activity does not drop the newer top one. Between
				// a pause and the next resume, getTopActivity returns null.
				if (topActivityRef != null && topActivityRef.get() != null) {
					if (topActivityRef.get() == act)
						topActivityRef.clear();
				}
			}

			@Override
			public void onActivityStopped(Activity act) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity act, Bundle saveBundle) {
			}

			@Override
			public void onActivityDestroyed(Activity act) {
				activities.remove(act);
				BaseApplication.this.onActivityRemoved(act);
			}
		});
	}

	private void initLibs() {
		ARouter.init(this);
		//LogUtils init
		String logDir = StoragePaths.getUniversalLogDir().getAbsolutePath();
		// The first argument is true in every environment except production (status 3).
		LogUtils.initFileLogger(AppConfig.isNonProductionEnv(), logDir);
		EventBusHelper.register(this);

		// Errors RxJava cannot deliver are printed here instead of going to the default handling,
		// which would rethrow them.
		RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
	}

	public static Context getContext() {
		return appContext;
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static Context getResContext() {
		return LanguageHelper.INSTANCE.wrapContext(appContext);
	}

	public static Activity getTopActivity() {
		if (topActivityRef != null && topActivityRef.get() != null)
			return topActivityRef.get();
		return null;
	}

	@Nullable
	public static Activity getTopResultActivity() {
		// Returns the most recently created activity that is still alive. This can differ from the
		// resumed activity that getTopActivity reports.
		List<Activity> results = getInstance().getAllActivity();
		if (results.isEmpty()) return null;
		return results.get(results.size() - 1);
	}

	public static boolean hasActivity(Activity current) {
		return hasActivity(current.getClass().getName());
	}

	public static boolean hasActivity(@NonNull String name) {
		for (Activity activity : getInstance().getAllActivity()) {
			// Matches whenever the given name contains an activity's class name. For example, the
			// name "com.a.MainActivity" matches a live "com.a.Main".
			if (name.contains(activity.getClass().getName())) {
				return true;
			}
		}
		return false;
	}

	public static User queryMyself() {
		if (DatabaseManager.getSyncRepository() == null) {
			return null;
		}
		return DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().getNowUserId());
	}

	/**
	 * Returns the live list itself, so callers see later lifecycle changes to it.
	 */
	public List<Activity> getAllActivity() {
		return activities;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The key-value store (MMKV) and SpUtils' import come first: AppConfig reads them below.
		BaseApp.INSTANCE.init(this, true);

		String processName = ProcessUtils.getProcessName();
		Log.d("uni_app","process: "+processName);
		// A name containing "unimp" sets isUniApp. Only a name exactly equal to the package name
		// counts as the main process.
		isUniApp = processName.contains("unimp");
		isMainProcess = processName.equals(getPackageName());

		appDelegate = new AppInitializer(this, isUniApp, isMainProcess);
		AppHolder.init(this, BaseApplication.getResContext());
		AppHolder.setDebug(AppConfig.isNonProductionEnv());

		// Set before onAppInit and the delegate run, so both see true.
		isFirstLaunch = true;
		onAppInit();
		appDelegate.onCreate(this);

		initLibs();
		registerActivityCallbacks();

		if (isMainProcess) {
			AppsFlyerManager.init(this);
			AppsFlyerManager.start(this);
		}

	}

	protected void onAppInit() {
	}

	protected void onActivityShown(Activity act) {
	}

	protected void onActivityRemoved(Activity act) {
	}
}
