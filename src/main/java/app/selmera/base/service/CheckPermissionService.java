/*
 * Runs a background watcher that checks every half second whether external storage read permission
 * is still granted. Once it is not, the watcher sends the top activity to the login screen and
 * stops polling. Commands arrive as an int extra through onStartCommand. The running flag is
 * shared between the main thread and the worker, and both the stop command and onDestroy clear it
 * and interrupt the worker.
 */
package app.selmera.base.service;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import app.selmera.base.BaseApplication;
import app.selmera.lib.base.util.ProcessUtils;

import app.selmera.router.RouterNavigation;

import java.util.concurrent.atomic.AtomicBoolean;

public class CheckPermissionService extends Service implements Runnable {
    public static final int ACTION_START = 0;
    public static final int ACTION_STOP = -1;
    private final AtomicBoolean running = new AtomicBoolean(false);
    private Thread workerThread;

    /**
     * 启动入口
     */
    public static void start(Context context, int action) {
        // Only the main process starts the service; calls made from other processes are dropped
        // without notice.
        boolean MAIN = ProcessUtils.isMainProcess(BaseApplication.getContext());
        if (MAIN) {
            Intent startIntent = new Intent(context, CheckPermissionService.class);
            startIntent.putExtra("action", action);
            context.startService(startIntent);
        }
    }

    private void handleCommand(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra defaults to -1, which equals ACTION_STOP, so an intent carrying no
        // action stops the service.
        int action = intent.getIntExtra("action", -1);
        if (action == ACTION_START) {
            // A second START is ignored while the flag is still set.
            if (!running.get()) {
                running.set(true);
                workerThread = new Thread(this);
                workerThread.start();
            }
        }
        if (action == ACTION_STOP) {
            running.set(false);
            if (workerThread != null) {
                workerThread.interrupt();
            }
            stopSelf();
        }
    }

    /**
     * 退出
     */
    public static void stop(Activity activity) {
        // stopService leads to onDestroy, which clears the flag and interrupts the worker.
        Intent intent = new Intent(activity, CheckPermissionService.class);
        activity.stopService(intent);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        running.set(false);
        if (workerThread != null) {
            workerThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent);
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        while (running.get()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            if (!running.get()) {
                break;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (BaseApplication.getTopActivity() != null) {
                    RouterNavigation.exitToLogin(BaseApplication.getTopActivity(), false);
                }
                // Polling ends after the first denial, but the service itself keeps running until
                // it is stopped.
                running.set(false);
            }
        }
    }
}
