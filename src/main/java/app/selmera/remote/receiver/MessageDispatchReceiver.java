/*
 * Runs an Envelope through MessageHandler and UserNoticeHandler off the main thread, by way of an
 * explicit broadcast to this receiver. onReceive keeps the broadcast open with goAsync, runs a
 * DispatchTask on a thread pool, and starts a watchdog thread that waits up to 10 seconds for it.
 * Either the task's onPostExecute or the watchdog's timeout closes the broadcast through
 * PendingResult.finish, whichever comes first.
 */
package app.selmera.remote.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import app.selmera.lib.base.util.LogUtils;
import app.selmera.remote.bean.Envelope;
import app.selmera.remote.util.MessageHandler;
import app.selmera.remote.util.UserNoticeHandler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 广播消息处理类
 */
public class MessageDispatchReceiver extends BroadcastReceiver {

    private static final String TAG = MessageDispatchReceiver.class.getSimpleName();

    /**
     * 调度分发
     */
    public static void dispatch(Context context, Envelope envelope) {
        // The Envelope travels as the Parcelable extra "CONTENT", which DispatchTask reads back. A
        // failing sendBroadcast is only printed, so the caller never learns of it.
        try {
            Intent intent = new Intent(context, MessageDispatchReceiver.class);
            intent.putExtra("CONTENT", envelope);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: ");

        // After goAsync the broadcast stays unfinished until pendingResult.finish is called, which
        // lets the work outlive onReceive.
        final PendingResult pendingResult = goAsync();
        final DispatchTask task = new DispatchTask(pendingResult, intent);
        // Each call gets its own cached pool, so tasks run in parallel instead of queuing on
        // AsyncTask's default serial executor.
        task.executeOnExecutor(Executors.newCachedThreadPool());//执行对应的异步任务
        //处理超时移除
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //执行时间太长就释放
                    task.get(10, TimeUnit.SECONDS);
                } catch (ExecutionException e) {
                    e.printStackTrace();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    LogUtils.logException("广播的后台线程执行超时：", e.getCause());
                    try {
                        // If onPostExecute has already finished the broadcast, this second finish
                        // throws and is caught below.
                        pendingResult.finish();
                    } catch (Exception ex) {

                        LogUtils.logException("广播已关闭：", e.getCause());
                    }
                }
            }
        }).start();

    }

    private static class DispatchTask extends AsyncTask<Void, Integer, Void> {
        private final PendingResult pendingResult;
        private final Intent intent;

        public DispatchTask(PendingResult pendingResult, Intent intent) {
            this.pendingResult = pendingResult;
            this.intent = intent;
        }

        @Override
        protected Void doInBackground(Void... args) {
            Log.d(TAG, "doInBackground: ");
            // A missing or null extra skips both handlers. onPostExecute still runs and finishes
            // the broadcast.
            Envelope envelope = this.intent.getParcelableExtra("CONTENT");
            if (envelope != null) {
                MessageHandler.getInstance().onEnvelope(envelope);
                UserNoticeHandler.getInstance().onEnvelope(envelope);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d(TAG, "onPostExecute: ");
            super.onPostExecute(result);
            try {
                // 当广播的后台线程执行结束后
                this.pendingResult.finish();
            } catch (IllegalStateException e) {
                //广播已被结束时会抛出异常，忽略即可
                LogUtils.logException("广播已关闭：", e.getCause());
            }
        }
    }
}
