/*
 * Tracks whether the app as a whole is in the foreground or background by counting started
 * activities through one lifecycle callback registered on the Application. The first start sets
 * the static state to foreground, and the last stop sets it to background and notifies the
 * listener.
 */
package app.selmera.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.selmera.base.BaseApplication;

/**
 * 监听App前后台状态的变化
 */
public class AppStateTracker {

    private static final String TAG = "AppStateTracker";
    public static final int STATE_FOREGROUND = 0;
    public static final int STATE_BACKGROUND = 1;
    /**
     * Defaults to 0, which equals STATE_FOREGROUND, so getState reports foreground before any
     * activity has started.
     */
    private static int state;
    /**
     * Suppresses onForeground the first time the count reaches 1, so the initial launch is not
     * reported as a return from the background.
     */
    private static boolean started;

    public static int getState() {
        return state;
    }

    public static void register(Application application, AppStateListener listener) {
        // 该名称的Activity不计入前后台统计
        final String targetClassName = FileOpenUtil.getIgnoredActivityName(BaseApplication.getContext());
        application.registerActivityLifecycleCallbacks(new ActivityCallbacksAdapter() {
            private int activeCount = 0;

            @Override
            public void onActivityStarted(Activity act) {
                // The ignored name is compared case-insensitively with the activity's class name
                // relative to the app package, and a null or empty name ignores nothing. Both
                // callbacks skip the same activity, which keeps the count balanced.
                if (!TextUtils.isEmpty(targetClassName) && targetClassName.equalsIgnoreCase(act.getLocalClassName())) {
                    return;
                }
                activeCount += 1;
                // Trace: A starts (count 1, first launch, no callback); A opens B (B starts, 2; A
                // stops, 1); Home (B stops, 0, onBackground); return (B starts, 1, onForeground).
                if (activeCount == 1) {
                    state = STATE_FOREGROUND;
                    if (!started) {
                        started = true;
                    } else {
                        //执行onForeground方法
                        listener.onForeground();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity act) {
                if (!TextUtils.isEmpty(targetClassName) && targetClassName.equalsIgnoreCase(act.getLocalClassName())) {
                    return;
                }
                activeCount -= 1;
                if (activeCount == 0) {
                    state = STATE_BACKGROUND;
                    //执行onBackground方法
                    listener.onBackground();
                }
            }
        });
    }

    /**
     * Provides empty bodies for every lifecycle callback, so the anonymous subclass overrides only
     * started and stopped.
     */
    private static class ActivityCallbacksAdapter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity act, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity act) {
        }

        @Override
        public void onActivityResumed(Activity act) {
        }

        @Override
        public void onActivityPaused(Activity act) {
        }

        @Override
        public void onActivityStopped(Activity act) {
        }

        @Override
        public void onActivityDestroyed(Activity act) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity act, Bundle bundle) {
        }
    }

    public interface AppStateListener {
        void onForeground();

        void onBackground();
    }
}
