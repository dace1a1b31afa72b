/*
 * Declares the contract for an ARouter-provided worker that schedules, observes and cancels
 * background work. In BaseImplWorker, init, cancelWorkByClasses and cancelUniqueWork do real work
 * through WorkManager, while its other methods forward to empty helpers.
 */
package app.selmera.lib_agency.work;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

import workcallback.OutputCallback;
import workcallback.ProgressWorkCallback;
import workcallback.WorkInfoCallback;
import workcallback.WorkListener;

/**
 * 异步任务调用接口
 */
public interface IAgencyWorker extends IProvider
{
    /**
     * Implementations store the Context here; BaseImplWorker's WorkManager calls depend on it, so
     * this call must come before them.
     */
    @Override
    void init(Context context);

    /**
     * Both lists are List<String>, unlike addWorkerClasses in BaseImplWorker, which takes Class
     * objects.
     */
    void mergeWorkLists(List<String> oldWorkersClass, List<String> newWorkersClass);

    void clearPendingWork();

    void enqueueWithObserver(WorkInfoCallback callback, String name, String... tag);

    void observeChain(WorkInfoCallback callback, String position, String... ids);

    void setInterval(String tag, long timeUnit);

    void setDelay(String tag, long timeUnit);

    void reset();

    void startWork();

    void stopWork();

    void resumeWork();

    void pauseWork();

    void reportStatus(boolean success, String message, int code);

    void releaseResources();

    void observeProgress(long id, String s, String tag, int position, ProgressWorkCallback callback);

    void flushWork();


    void cancelPending();

    void checkPending();


    void cancelByTag(String tag);


    /**
     * This is a varargs method, so calling it with no tags passes an empty array.
     */
    void cancelWorksByTags(String... tag);

    void enqueueRetry(Long id, String name, Long millis, Long aLong, String aTrue, Long backoffDelay);

    /**
     * isPeriodic and isCycle are flags accepted alongside tag, uniqueId and any extra ids in
     * moreIds; BaseImplWorker's version enqueues nothing.
     */
    void enqueueChain(WorkListener workListener, String tag, String uniqueId, boolean isPeriodic, boolean isCycle, String... moreIds);

    void observeUniqueWork(String uniqueWorkId, WorkInfoCallback callback);

    void enqueueWithProgress(long position, String input, String s, int tag, WorkInfoCallback callback);


    void enqueueChainNamed(String name, String tag, String select, String pool, WorkListener workListener);


    /**
     * 取消以这些 Worker 类名为 tag 的所有任务
     */
    void cancelWorkByClasses(Class<? extends ListenableWorker>... workerClasses);

    void observeOutput(OutputCallback listener, String positionii);

    void removeWorks(String... tag);

    /**
     * 根据 Worker 类名与 uniqueName 取消唯一任务
     */
    void cancelUniqueWork(Class<? extends ListenableWorker> workerClass, String uniqueName);

    void scheduleSyncTask(long id, boolean isPeriodic, String position, String tag, String backToTag, int request);

    void recordDuration(long position, long taskId);

    void clearWorkQueue();

    void cancelWorkByNames(String... tag);

    void waitFor(long worker);

    void recordResult(String taskId, boolean success, String message);

    void observeWorkByTag(String tag, WorkInfoCallback callback);

    /**
     * Both getters return a single LiveData<WorkInfo>; BaseImplWorker's versions return null, so
     * callers must check before observing.
     */
    LiveData<WorkInfo> getWorkInfosByTag(String position, String... tag);

    LiveData<WorkInfo> getWorkInfoByName(String positionOne);

    void dispose();

    void retainWorks(List<String> workerClasses);

}
