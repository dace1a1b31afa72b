/*
 * Supplies empty default bodies for IAgencyWorker methods. Each static method takes the worker as
 * its first argument, followed by that method's parameters, ignores all of them, and does nothing.
 * BaseImplWorker forwards most of its interface methods here, so those calls have no effect unless
 * a subclass overrides them. The two LiveData getters return null instead of a value. Raw List,
 * Class and LiveData types let BaseImplWorker pass its generic arguments and results through
 * without casts.
 */
package app.selmera.lib_agency.work;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.util.List;

import workcallback.OutputCallback;
import workcallback.ProgressWorkCallback;
import workcallback.WorkInfoCallback;
import workcallback.WorkListener;

/**
 * IAgencyWorker 各方法的空默认实现
 */
public final class AgencyWorkerHelper
{
    public static void recordResult(IAgencyWorker agencyWorker, String taskId, boolean success, String message) {
    }

    public static void attachContext(IAgencyWorker agencyWorker, Context context) {
    }

    /**
     * Returns null, so BaseImplWorker.getWorkInfoByName also returns null and callers must check
     * for null before observing it.
     */
    public static LiveData getWorkInfoByName(IAgencyWorker agencyWorker, String positionOne) {
        return null;
    }

    /**
     * Takes a raw List, so BaseImplWorker can pass its List<String> argument without conversion;
     * the list is neither read nor changed.
     */
    public static void retainWorks(IAgencyWorker agencyWorker, List workerClasses) {
    }

    public static void scheduleSyncTask(IAgencyWorker agencyWorker, long id, boolean isPeriodic, String position, String tag, String backToTag, int request) {
    }

    public static void clearPendingWork(IAgencyWorker agencyWorker) {
    }

    public static void observeChain(IAgencyWorker agencyWorker, WorkInfoCallback callback, String position, String... ids) {
    }

    public static void releaseResources(IAgencyWorker agencyWorker) {
    }

    /**
     * Receives the callback but never registers it, so a WorkInfoCallback passed along this path
     * is never called.
     */
    public static void enqueueWithObserver(IAgencyWorker agencyWorker, WorkInfoCallback callback, String name, String... tag) {
    }

    public static void cancelByTag(IAgencyWorker agencyWorker, String tag) {
    }

    public static void recordDuration(IAgencyWorker agencyWorker, long position, long taskId) {
    }

    public static void flushWork(IAgencyWorker agencyWorker) {
    }

    public static void dispose(IAgencyWorker agencyWorker) {
    }

    public static void setDelay(IAgencyWorker agencyWorker, String tag, long timeUnit) {
    }

    public static void mergeWorkLists(IAgencyWorker agencyWorker, List oldWorkersClass, List newWorkersClass) {
    }

    public static void setInterval(IAgencyWorker agencyWorker, String tag, long timeUnit) {
    }

    public static void resumeWork(IAgencyWorker agencyWorker) {
    }

    public static void stopWork(IAgencyWorker agencyWorker) {
    }

    public static void enqueueRetry(IAgencyWorker agencyWorker, Long id, String name, Long millis, Long aLong, String aTrue, Long backoffDelay) {
    }

    public static void observeWorkByTag(IAgencyWorker agencyWorker, String tag, WorkInfoCallback callback) {
    }

    public static void cancelWorkByNames(IAgencyWorker agencyWorker, String... tag) {
    }

    public static void enqueueWithProgress(IAgencyWorker agencyWorker, long position, String input, String s, int tag,
    WorkInfoCallback callback) {
    }

    /**
     * reset, like the other lifecycle-style methods here, leaves the worker's state untouched.
     */
    public static void reset(IAgencyWorker agencyWorker) {
    }

    public static void clearWorkQueue(IAgencyWorker agencyWorker) {
    }

    public static void enqueueChainNamed(IAgencyWorker agencyWorker, String name, String tag, String select, String pool, WorkListener workListener) {
    }

    public static void checkPending(IAgencyWorker agencyWorker) {
    }

    public static void observeUniqueWork(IAgencyWorker agencyWorker, String uniqueWorkId, WorkInfoCallback callback) {
    }

    public static void removeWorks(IAgencyWorker agencyWorker, String... tag) {
    }

    public static void cancelPending(IAgencyWorker agencyWorker) {
    }

    /**
     * None of these parameters is read; nothing is enqueued and the listener receives no output.
     */
    public static void enqueueChain(IAgencyWorker agencyWorker, WorkListener workListener, String tag, String uniqueId, boolean isPeriodic, boolean isCycle, String... moreIds) {
    }

    /**
     * No progress observer is attached, so ProgressWorkCallback.onProgress and onFinished are not
     * reached along this path.
     */
    public static void observeProgress(IAgencyWorker agencyWorker, long id, String s, String tag, int position, ProgressWorkCallback callback) {
    }

    public static void startWork(IAgencyWorker agencyWorker) {
    }

    public static void reportStatus(IAgencyWorker agencyWorker, boolean success, String message, int code) {
    }

    public static void waitFor(IAgencyWorker agencyWorker, long worker) {
    }

    public static void pauseWork(IAgencyWorker agencyWorker) {
    }

    public static void cancelWorksByTags(IAgencyWorker agencyWorker, String... tag) {
    }

    /**
     * BaseImplWorker overrides cancelWorkByClasses with its own WorkManager call and does not
     * forward here.
     */
    public static void cancelWorkByClasses(IAgencyWorker agencyWorker, Class... workerClasses) {
    }

    /**
     * Also returns null; the position and tag values are ignored.
     */
    public static LiveData getWorkInfosByTag(IAgencyWorker agencyWorker, String position, String... tag) {
        return null;
    }

    public static void observeOutput(IAgencyWorker agencyWorker, OutputCallback listener, String positionii) {
    }

    public static void cancelUniqueWork(IAgencyWorker agencyWorker, Class workerClass, String uniqueName) {
    }
}
