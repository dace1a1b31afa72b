/*
 * Keeps activities in one shared stack filled by push, so they can be finished by instance, by
 * class or all at once, newest first. finishAll and finishActivityByClass both go through
 * finishActivity, which removes an entry before finishing it. openInBrowser is a separate static
 * helper that sends a link to an app the user picks.
 */
package app.selmera.base.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.selmera.lib.base.util.LogUtils;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;

    private Stack<Activity> activities = new Stack<>();

    //单例模式
    public static ActivityStack getInstance() {
        if (null == instance) {
            synchronized (ActivityStack.class) {
                instance = new ActivityStack();
            }
        }
        return instance;
    }

    public static void openInBrowser(Context context, String link) {
        LogUtils.logDebug("调用默认浏览器， url = " + link);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            // The chooser lets the user pick a handler; if none can show the link, the exception
            // is logged instead of thrown.
            context.startActivity(Intent.createChooser(intent, ""));
        } catch (ActivityNotFoundException e) {
            LogUtils.logError("调用默认浏览器失败");
            e.printStackTrace();
        }
    }

    //入栈
    public void push(Activity activity) {
        activities.add(activity);
    }

    //弹出所有Activity
    public void finishAll() {
        // Each pass takes the top entry and finishActivity removes it, so the stack shrinks by one
        // per pass and activities finish newest first.
        while (activities.size() != 0) {
            Activity top = getTopActivity();
            finishActivity(top);
        }
    }

    //清除指定的Activity
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Stack.remove drops only the first equal entry, so an activity pushed twice stays in the
        // stack once.
        activities.remove(activity);
        activity.finish();
    }

    //结束指定类的第一个实例
    public void finishActivityByClass(Class<?> cls) {
        if (activities == null)
            return;
        // Iteration starts at the oldest entry, and class equality means subclasses don't match.
        // Returning right after finishActivity stops the loop from going on over a stack it just
        // changed.
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                return;
            }
        }

    }

    public Activity getTopActivity() {
        if (activities.empty())
            return null;
        return activities.lastElement();
    }
}
