/*
 * Runs a one-off background check of the push service through WorkManager. scheduleCheck enqueues
 * this worker with a five-second initial delay. When WorkManager later runs doWork off the main
 * thread, it logs the trigger and asks PushServiceManager whether the service is healthy. It then
 * reports success whatever the answer, or if a RemoteException is thrown.
 */
package app.selmera.remote.work;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.selmera.lib.base.util.LogUtils;
import app.selmera.remote.manager.PushServiceManager;

import java.util.concurrent.TimeUnit;

public class DetectPushStatusWork extends Worker {

    private static final String TAG = "DetectPushServiceWork";

    public DetectPushStatusWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void scheduleCheck(Context context) {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DetectPushStatusWork.class)
                .setInitialDelay(5, TimeUnit.SECONDS) // 延迟5秒执行
                .build();

        // Each call enqueues a new, independent request, so repeated calls produce repeated
        // checks.
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.logDebug("[Check Status]触发场景：低电耗模式下延迟任务");
        try {
            PushServiceManager.getInstance().isServiceHealthy();
        }catch (RemoteException e) {
            e.printStackTrace();
        }
        // Success is returned even after a RemoteException, so WorkManager never retries this
        // request.
        return Result.success();
    }
}
