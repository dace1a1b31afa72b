/*
 * Static entry points that look up an IAgencyWorker through ARouter by route path (/Mine,
 * /Message, /Pay, /Main or /Contact) and forward one call to it. No state is kept. Every method
 * builds the route, calls navigation(), casts the result to IAgencyWorker and invokes a single
 * interface method with its arguments unchanged. The cast and call assume that a provider
 * implementing IAgencyWorker is registered at that path. Many method names here differ from the
 * interface method they reach, so the comments below name each target.
 */
package app.selmera.lib_agency.work;

import androidx.lifecycle.LiveData;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import workcallback.OutputCallback;
import workcallback.WorkInfoCallback;
import workcallback.WorkListener;

/**
 * Router for all work
 */
@Deprecated

public class AgencyWorkerRouter {


/**
 * Passes every argument, including the varargs tags, to enqueueChain on the /Mine worker.
 */
public static void enqueueMineWork(WorkListener workListener, String name, String type, boolean isLock, boolean isUseEvent, String ...tags){
    ((IAgencyWorker) ARouter.getInstance().build("/Mine/agency_worker")
            .navigation())
            .enqueueChain(workListener,name, type, isLock, isUseEvent,tags);
}

    /**
     * Forwards to scheduleSyncTask on the /Message worker, with no check on url, md5 or progress
     * here.
     */
    public static void sendMessageWork(long vgc, boolean isVgroup, String url, String md5, String tag, int progress){
        ((IAgencyWorker) ARouter.getInstance().build("/Message/agency_worker")
                .navigation())
                .scheduleSyncTask(vgc,isVgroup,  url,  md5,  tag,  progress);
    }

    /**
     * Calls checkPending on the /Message worker and enqueues nothing itself.
     */
    public static void startMessageWork(){
        ((IAgencyWorker) ARouter.getInstance().build("/Message/agency_worker")
                .navigation())
                .checkPending();
    }
    /**
     * Reaches reportStatus on the /Message worker.
     */
    public static void scheduleMessageWork(boolean on, String tag ,int progress){
        ((IAgencyWorker) ARouter.getInstance().build("/Message/agency_worker")
                .navigation())
                .reportStatus(on,tag,progress);
    }
    /**
     * Calls stopWork on the /Message worker; stopMainWork calls the same method on the /Main
     * worker.
     */
    public static void stopMessageWork(){
        ((IAgencyWorker) ARouter.getInstance().build("/Message/agency_worker")
                .navigation())
                .stopWork();
    }

    /**
     * Hands the callback to enqueueWithProgress on the /Pay worker, so when it fires depends on
     * that implementation.
     */
    public static void submitPayWork(long orderNum, String uri, String tag , int progress, WorkInfoCallback workInfoCallback){
        ((IAgencyWorker) ARouter.getInstance().build("/Pay/agency_worker")
                .navigation())
                .enqueueWithProgress(orderNum, uri,tag,progress,  workInfoCallback);
    }
    /**
     * Both stopMainWork and cancelMainWorkers use /Main/agency_worker, but this one stops its work
     * and the other clears the pending work.
     */
    public static void stopMainWork(){
        ((IAgencyWorker) ARouter.getInstance().build("/Main/agency_worker")
                .navigation())
                .stopWork();
    }

    /**
     * Calls recordDuration on the /Pay worker with the two millisecond values in the same order.
     */
    public static void refundPayWork(long millisFrequency, long millisTotalTime){
        ((IAgencyWorker) ARouter.getInstance().build("/Pay/agency_worker")
                .navigation())
                .recordDuration(millisFrequency,  millisTotalTime);
    }

    /**
     * Calls dispose on the /Contact worker.
     */
    public static void startContactWork(){
        ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .dispose();
    }


    /**
     * Calls clearWorkQueue on the /Contact worker.
     */
    public static void resetContactWork(){
        ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .clearWorkQueue();
    }

    /**
     * Passes both lists to mergeWorkLists in this order.
     */
    public static void syncContactLists(List<String> dat, List<String> vgroupTRUID){
        ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .mergeWorkLists(dat,vgroupTRUID);
    }

    /**
     * Calls releaseResources on the /Contact worker.
     */
    @Deprecated
    public static void pruneContactWork(){
        ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .releaseResources();
    }
    /**
     * Calls flushWork on the /Contact worker.
     */
    public static void clearContactWork(){
        ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .flushWork();
    }

    /**
     * Passes blueprintId as the tag argument of observeWorkByTag.
     */
    public static void updateContactWorkState(String blueprintId, WorkInfoCallback workInfoCallback){
        ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .observeWorkByTag(blueprintId,workInfoCallback);
    }

    /**
     * This method and cancelContactWorks both take varargs tags for the /Contact worker, but this
     * one calls cancelWorksByTags and the other calls removeWorks.
     */
    public static void cancelContactWorkByTags(String ... tags){
        ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .cancelWorksByTags(tags);
    }
    public static void cancelContactWorks(String ... tags){
        ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .removeWorks(tags);
    }

    /**
     * Returns the LiveData from getWorkInfosByTag; observing it, and tying it to a lifecycle, is
     * left to the caller.
     */
    public static LiveData<WorkInfo> observeContactWorkByTags(String name, String ... tags){
        return ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .getWorkInfosByTag( name,  tags );
    }
    /**
     * Passes symbol as the name for getWorkInfoByName on the /Contact worker.
     */
    public static LiveData<WorkInfo> observeWorkInfo(String symbol){
        return ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .getWorkInfoByName(symbol);
    }
    /**
     * Calls recordResult with the arguments in the same order.
     */
    public static void updateContactWork(String name , boolean succeeded, String userTRUID ){
        ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .recordResult( name ,  succeeded,  userTRUID);
    }

    /**
     * Calls observeChain on the /Contact worker.
     */
    public static void enqueueContactWorkWithTags(WorkInfoCallback workInfoCallback, String traceName, String ... tagNames){
        ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .observeChain( workInfoCallback,  traceName,  tagNames);
    }
    /**
     * Calls observeOutput on the /Contact worker.
     */
    public static void applyContactWorkRequest(OutputCallback workOutputObserver, String name){
        ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .observeOutput( workOutputObserver,  name);
    }
    /**
     * Calls observeUniqueWork on the /Contact worker.
     */
    public static void enqueueContactWork(String name, WorkInfoCallback workInfoCallback){
        ((IAgencyWorker) ARouter.getInstance().build("/Contact/agency_worker")
                .navigation())
                .observeUniqueWork(name,workInfoCallback);
    }

    /**
     * Calls clearPendingWork on the /Main worker.
     */
    public static void cancelMainWorkers(){
        ((IAgencyWorker) ARouter.getInstance().build("/Main/agency_worker")
                .navigation())
                .clearPendingWork();
    }
    /**
     * Forwards the worker class and tag to cancelUniqueWork on the /Main worker.
     */
    public static void runWorkerWithTag(Class<? extends ListenableWorker> workClazz, String tag){
        ((IAgencyWorker) ARouter.getInstance().build("/Main/agency_worker")
                .navigation())
                .cancelUniqueWork(workClazz,  tag);
    }
    @SafeVarargs
    public static void cancelWorkersByClass(Class<? extends ListenableWorker>... workers){
        ((IAgencyWorker) ARouter.getInstance().build("/Main/agency_worker")
                .navigation())
                .cancelWorkByClasses( workers);
    }
}
