/*
 * Turns agency calls into WorkManager jobs. Most methods put ids or keywords into Data and pass
 * them to enqueueUnique, with the id as the unique work name. The follow and unfollow paths wait
 * for a finished WorkInfo and translate it either for a WorkCallback, as a boolean read from
 * "worker_out_is_success", or for a WorkListener, as the raw output Data. An empty id answers
 * false at once. Query methods return LiveData tracked by the returned work id. mergeWorkLists
 * filters room and user ids against two instance lists before it queues a single DND job.
 */
package app.selmera.contact.service;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.selmera.contact.work.ConversationDndWorker;
import app.selmera.contact.work.FollowUserWorker;
import app.selmera.contact.work.QueryUserChatConfig;
import app.selmera.contact.work.QueryUserFeature;
import app.selmera.contact.work.SyncFriendWorker;
import app.selmera.contact.work.SyncUserInfoWorker;
import app.selmera.contact.work.SyncUserVoiceSignatureWorker;
import app.selmera.contact.work.UnFollowUserWorker;
import app.selmera.lib_agency.work.BaseImplWorker;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import workcallback.OutputCallback;
import workcallback.WorkCallback;
import workcallback.WorkInfoCallback;
import workcallback.WorkListener;

@Route(path = "/Contact/agency_worker")
public class ImplAgencyContactWorker extends BaseImplWorker {

    /**
     * Only cancelWorkByNames touches this list; mergeWorkLists does not read it.
     */
    private List<String> dismissedIds = new ArrayList<>();

    /**
     * User ids in this list are dropped by mergeWorkLists; removeWorks takes ids out of it.
     */
    private List<String> ignoredUserIds = new ArrayList<>();
    /**
     * Room ids in this list are dropped by mergeWorkLists; cancelWorksByTags takes ids out of it.
     */
    private List<String> ignoredRoomIds = new ArrayList<>();

    public ImplAgencyContactWorker() {
    }

    /**
     * create is the only way to pass a LifecycleOwner to the base class; the public constructor
     * passes none.
     */
    private ImplAgencyContactWorker(LifecycleOwner owner) {
        super(owner);
    }

    public static ImplAgencyContactWorker create(LifecycleOwner lifecycleOwner) {
        return new ImplAgencyContactWorker(lifecycleOwner);
    }

    @Deprecated
    @Override
    public void enqueueWithObserver(WorkInfoCallback callback, String s, String... strings) {

    }

    @Override
    public void observeWorkByTag(String tag, WorkInfoCallback callback) {
        // TextUtils.isEmpty also covers null. A callback that is neither a WorkCallback nor a
        // WorkListener gets no answer here or later.
        if (TextUtils.isEmpty(tag)) {

            if (callback instanceof WorkCallback) {
                ((WorkCallback) callback).onResult(false);
            } else if (callback instanceof WorkListener) {
                Data dt = (new Data.Builder()).putBoolean("worker_out_is_success", false).build();
                ((WorkListener) callback).onOutputData(dt);
            }
            return;
        }

        // The tag is both the worker's "userId" input and the unique name, so under REPLACE a new
        // unfollow for the same user supersedes an unfinished one.
        Data d = (new Data.Builder()).putString("userId", tag).build();
        enqueueUnique(UnFollowUserWorker.class, tag, d, ExistingWorkPolicy.REPLACE, new WorkInfoCallback() {
            @Override
            public void onWorkInfoChanged(WorkInfo workInfo) {
                // Reacts only to terminal states. A failed or cancelled run without the key reads
                // as false through the default.
                if (workInfo != null && workInfo.getState().isFinished()) {
                    Data dds = workInfo.getOutputData();
                    if (callback instanceof WorkCallback) {
                        ((WorkCallback) callback).onResult(dds.getBoolean("worker_out_is_success", false));
                    } else if (callback instanceof WorkListener) {
                        ((WorkListener) callback).onOutputData(dds);
                    }
                }
            }
        });
    }

    @Deprecated
    @Override
    public void cancelByTag(String tag) {

    }

    @Override
    public void cancelWorkByNames(String... names) {
        // removeAll drops every occurrence of each given name.
        dismissedIds.removeAll(Arrays.asList(names));
    }

    @Deprecated
    @Override
    public void clearWorkQueue() {

    }

    @Override
    public void flushWork() {

    }

    @Override
    public LiveData<WorkInfo> getWorkInfosByTag(String tag, String... keyWords) {
        // The tag is stored as "keyWord" and used as the unique name; keyWords become "condition".
        Data data = (new Data.Builder()).putStringArray("condition", keyWords).putString("keyWord", tag).build();
        UUID workId = enqueueUnique(SyncUserInfoWorker.class, tag, data, ExistingWorkPolicy.REPLACE, null);
        // The LiveData tracks this exact run; if a later call with the same tag replaces it, this
        // LiveData reports CANCELLED.
        return WorkManager.getInstance(context).getWorkInfoByIdLiveData(workId);
    }


    @Deprecated
    @Override
    public void cancelPending() {

    }

    @Override
    public void cancelWorksByTags(String... tags) {
        // Once removed here, a room id passes mergeWorkLists' filter again.
        ignoredRoomIds.removeAll(Arrays.asList(tags));
    }

