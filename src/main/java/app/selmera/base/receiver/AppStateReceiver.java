/*
 * Turns the two app-state broadcast actions into calls to abstract hooks. register adds a receiver
 * for both actions on the given context, and onReceive sends each matching intent to
 * onAppBackground or onAppForeground. Null intents, empty actions and any other action are
 * ignored.
 */
package app.selmera.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public abstract class AppStateReceiver extends BroadcastReceiver {

    public static final String ACTION_APP_ON_FOREGROUND = "app.selmera.messager.action.APP_ON_FOREGROUND";
    public static final String ACTION_APP_ON_BACKGROUND = "app.selmera.messager.action.APP_ON_BACKGROUND";

    /**
     * @param context  context
     * @param receiver 自定义的App状态变化的Receiver
     */
    public static void register(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_APP_ON_FOREGROUND);
        intentFilter.addAction(ACTION_APP_ON_BACKGROUND);
        // The receiver passed in can be any BroadcastReceiver, not only an AppStateReceiver; it
        // receives both actions through this context's registration.
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This guard is needed because a switch on a null String throws NullPointerException.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case ACTION_APP_ON_BACKGROUND:
                onAppBackground();
                break;
            //进入app，应用处于前台
            case ACTION_APP_ON_FOREGROUND:
                onAppForeground();
                break;
        }
    }

    protected abstract void onAppBackground();

    protected abstract void onAppForeground();
}
