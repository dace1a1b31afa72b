/*
 * Runs app-wide startup through the ApplicationCallback hooks, and all of its work happens in
 * onCreate. The constructor flags choose whether preferences and databases are set up and whether
 * analytics and push are set up. The HTTP client is configured in every case.
 */
package app.init;

import android.app.Application;
import android.content.Context;

import app.selmera.base.AppConfig;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.network.RequestHeadInterceptor;
import app.selmera.base.network.ServerEnvironment;
import app.selmera.base.util.PushHelper;
import app.selmera.database.DatabaseManager;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.umeng.lib.manager.UmengManager;

import com.alibaba.android.arouter.utils.TextUtils;

import interceptor.LoggingInterceptor;

public class AppInitializer implements ApplicationCallback {

    /**
     * Both flags are set only in the constructor. skipAnalytics gates the analytics and push step
     * in onCreate, and initDatabase gates the preferences and database step.
     */
    private boolean skipAnalytics = false;
    private boolean initDatabase = false;

    public AppInitializer(Context context, boolean skipAnalytics, boolean initDatabase) {
        this.skipAnalytics = skipAnalytics;
        this.initDatabase = initDatabase;
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    private void initUserManager(Application application) {
        AppPreferences.getInstance().initPrefs(application);
    }

    /**
     * The global database always opens. A per-user one, named by prefixing the user id, opens only
     * when an id is stored: id 42 gives 42_syralia.db.
     */
    private void initDatabases(Application application) {
        // 初始化全局_syralia.db
        DatabaseManager.getInstance()
                .init(application, "_syralia.db");
        // 初始化用户_syralia.db
        String userId = AppPreferences.getInstance().getNowUserId();
        if (!TextUtils.isEmpty(userId)) {
            String dbName = userId + "_syralia.db";
            DatabaseManager.getInstance()
                    .init(application, dbName);

        }
    }

    private void initNetwork(Application application) {
        // The second argument is true for any AppConfig.appStatus except 3. Request headers and
        // logging are attached as interceptors.
        HttpClientManager.INSTANCE.init(ServerEnvironment.INSTANCE.getApiUrl(), AppConfig.appStatus != 3,
                new RequestHeadInterceptor(),
                new LoggingInterceptor());
    }

    private void initUmeng(Application application) {
        UmengManager.init(application);
    }

    @Override
    public void onCreate(Application application) {
        // initUserManager must run before initDatabases, because initDatabases reads the current
        // user id from AppPreferences to name the per-user database.
        if (initDatabase) {
            initUserManager(application);
            initDatabases(application);
        }

        initNetwork(application);

        // Push is stopped and its listener is then registered, and both happen only when analytics
        // is not skipped.
        if (!skipAnalytics) {
            initUmeng(application);

            // 停止推送
            PushHelper.getInstance(application).stopPush();
            PushHelper.getInstance(application).setupListener();
        }
    }

    @Override
    public void onTerminate(Application application) {

    }
}
