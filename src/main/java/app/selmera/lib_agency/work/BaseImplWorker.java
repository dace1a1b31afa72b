/*
 * Submits one-time WorkManager requests under unique names built from the worker class name,
 * reports their WorkInfo to typed callbacks, and can run a queued list of worker classes one after
 * another. Callbacks are attached through LiveData observed with this object as LifecycleOwner.
 * That lifecycle belongs to an external owner when one was given, and is otherwise an internal
 * registry that init moves to RESUMED on the main thread. init must run first, because every
 * WorkManager call uses the Context it stores.
 */
package app.selmera.lib_agency.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import workcallback.OutputCallback;
import workcallback.ProgressWorkCallback;
import workcallback.WorkCallback;
import workcallback.WorkInfoCallback;
import workcallback.WorkListener;

public abstract class BaseImplWorker implements IAgencyWorker, LifecycleOwner
{
    /**
     * Starts in the INITIALIZED state; it serves as the lifecycle only when no external owner was
     * given, and init later drives it to RESUMED.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Set by init and read by every WorkManager.getInstance call below, so init must run before
     * any enqueue or cancel method.
     */
    protected Context context;
    private LifecycleOwner owner;
    /**
     * FIFO list of worker classes for runNextWorker: addWorkerClasses appends to the end, and each
     * finished step removes the head.
     */
    private List<Class<? extends ListenableWorker>> workerClasses = new ArrayList<>();

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        // LiveData.observe in enqueueUnique reads this lifecycle: observers get values only while
        // it is at least STARTED, and they are removed when it reaches DESTROYED.
        return owner != null ? owner.getLifecycle() : lifecycleRegistry;
    }

    /**
     * 使用外部提供的生命周期持有者；未指定时使用内部的 LifecycleRegistry。
     *
     * @param owner 外部提供的生命周期持有者
     */
    protected BaseImplWorker(LifecycleOwner owner) {
        // A null owner behaves like the no-argument constructor and makes the internal registry
        // the lifecycle.
        this.owner = owner;
    }


    //手动控制 LifecycleRegistry 的状态为 RESUMED
    private void resumeLifecycle(ObservableEmitter<Object> emitter) throws Exception {
        // Moving straight to RESUMED passes through CREATED and STARTED, at which point LiveData
        // observers registered against the internal registry become active and receive the latest
        // WorkInfo. The emitter is never used and nothing is emitted.
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    /**
     * 初始化该类，并在主线程上把内部生命周期切换到 RESUMED
     */
    @Override
    public void init(Context context) {
        this.context = context;
        // subscribeOn(mainThread) runs the create block on the main thread, where
        // LifecycleRegistry state changes must happen; the work is posted, so the state changes on
        // a later main-thread turn rather than before init returns.
        Observable.create(emitter -> resumeLifecycle(emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();



    }

    protected BaseImplWorker()
    {
    }


    /**
     * 添加需要依次调度的Worker类，自动去重
     *
     */
    public final @SafeVarargs BaseImplWorker addWorkerClasses(Class<? extends ListenableWorker>... classes) {
        // Class equality is identity, so contains drops repeats while keeping first-added order;
        // for example, adding (A, B) and then (B, C) leaves [A, B, C]. A class still at the head
        // because it is running is also not queued again.
        for (Class<? extends ListenableWorker> clazz : classes) {
            if (!this.workerClasses.contains(clazz)) {
                this.workerClasses.add(clazz);
            }
        }
        return this;
    }

    /**
     * 取消以这些 Worker 类名为 tag 的所有任务
     */
    @Override
    @SafeVarargs
    public final void cancelWorkByClasses(Class<? extends ListenableWorker>... classes) {
        for (Class<? extends ListenableWorker> clazz : classes) {
            // enqueueUnique tags every request with its class name, so this cancels all work of
            // that class under any unique name, including requests enqueued elsewhere with the
            // same tag.
            WorkManager.getInstance(context).cancelAllWorkByTag(clazz.getName());
        }
    }

    /**
     * 以 KEEP 策略提交一个 Worker 任务。
     *
     * @param workerClass 需要执行的 Worker 类型，必须继承自 ListenableWorker
     * @return 任务的 id
     */
    protected UUID enqueueWork(Class<? extends ListenableWorker> workerClass) {
        // Under KEEP, if unfinished work already exists under the class-name unique name,
        // WorkManager keeps it and drops the new request, yet the returned id is still that of the
        // new, dropped request.
        return enqueueUnique(workerClass, null, null, ExistingWorkPolicy.KEEP, null);
    }


    /**
     * 以 KEEP 策略提交带输入参数（Data）的 Worker 任务。
     *
     * @param workerClass 要执行的 Worker 类型（需继承 androidx.work.Worker 或 ListenableWorker）
     * @param data        要传入 Worker 内部的数据（业务参数）
     * @return            任务的 id
     */
    protected UUID enqueueWithData(Class<? extends ListenableWorker> workerClass, Data data) {
        return enqueueUnique(workerClass, null, data, ExistingWorkPolicy.KEEP, null);
    }


    /**
     * 提交带输入数据的 Worker 任务，并指定同名任务的冲突处理策略。
     *
     * @param workerClass 要执行的 Worker 类型（需继承 androidx.work.Worker 或 ListenableWorker）
     * @param data        传入 Worker 的输入数据（业务参数）
     * @param policy      唯一任务提交策略（如 KEEP、REPLACE、APPEND）
     * @return            任务的 id
     */
    protected UUID enqueueWithPolicy(Class<? extends ListenableWorker> workerClass, Data data, ExistingWorkPolicy policy) {
        // With REPLACE, unfinished same-named work is cancelled and this request takes its place;
        // with APPEND, this request runs after that work.
        return enqueueUnique(workerClass, null, data, policy, null);
    }


    /**
     * 提交一个唯一命名的 OneTimeWork 任务，并可附加监听器观察任务状态。
     * <p>
     * 任务名为 {@code workerClass} 的类名，{@code uniqueName} 非空时再拼接 "-" 与 {@code uniqueName}；
     * 当存在相同名称的任务时，按照 {@code existingWorkPolicy} 处理。
     *
     * @param workerClass         要执行的 Worker 类型（必须继承 androidx.work.Worker 或 ListenableWorker）
     * @param uniqueName          自定义唯一标识名（将与 workerClass 名拼接使用）
     * @param data                传入 Worker 的输入数据，可为 null
     * @param existingWorkPolicy  唯一任务名冲突处理策略（KEEP / REPLACE / APPEND）
     * @param listener            任务状态监听器，可为 null
     * @return                    任务的 id
     */
    protected UUID enqueueUnique(
            Class<? extends ListenableWorker> workerClass,
            String uniqueName,
            Data data,
            ExistingWorkPolicy existingWorkPolicy,
            WorkInfoCallback listener) {

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workerClass);
        if (data != null) {
            // Input data is set only when given; otherwise the worker sees WorkManager's empty
            // Data.
            builder.setInputData(data);
        }
        OneTimeWorkRequest request = builder
                .addTag(workerClass.getName())
                .build();

        // e.g. "com.x.SyncWorker" for a null or empty uniqueName, or "com.x.SyncWorker-42" for
        // "42". cancelUniqueWork builds the same string, so both must change together.
        uniqueName = workerClass.getName() + (TextUtils.isEmpty(uniqueName) ? "" : "-" + uniqueName);
        // Enqueueing is asynchronous and returns before WorkManager has stored the request, so the
        // id returned below may not yet show up in queries.
        WorkManager.getInstance(context)
                .beginUniqueWork(
                        uniqueName,
                        existingWorkPolicy,
                        request)
                .enqueue();

        if (listener != null) {
            // LiveData.observe must be called on the main thread, so any call that passes a
            // listener must come from the main thread. The observer removes itself once the work
            // has finished.
            LiveData<WorkInfo> liveData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(request.getId());
            liveData.observe(this, new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo info) {
                    // info can be null, for example when no work with this id exists, such as a
                    // request dropped under KEEP; notifyWorkInfo then passes null to
                    // onWorkInfoChanged and skips the typed callbacks.
                    notifyWorkInfo(listener, info);
                    // SUCCEEDED, FAILED and CANCELLED all count as finished, so the observer is
                    // removed after the first terminal notification.
                    if (info != null && info.getState().isFinished()) {
                        liveData.removeObserver(this);
                    }
                }
            });
        }

        return request.getId();
    }

    /**
     * Passes a listener, so this must be called on the main thread.
     */
    protected UUID enqueueWithCallback(Class<? extends ListenableWorker> workerClass, WorkInfoCallback listener) {
        return enqueueUnique(workerClass, null, null, ExistingWorkPolicy.KEEP, listener);
    }


    /**
     * 取消由 Worker 类名与 uniqueName 组成名称的唯一任务
     */
    @Override
    public void cancelUniqueWork(Class<? extends ListenableWorker> workerClass, String uniqueName) {
        // A null or empty uniqueName cancels only the bare class-name work, not entries with a
        // suffix; cancelWorkByClasses reaches all of them through the tag.
        uniqueName = workerClass.getName() + (TextUtils.isEmpty(uniqueName) ? "" : "-" + uniqueName);
        WorkManager.getInstance(context).cancelUniqueWork(uniqueName);
    }


    // 把任务状态分发给对应类型的回调
    private static void notifyWorkInfo(WorkInfoCallback callback, WorkInfo workInfo) {
        // onWorkInfoChanged is called on every change, before any typed callback, and may receive
        // null.
        callback.onWorkInfoChanged(workInfo);
        // Progress is reported only while RUNNING and only to a ProgressWorkCallback; missing
        // progress keys read as 0.
        if (workInfo != null && workInfo.getState() == WorkInfo.State.RUNNING && callback instanceof ProgressWorkCallback) {
            ((ProgressWorkCallback) callback).onProgress(workInfo.getProgress().getLong("worker_param_id", 0),
                    workInfo.getProgress().getInt("worker_out_progress", 0),
                    workInfo.getProgress().getInt("worker_param_position", 0));
        }
        if (workInfo != null && workInfo.getState().isFinished()) {
            // Only the first matching type in this chain gets the final result: WorkListener, then
            // OutputCallback when the output holds a String under worker_out_data, then
            // WorkCallback, then ProgressWorkCallback. An OutputCallback without that key falls
            // through to the later checks. For example, output without worker_out_is_success gives
            // a WorkCallback onResult(false).
            if (callback instanceof WorkListener) {
                ((WorkListener) callback).onOutputData(workInfo.getOutputData());
            } else if (callback instanceof OutputCallback && workInfo.getOutputData().hasKeyWithValueOfType("worker_out_data", String.class)) {
                ((OutputCallback) callback).onOutput(workInfo.getOutputData().getString("worker_out_data"));
            } else if (callback instanceof WorkCallback) {
                ((WorkCallback) callback).onResult(workInfo.getOutputData().getBoolean("worker_out_is_success", false));
            } else if (callback instanceof ProgressWorkCallback) {
                ((ProgressWorkCallback) callback).onFinished(workInfo.getOutputData().getLong("worker_param_id", 0),
                        workInfo.getOutputData().getBoolean("worker_out_is_success", false),
                        workInfo.getOutputData().getInt("worker_param_position", 0));
            }
        }
    }

    // 按添加顺序逐个执行 Worker，前一个结束后再提交下一个
    public void runNextWorker() {
        // Runs the queued classes one at a time: whatever its outcome, each finished step removes
        // the head and enqueues the next class with the same callback. For example, with [A, B], A
        // is enqueued; when A finishes, the list becomes [B] and B is enqueued; when B finishes,
        // the list is empty and the chain stops. The listener requires a main-thread call, and an
        // empty list makes this return at once.
        if(workerClasses.isEmpty()) return;
        // APPEND_OR_REPLACE queues the step after unfinished work already under that class name,
        // and otherwise starts it as a new chain.
        enqueueUnique(workerClasses.get(0), null, null, ExistingWorkPolicy.APPEND_OR_REPLACE, new WorkInfoCallback() {
            @Override
            public void onWorkInfoChanged(WorkInfo workInfo) {
                if (workInfo != null && workInfo.getState().isFinished()) {
                    // Guards against a list emptied while this step ran, so remove(0) is never
                    // called on an empty list.
                    if (workerClasses.size() == 0) return;
                    workerClasses.remove(0);
                    if(!workerClasses.isEmpty()) {
                        // Classes added while the chain runs are picked up here, because the list
                        // is read again at each step; once the list is empty, another
                        // runNextWorker call is needed.
                        enqueueUnique(workerClasses.get(0), null, null, ExistingWorkPolicy.APPEND_OR_REPLACE, this);
                    }
                }
            }
        });
    }

    /**
     * This override and every one after it forward to the same-named static in AgencyWorkerHelper,
     * whose bodies are empty, so these calls do nothing unless a subclass overrides them.
     */
    @Override
    public void scheduleSyncTask(long id, boolean isPeriodic, String position, String tag, String backToTag, int request) {
        AgencyWorkerHelper.scheduleSyncTask(this, id, isPeriodic, position, tag, backToTag, request);
    }

    @Override
    public void observeProgress(long id, String s, String tag, int position, ProgressWorkCallback callback) {
        AgencyWorkerHelper.observeProgress(this, id, s, tag, position, callback);
    }

    @Override
    public void recordDuration(long position, long taskId) {
        AgencyWorkerHelper.recordDuration(this, position, taskId);
    }

    @Override
    public void observeUniqueWork(String uniqueWorkId, WorkInfoCallback callback) {
        AgencyWorkerHelper.observeUniqueWork(this, uniqueWorkId, callback);
    }

    @Override
    public void cancelWorksByTags(String... tag) {
        AgencyWorkerHelper.cancelWorksByTags(this, tag);
    }

    @Override
    public void enqueueWithObserver(WorkInfoCallback callback, String name, String... tag) {
        AgencyWorkerHelper.enqueueWithObserver(this, callback, name, tag);
    }

    @Override
    public LiveData<WorkInfo> getWorkInfosByTag(String position, String... tag) {
        // Returns null from the helper; callers must check before observing.
        return AgencyWorkerHelper.getWorkInfosByTag(this, position, tag);
    }

    @Override
    public void clearPendingWork() {
        AgencyWorkerHelper.clearPendingWork(this);
    }

    @Override
    public void removeWorks(String... tag) {
        AgencyWorkerHelper.removeWorks(this, tag);
    }

    @Override
    public void reset() {
        AgencyWorkerHelper.reset(this);
    }

    @Override
    public void observeWorkByTag(String tag, WorkInfoCallback callback) {
        AgencyWorkerHelper.observeWorkByTag(this, tag, callback);
    }

    @Override
    public void startWork() {
        AgencyWorkerHelper.startWork(this);
    }

    @Override
    public void enqueueChain(WorkListener workListener, String tag, String uniqueId, boolean isPeriodic, boolean isCycle, String... moreIds) {
        AgencyWorkerHelper.enqueueChain(this, workListener, tag, uniqueId, isPeriodic, isCycle, moreIds);
    }

    @Override
    public void enqueueWithProgress(long position, String input, String s, int tag, WorkInfoCallback callback) {
        AgencyWorkerHelper.enqueueWithProgress(this, position, input, s, tag, callback);
    }

    @Override
    public void enqueueChainNamed(String name, String tag, String select, String pool, WorkListener workListener) {
        AgencyWorkerHelper.enqueueChainNamed(this, name, tag, select, pool, workListener);
    }

    @Override
    public void cancelWorkByNames(String... tag) {
        AgencyWorkerHelper.cancelWorkByNames(this, tag);
    }

    @Override
    public void stopWork() {
        AgencyWorkerHelper.stopWork(this);
    }

    @Override
    public void resumeWork() {
        AgencyWorkerHelper.resumeWork(this);
    }

    @Override
    public void pauseWork() {
        AgencyWorkerHelper.pauseWork(this);
    }

    @Override
    public void retainWorks(List<String> workerClasses) {
        AgencyWorkerHelper.retainWorks(this, workerClasses);
    }

    @Override
    public LiveData<WorkInfo> getWorkInfoByName(String positionOne) {
        return AgencyWorkerHelper.getWorkInfoByName(this, positionOne);
    }

    @Override
    public void releaseResources() {
        AgencyWorkerHelper.releaseResources(this);
    }

    @Override
    public void cancelByTag(String tag) {
        AgencyWorkerHelper.cancelByTag(this, tag);
    }

    @Override
    public void setInterval(String tag, long timeUnit) {
        AgencyWorkerHelper.setInterval(this, tag, timeUnit);
    }

    @Override
    public void enqueueRetry(Long id, String name, Long millis, Long aLong, String aTrue, Long backoffDelay) {
        AgencyWorkerHelper.enqueueRetry(this, id, name, millis, aLong, aTrue, backoffDelay);
    }

    @Override
    public void flushWork() {
        AgencyWorkerHelper.flushWork(this);
    }

    @Override
    public void waitFor(long worker) {
        AgencyWorkerHelper.waitFor(this, worker);
    }

    @Override
    public void recordResult(String taskId, boolean success, String message) {
        AgencyWorkerHelper.recordResult(this, taskId, success, message);
    }

    @Override
    public void cancelPending() {
        AgencyWorkerHelper.cancelPending(this);
    }

    @Override
    public void observeChain(WorkInfoCallback callback, String position, String... ids) {
        AgencyWorkerHelper.observeChain(this, callback, position, ids);
    }

    @Override
    public void setDelay(String tag, long timeUnit) {
        AgencyWorkerHelper.setDelay(this, tag, timeUnit);
    }

    @Override
    public void observeOutput(OutputCallback listener, String positionii) {
        AgencyWorkerHelper.observeOutput(this, listener, positionii);
    }

    @Override
    public void checkPending() {
        AgencyWorkerHelper.checkPending(this);
    }

    @Override
    public void mergeWorkLists(List<String> oldWorkersClass, List<String> newWorkersClass) {
        AgencyWorkerHelper.mergeWorkLists(this, oldWorkersClass, newWorkersClass);
    }

    @Override
    public void reportStatus(boolean success, String message, int code) {
        AgencyWorkerHelper.reportStatus(this, success, message, code);
    }

    @Override
    public void clearWorkQueue() {
        AgencyWorkerHelper.clearWorkQueue(this);
    }

    @Override
    public void dispose() {
        // dispose leaves workerClasses, registered observers and the lifecycle state as they are.
        AgencyWorkerHelper.dispose(this);
    }

}
