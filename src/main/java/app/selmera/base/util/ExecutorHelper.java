/*
 * Runs tasks on a ThreadPoolExecutor that is built lazily and rebuilt whenever it is missing, shut
 * down or terminated. Each public method calls ensureExecutor first and then delegates to the
 * pool. Queued tasks go into an unbounded LinkedBlockingDeque. With an unbounded queue,
 * ThreadPoolExecutor adds threads beyond coreSize only when the queue refuses a task, which this
 * deque does not do. The DiscardPolicy silently drops any task that the pool rejects.
 */
package app.selmera.base.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池辅助类
 */
public class ExecutorHelper {
    /**
     * Volatile so that a thread passing the unsynchronized first check sees a fully constructed
     * executor.
     */
    volatile ThreadPoolExecutor executor;

    private int coreSize;
    private int maxSize;
    //线程池中超过corePoolSize数目的空闲线程最大存活时间；可以allowCoreThreadTimeOut(true)使得核心线程有效时间
    private static final long TIME_OUT = 3 * 1000;

    public ExecutorHelper(int coreSize, int maxSize) {
        this.coreSize = coreSize;
        this.maxSize = maxSize;
    }

    /**
     * Double-checked creation. The lock is the ExecutorHelper class object, so every instance
     * serializes pool creation on the same monitor.
     */
    private void ensureExecutor() {
        if (this.executor == null || this.executor.isShutdown() || this.executor.isTerminated()) {
            synchronized (ExecutorHelper.class) {
                if (this.executor == null || this.executor.isShutdown() || this.executor.isTerminated()) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    //缓冲队列 用于存放等待执行的任务
                    BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    //拒绝策略
                    RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
                    // Idle threads above coreSize are kept alive for TIME_OUT, which is 3000
                    // milliseconds.
                    executor = new ThreadPoolExecutor(coreSize, maxSize, TIME_OUT, unit, workQueue,
                             threadFactory, handler);
                }
            }
        }
    }

    public void execute(Runnable runnable) {
        this.ensureExecutor();
        executor.execute(runnable);
    }

    public void remove(Runnable runnable) {
        this.ensureExecutor();
        // Only takes effect while the task is still waiting in the queue; a running or finished
        // task is untouched.
        executor.remove(runnable);
    }

    /**
     * The returned Future yields null from get() when the runnable completes normally.
     */
    public Future submit(Runnable runnable) {
        this.ensureExecutor();
        return executor.submit(runnable);
    }
}