    @Deprecated
    @Override
    public void retainWorks(List<String> names) {

    }

    @Override
    public void observeUniqueWork(String tag, WorkInfoCallback callback) {
        // Same contract as observeWorkByTag, except that it queues FollowUserWorker.
        if (TextUtils.isEmpty(tag)) {

            if (callback instanceof WorkCallback) {
                ((WorkCallback) callback).onResult(false);
            } else if (callback instanceof WorkListener) {
                Data dt = (new Data.Builder()).putBoolean("worker_out_is_success", false).build();
                ((WorkListener) callback).onOutputData(dt);
            }
            return;
        }

        Data d = (new Data.Builder()).putString("userId", tag).build();
        enqueueUnique(FollowUserWorker.class, tag, d, ExistingWorkPolicy.REPLACE, new WorkInfoCallback() {
            @Override
            public void onWorkInfoChanged(WorkInfo workInfo) {
                if (workInfo != null && workInfo.getState().isFinished()) {
                    Data dds = workInfo.getOutputData();

                    if (callback instanceof WorkCallback) {
                        ((WorkCallback) callback).onResult(dds.getBoolean("worker_out_is_success", false));
                    } else if (callback instanceof WorkListener) {
                        ((WorkListener) callback).onOutputData(dds);
                    }
                }
            }
        });
    }

    @Override
    public void removeWorks(String... names) {
        ignoredUserIds.removeAll(Arrays.asList(names));
    }

    @Override
    public void releaseResources() {
        // Queues a SyncFriendWorker with no input data.
        enqueueWork(SyncFriendWorker.class);
    }

    @Override
    public LiveData<WorkInfo> getWorkInfoByName(String name) {
        Data data = (new Data.Builder()).putString("userId", name).build();
        // The user id is both the input and the unique name; the caller follows progress through
        // the returned LiveData instead of a callback.
        UUID workId = enqueueUnique(QueryUserChatConfig.class, name, data, ExistingWorkPolicy.REPLACE, null);
        return WorkManager.getInstance(context).getWorkInfoByIdLiveData(workId);
    }


    @Override
    public void dispose() {

    }

    @Override
    public void recordResult(String userId, boolean isNew, String sendGift) {
        Data data = (new Data.Builder()).putString("userId", userId).
                putBoolean("extra_is_new", isNew).putString("sendGift", sendGift).build();
        // KEEP: while a run for this userId is unfinished, this call and its isNew and sendGift
        // values are dropped.
        enqueueUnique(QueryUserFeature.class, userId, data, ExistingWorkPolicy.KEEP, null);
    }

    @Override
    public void observeChain(WorkInfoCallback callback, String tag, String... keyWords) {
        Data d = (new Data.Builder()).putStringArray("condition", keyWords).putString("keyWord", tag).build();
        // Same input as getWorkInfosByTag, but the result goes to the callback instead of returned
        // LiveData.
        enqueueUnique(SyncUserInfoWorker.class, tag, d, ExistingWorkPolicy.REPLACE, callback);
    }

    @Override
    public void observeOutput(OutputCallback callback, String path) {
        // An empty path answers "" at once without queuing work; the callback must not be null.
        if (TextUtils.isEmpty(path)) {
            callback.onOutput("");
            return;
        }
        // The path is both the "worker_param_url" input and the unique name.
        Data d = (new Data.Builder()).putString("worker_param_url", path).build();
        enqueueUnique(SyncUserVoiceSignatureWorker.class, path, d, ExistingWorkPolicy.REPLACE, callback);
    }

    @Override
    public void mergeWorkLists(List<String> userIds, List<String> roomIds) {
        // For example, roomIds [r1, r2] with ignoredRoomIds [r2] gives [r1]; null or empty input
        // gives an empty list.
        List<String> finalRoomIds = new ArrayList<>();
        if (roomIds != null && !roomIds.isEmpty()) {
            for (String roomId : roomIds) {
                if (!ignoredRoomIds.contains(roomId)) {
                    finalRoomIds.add(roomId);
                }
            }
        }

        List<String> finalUserIds = new ArrayList<>();
        if (userIds != null && !userIds.isEmpty()) {
            for (String userId : userIds) {
                if (!ignoredUserIds.contains(userId)) {
                    finalUserIds.add(userId);
                }
            }
        }

        // No work is queued when every id was filtered out or none was given.
        if (finalRoomIds.isEmpty() && finalUserIds.isEmpty()) {
            return;
        }
        // Either array may be empty, as long as the other is not.
        Data d = (new Data.Builder()).putStringArray("roomIds", finalRoomIds.toArray(new String[0]))
                .putStringArray("userIds", finalUserIds.toArray(new String[0])).build();
        // All DND updates share the unique name "all" with APPEND_OR_REPLACE, so they run in call
        // order instead of replacing each other. If an earlier run failed or was cancelled,
        // WorkManager starts a new chain with this run.
        enqueueUnique(ConversationDndWorker.class, "all", d, ExistingWorkPolicy.APPEND_OR_REPLACE, null);


    }
}
