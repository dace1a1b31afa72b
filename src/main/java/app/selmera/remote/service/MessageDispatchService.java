/*
 * Deprecated service that runs each Envelope passed to enqueue through MessageHandler and
 * UserNoticeHandler on a fixed pool of background threads. enqueue starts the service with the
 * envelope as the "CONTENT" extra. onStartCommand wraps it in a DispatchRunnable for the executor
 * built in onCreate, and onDestroy shuts that executor down. Foreground notification handling
 * comes from KeepForegroundService.
 */
package app.selmera.remote.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import androidx.annotation.Nullable;

import app.selmera.remote.bean.Envelope;
import app.selmera.remote.util.MessageHandler;
import app.selmera.remote.util.UserNoticeHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 消息处理分发服务
 */
@Deprecated
public class MessageDispatchService extends KeepForegroundService {

    /**
     * One thread per available processor, read once when the class loads. For example, 8 cores
     * give 8 threads.
     */
    private static int POOL_SIZE = Runtime.getRuntime().availableProcessors();
    private static final int DEFAULT_FLAG = 1;

    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> taskQueue;

    /**
     * 添加消息
     */
    public static void enqueue(Context context, Envelope envelope) {
        Intent workIntent = new Intent(context, MessageDispatchService.class);
        workIntent.putExtra("CONTENT", envelope);
        try {
            context.startService(workIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class DispatchRunnable implements Runnable {
        private Envelope envelope;

        public DispatchRunnable(Envelope envelope) {
            this.envelope = envelope;
        }

        @Override
        public void run() {
            //降低为后台线程优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // MessageHandler always handles the envelope before UserNoticeHandler, on the same
            // worker thread.
            MessageHandler.getInstance().onEnvelope(envelope);
            UserNoticeHandler.getInstance().onEnvelope(envelope);
        }
    }

    @Override
    public Class getServiceClass() {
        return MessageDispatchService.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        taskQueue = new LinkedBlockingDeque<>();
        // Core and maximum sizes are equal and the deque is unbounded, so extra envelopes wait in
        // the queue instead of creating threads. The 1-second keep-alive therefore never takes
        // effect.
        this.executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 1L, TimeUnit.SECONDS, taskQueue);
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            // shutdown accepts no new tasks but still lets queued envelopes run.
            executor.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        //交给线程池处理任务
        Envelope envelope = intent != null ? (Envelope) intent.getParcelableExtra("CONTENT") : null;
        // A null intent or an intent without an envelope queues nothing. The base class still
        // handles any foreground action it carries.
        if (envelope == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        executor.execute(new DispatchRunnable(envelope));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public int getNotificationId() {
        // 1 * 12138 = 12138, the same value MessagePushService returns.
        return DEFAULT_FLAG * 12138;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
