package app.selmera.lib_agency;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkerThreadPool extends ThreadPoolExecutor {
    private static final String TAG = "WorkerExecutor";

    /**
     * Rejected tasks are dropped without any error. With an unbounded queue, this only happens
     * after shutdown.
     */
    private static final RejectedExecutionHandler rejectionHandler = new ThreadPoolExecutor.DiscardPolicy();

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // The counter is shared by all pools, so thread names run "#1", "#2", … across both
        // executors.
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "#" + counter.getAndIncrement());
        }
    };

    /**
     * 下载请求
     */
    public static final Executor DOWNLOAD_EXECUTOR = new WorkerThreadPool(3, 8, "download");
    /**
     * API 请求
     */
    public static final Executor API_REQUEST_EXECUTOR = new WorkerThreadPool(5, 32, "api-request");

    private String name;


    public WorkerThreadPool(int corePoolSize, int maximumPoolSize, String name) {
        // The one-second keep-alive applies only to threads above the core size. Each pool gets
        // its own unbounded queue, so a task runs only on the threads of the executor it was
        // submitted to; as that queue never fills, no pool grows past corePoolSize.
        super(corePoolSize, maximumPoolSize, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory, rejectionHandler);
        this.name = name;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Pool name and thread name are joined with no separator, e.g. "download#3".
        Log.i(TAG, "Thread (" + name + Thread.currentThread().getName() + ") end");
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        Log.i(TAG, "Thread (" + name + t.getName() + ") start");

    }

    @Override
    protected void terminated() {
        super.terminated();
        Log.i(TAG, "Thread pool finish");
    }
}
