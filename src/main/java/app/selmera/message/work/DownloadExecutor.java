/*
 * A fixed-size thread pool whose workers can be held back before each task starts. pause() sets a
 * flag under a lock, beforeExecute makes each worker wait on a condition while that flag is set,
 * and resume() clears the flag and wakes the waiting workers. Tasks already running are not
 * stopped; only tasks not yet started are held. Rejected tasks are dropped silently, which with an
 * unbounded queue happens once the pool has been shut down.
 */
package app.selmera.message.work;

import app.selmera.lib.base.util.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadExecutor extends ThreadPoolExecutor {

    /**
     * Shared pool of three threads, built when the class is loaded.
     */
    public static DownloadExecutor instance = create(3);
    private static final String THREAD_NAME = "download-executor";
    /**
     * Read and written only while pauseLock is held, which also makes changes visible to the
     * workers.
     */
    private boolean paused;
    private ReentrantLock pauseLock = new ReentrantLock();
    private Condition pauseCondition = pauseLock.newCondition();

    private DownloadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    //corePoolSize 和 maximumPoolSize相同
    public static DownloadExecutor create(int maxThreads) {
        int corePoolSize = maxThreads;
        // With equal core and maximum sizes the pool never grows past maxThreads. Extra tasks go
        // to the queue instead, so create(3) runs at most three downloads at once.
        int maximumPoolSize = maxThreads;
        //当前线程数大于corePoolSize，那么空闲线程就会最多等待30秒
        long keepAliveTime = 30;
        TimeUnit unit = TimeUnit.SECONDS;
        //任务队列
        BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<Runnable>();
        //线程工厂
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        //拒绝策略
        RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();

        return new DownloadExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    //暂停线程池
    public void pause() {
        pauseLock.lock();
        try {
            paused = true;
        } finally {
            pauseLock.unlock();
        }
    }

    //恢复线程池
    public void resume() {
        pauseLock.lock();
        try {
            paused = false;
            // Wakes every worker blocked in beforeExecute; each one checks paused again in its
            // loop before going on.
            pauseCondition.signalAll();
        } finally {
            pauseLock.unlock();
        }
    }

    //以下覆盖方法由ThreadPoolExecutor内实现调用
    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        pauseLock.lock();
        try {//通过paused判断循环，达到一直暂停的效果
            while (paused) pauseCondition.await();
        } catch (InterruptedException ie) {
            // An interrupt ends the wait, and the worker's interrupt status is set again. The task
            // still runs, even if the pool is paused.
            t.interrupt();
        } finally {
            pauseLock.unlock();
        }
        LogUtils.logDebug("Thread " + t.getName() + " start");
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // afterExecute runs on the worker thread that ran the task, so the current thread is that
        // worker; the parameter t here is the task's throwable, not a thread.
        LogUtils.logDebug("Thread " + Thread.currentThread().getName() + " finish");
    }

    @Override
    protected void terminated() {
        super.terminated();
        LogUtils.logDebug("Thread pool finish");
    }

}
