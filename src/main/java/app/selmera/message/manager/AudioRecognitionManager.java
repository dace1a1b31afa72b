/*
 * Tracks speech-to-text recognition of voice messages and keeps each message's
 * AudioRecognitionResult in step with it. A caller marks a message as recognizing, then startTask
 * links a task id to the message's database row id and arms a 15-second timeout. finishTask later
 * reloads that row, parses its JSON content and marks it succeeded or failed. If no finish arrives
 * first, the timeout marks it failed. Both maps are keyed by task id and shared by these calls.
 */
package app.selmera.message.manager;

import android.text.TextUtils;

import app.selmera.base.BaseApplication;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.AudioRecognitionResult;
import app.selmera.lib.message.bean.message.AudioMessage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AudioRecognitionManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AudioRecognitionManager instance;
    /**
     * Maps each task id to the message row id given to recordTaskTime; finishTask removes the
     * entry only once the stored message has been parsed.
     */
    private Map<String, Long> taskStartTimes = new HashMap<>();
    /**
     * Holds pending timeout subscriptions per task id; there is at most one per id, since
     * scheduleTimeout cancels any earlier one first.
     */
    private Map<String, Disposable> timeoutTasks = new HashMap<>();

    private AudioRecognitionManager() {}

    /**
     * The timer fires once after 15 seconds, and its result is moved to the main thread before
     * markFailed runs. It acts on the message object captured at startTask, not on a copy reloaded
     * from the database.
     */
    private void scheduleTimeout(final AudioMessage message, final long id, final String taskId, final boolean markDirty) {
        // Arming again for the same task id restarts the 15-second window instead of running two
        // timers.
        cancelTimeout(taskId);
        Disposable disposable = Observable.timer(15, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    markFailed(message, id, markDirty);
                    cancelTimeout(taskId);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
        timeoutTasks.put(taskId, disposable);
    }

    private void cancelTimeout(String taskId) {
        Disposable d = timeoutTasks.get(taskId);
        if (d != null) {
            d.dispose();
            timeoutTasks.remove(taskId);
        }
    }

    public static AudioRecognitionManager getInstance() {
        if (instance == null) {
            synchronized (AudioRecognitionManager.class) {
                if (instance == null) {
                    instance = new AudioRecognitionManager();
                }
            }
        }
        return instance;
    }

    /**
     * When markDirty is true, changes stay on the in-memory message and nothing is written or
     * broadcast. Otherwise the message is stored against row id and repository listeners are
     * notified.
     */
    private void saveMessage(AudioMessage message, long id, boolean markDirty) {
        if (markDirty) {
            return;
        }
        DatabaseManager.getProfileRepository().setAudioContent(id, message);
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
    }

    /**
     * Does nothing when the message has no recognition result yet.
     */
    public void collapseResult(AudioMessage message , long id, boolean markDirty) {
        AudioRecognitionResult audioRecognitionResult = message.getAudioRecognitionResult();
        if (audioRecognitionResult != null) {
            audioRecognitionResult.setExpand(false);
            saveMessage(message, id, markDirty);
        }
    }

    public void markFailed(AudioMessage message, long id, boolean markDirty) {
        AudioRecognitionResult audioRecognitionResult = message.getAudioRecognitionResult();
        if (audioRecognitionResult != null) {
            // 识别失败
            audioRecognitionResult.setStatus(3);
            // For example, failCount 2 becomes 3; markSucceeded resets it to 0.
            audioRecognitionResult.setFailCount(audioRecognitionResult.getFailCount()+1);
            audioRecognitionResult.setExpand(true);
            saveMessage(message, id, markDirty);
        }
    }

    /**
     * Creates the result when missing, which later lets startTask read it.
     */
    public void markRecognizing(AudioMessage message, long id, boolean markDirty) {
        AudioRecognitionResult audioRecognitionResult;
        if (message.getAudioRecognitionResult() != null) {
            audioRecognitionResult = message.getAudioRecognitionResult();
        } else {
            audioRecognitionResult = new AudioRecognitionResult();
        }
        // 识别中
        audioRecognitionResult.setStatus(1);
        audioRecognitionResult.setExpand(true);
        message.setAudioRecognitionResult(audioRecognitionResult);
        saveMessage(message, id, markDirty);
    }

    public void recordTaskTime(String taskId, long id) {
        taskStartTimes.put(taskId, id);
    }

    /**
     * The timeout is cancelled only when the message already has a result. Without one, nothing is
     * saved and the timer can still fire.
     */
    public void markSucceeded(AudioMessage message, final long id, String result, boolean markDirty, String taskId) {
        AudioRecognitionResult audioRecognitionResult = message.getAudioRecognitionResult();
        if (audioRecognitionResult != null) {
            audioRecognitionResult.setResult(result);
            // 识别成功
            audioRecognitionResult.setStatus(2);
            audioRecognitionResult.setExpand(true);
            audioRecognitionResult.setFailCount(0);
            message.setAudioRecognitionResult(audioRecognitionResult);
            saveMessage(message, id , markDirty);
            cancelTimeout(taskId);
        }
    }

    public void finishTask(String taskId, String result, boolean markDirty) {
        // Entries are not removed on timeout, so a late finish can still turn a timed-out message
        // into a success.
        if (taskStartTimes.get(taskId) != null) {
            long id = taskStartTimes.get(taskId);
            String msgJson = null;
            UserMessage userMessage = DatabaseManager.getProfileRepository().findById(id);
            if(userMessage != null){
                msgJson = userMessage.getContent() ;
            }

            // If the row is gone, its content is empty or the JSON yields null, the task entry is
            // kept and no timer is cancelled.
            if (!TextUtils.isEmpty(msgJson)) {
                AudioMessage message = GsonUtils.fromJson(msgJson, AudioMessage.class);
                if (message != null) {
                    // A null or empty result counts as failure.
                    if (!TextUtils.isEmpty(result)) {
                        markSucceeded(message, id, result, markDirty, taskId);
                    } else {
                        markFailed(message, id, markDirty);
                        cancelTimeout(taskId);
                    }
                    taskStartTimes.remove(taskId);
                }
            }
        }
    }

    /**
     * Requires the message to already carry a result, such as one from markRecognizing. The status
     * and task id set here are not saved by this method.
     */
    public void startTask(AudioMessage message, long id, String taskId, boolean markDirty) {
        AudioRecognitionResult audioRecognitionResult = message.getAudioRecognitionResult();
        // 识别中
        audioRecognitionResult.setStatus(1);
        audioRecognitionResult.setTaskId(taskId);
        recordTaskTime(taskId, id);
        scheduleTimeout(message, id, taskId, markDirty);
    }
}
