/*
 * Plays voice messages one at a time through a single MediaPlayer and can continue on to a queue
 * of later messages from the same sender. setPlaylist fixes the current message and loads the
 * queue from the database. play then picks a source: a local file whose md5 matches, embedded
 * audio data written out to a local file, or a download (decrypted when a key is present) that
 * starts playback when it finishes, provided that message is still current. Each state change is
 * posted on the event bus with the current id, the remaining seconds and the first-play flag. On
 * completion the next queued message plays; if none is left, a completion sound plays and the
 * stream type returns to music two seconds later.
 */
package app.selmera.message.manager;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.network.FileDownloader;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.CallState;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.message.AttachmentMessage;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.lib.ringtone.manager.AudioFocusManager;
import app.selmera.lib.ringtone.manager.BeepManager;
import app.selmera.message.R;
import app.selmera.message.utils.MessageHelper;
import app.selmera.network.util.AudioDecryptor;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Registered as the error and completion listener of each new player, so onError and onCompletion
 * drive the retries and the move to the next queued message.
 */
public class AudioPlayManager implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    //media player
    private MediaPlayer mediaPlayer;
    /**
     * Created lazily by play, setStreamType or stop through initAudioManager; play sets its focus
     * listener again on every call.
     */
    private AudioFocusManager audioManager;
    /**
     * Created on the first playback and then reused; while a player is running it reschedules
     * itself every 50 ms.
     */
    private PlayProgressHandler progressHandler;

    //播放器参数
    private int progress;
    /**
     * Applied to each new MediaPlayer and to each BeepManager; a loss of focus stops playback only
     * while this is STREAM_MUSIC.
     */
    private int streamType = AudioManager.STREAM_MUSIC;//根据听筒和扬声器来设置对应模式

    //播放的音频消息
    private AudioMessage currentMessage;
    /**
     * -1 means no message is current; playNext, stop and a failed download set it back to -1, and
     * isPlaying returns false while it holds that value.
     */
    private long currentId = -1;
    /**
     * Passed to every MessageHelper read, status and attachment update; it is set only in
     * setPlaylist, so all queued messages share the value.
     */
    private boolean isSender;
    /**
     * Set to true by setPlaylist and cleared only after a playback has started, so only the first
     * start event of a playlist reports true.
     */
    private boolean isFirst = false;//是否是第一次播放

    //音频消息播放列表（连续播放时使用）
    @SuppressLint("UseSparseArrays")
    private LinkedHashMap<Long, AudioMessage> audioMessages;//当前会话待连续播放的音频消息
    /**
     * Holds the live key view of audioMessages, so removing an id from one removes it from both;
     * insertion order makes the first key the next one to play.
     */
    private Set<Long> messageIds;//当前会话待连续播放的音频消息id

    //正在下载的音频Url
    private ArrayList<String> downloadingUrls = new ArrayList<>();

    private static final String TAG = "MsgAudioPlayManager";

    /**
     * Lazily created and shared by all callers of getInstance.
     */
    private static AudioPlayManager instance;

    /**
     * Checks for null, then checks again under the class lock, so concurrent first calls still
     * create only one instance.
     */
    public static AudioPlayManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayManager.class) {
                if (instance == null) {
                    instance = new AudioPlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Computes the remaining time in whole seconds; for example, a duration of 12500 ms at
     * position 3200 ms gives 9300 / 1000 = 9. It then posts event 2043 and calls itself again
     * after 50 ms. The loop ends by itself once the player is released or stops playing.
     */
    private class PlayProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                progress = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;
                sendEmptyMessageDelayed(0, 50);
                notifyState(2043);//播放进度
                super.handleMessage(msg);
            }
        }
    }

    /**
     * A loss is ignored if the focus manager still reports holding focus; otherwise playback stops
     * only on the music stream, so playback on another stream keeps going.
     */
    private void onFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            if (audioManager.hasAudioFocus(BaseApplication.getContext())) {
                return;
            }
            if (streamType == AudioManager.STREAM_MUSIC) {
                stop();
            }
        }
    }

    private void initAudioManager() {
        audioManager = new AudioFocusManager(BaseApplication.getContext());
    }

    /**
     * Rebuilds the queue from the messages that listPendingAfter returns for the current message's
     * sender from its timestamp onward, keyed by id in the returned order. When the current id is
     * among them, currentMessage is replaced by the copy parsed from the database.
     */
    @SuppressLint("UseSparseArrays")
    private void loadConversationMessages() {
        String selfId = AppPreferences.getInstance().getNowUserId();
        if (this.audioMessages != null) this.audioMessages.clear();
        if (this.messageIds != null) this.messageIds.clear();
        if (this.audioMessages == null) {
            this.audioMessages = new LinkedHashMap<>();
        }
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(this.currentId);
        String currentFriendId = userMessage.getFromUserId();
        // When the current message's sender equals the current user id, or its status is 5,
        // nothing is queued; messageIds may then stay null or empty.
        if (selfId.equals(currentFriendId)) return;
        if (userMessage.getStatus() == 5) return;
        for (UserMessage cur : DatabaseManager.getProfileRepository().listPendingAfter(currentFriendId, userMessage.getTimestamp())) {
            AudioMessage audioMessage = GsonUtils.fromJson(cur.getContent(), AudioMessage.class);
            if (this.currentId == cur.getId()) {
                this.currentMessage = audioMessage;
            }
            audioMessages.put(cur.getId(), audioMessage);
        }
        // Taken after the loop so that later removals through either collection stay in sync.
        this.messageIds = audioMessages.keySet();
    }

    /**
     * Runs two seconds after the completion sound loads; it returns later playback to the music
     * stream and resets focus.
     */
    private void restoreStreamType(Long aLong) throws Exception {
        this.streamType = AudioManager.STREAM_MUSIC;
        audioManager.resetFocus();
    }

    private void onCompletionSoundLoaded(SoundPool soundPool, int sampleId, int status) {
        Observable.timer(2, TimeUnit.SECONDS).subscribe(aLong -> restoreStreamType(aLong));
    }

    /**
     * 播放本地音频文件
     */
    private void startPlayback(String filePath) {
        // Marked before playback is attempted, so the message counts as read even if preparing
        // fails.
        MessageHelper.markMessageRead(this.currentId, this.isSender);//更新语音消息未读状态
        // Releases any earlier player so that only one MediaPlayer exists at a time.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setAudioStreamType(streamType);
            // The prepare call is synchronous. A failure here goes to the catch, which calls
            // onError; that clears the stored paths and calls play again, which falls back to
            // downloading.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
            if (progressHandler == null) {
                progressHandler = new PlayProgressHandler();
            }
            // Clears any pending tick first, so that only one progress loop runs.
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessage(0);
            // Posted before isFirst is cleared, so this start event still carries the first-play
            // flag.
            notifyState(2041);//开始播放
            isFirst = false;
        } catch (Exception e) {
            LogUtils.logError("play error:" + e.getMessage());
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 播放下一条语音 消息
     */
    private boolean playNext() {
        // Drops the finished id and takes the first remaining key; for example, a queue of 7, 9
        // and 12 with 7 finished plays 9 next. With nothing left it clears the current message and
        // returns false.
        removeMessage(currentId);
        if (audioMessages != null && audioMessages.size() > 0 && messageIds != null && messageIds.size() > 0) {
            Long[] mediaIds = this.messageIds.toArray(new Long[]{});
            currentId = mediaIds[0];
            this.currentMessage = audioMessages.get(currentId);
            this.play();
            return true;
        } else {
            this.currentId = -1L;
            this.currentMessage = null;
            return false;
        }
    }

    private void notifyState(int state) {
        sendStatus(state, currentId);
    }

    /**
     * The progress value is whatever the handler last computed, so download events carry the value
     * from the previous playback.
     */
    private void sendStatus(int state, long id) {
        JsonObject obj = new JsonObject();
        obj.addProperty("id", id);
        obj.addProperty("progress", progress);
        obj.addProperty("isFirst", isFirst);
        EventBusHelper.postEvent(state, obj);
    }

    /**
     * Errors from stop() in an invalid state are logged and swallowed. The player is still reset,
     * released and cleared afterwards.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Resets and releases the player to free it; clearing the field lets other methods
            // treat null as "no active player".
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 下载并播放音频（用于播放拥有音频Url网络音频文件）
     */
    private void downloadAndPlay(String audioUrl, long id, String secretKey) {
        //防止对同一个音频文件重复请求
        if (downloadingUrls.contains(audioUrl)) return;
        // The url stays listed until onError or onComplete removes it, so repeated requests for
        // the same audio during a download return at once.
        downloadingUrls.add(audioUrl);
        FileDownloader audioDownloader = new FileDownloader(audioUrl, new FileDownloader.DownloadListener2() {

            @Override
            public void onStart() {
                LogUtils.logDebug("download audio start");
                MessageHelper.updateMessageStatus(isSender, id, 107);
                sendStatus(2046, id);//开始下载
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(IOException e) {
                LogUtils.logDebug("download audio fail：" + e.getMessage());
                downloadingUrls.remove(audioUrl);
                MessageHelper.updateMessageStatus(isSender, id, 108);
                sendStatus(2048, id);//下载失败
                // Clearing the current id makes isPlaying report false and keeps a later
                // completion from starting playback.
                currentId = -1L;
            }

            @Override
            public void onComplete(File file) {
                LogUtils.logDebug("download audio success");
                downloadingUrls.remove(audioUrl);
                try {
                    //对已下载的文件进行解密
                    File dencyptFile = decryptFile(file, secretKey);
                    MessageHelper.replaceAttachmentFile(id, isSender, dencyptFile);//将本地消息存储路径更换为已下载文件路径
                    MessageHelper.updateMessageStatus(isSender, id, 3);
                    sendStatus(2047, id);//下载成功
                    // Playback starts only if the user has not moved to another message in the
                    // meantime; the message is reloaded so that its path points to the replaced
                    // file.
                    if (currentId == id) {
                        currentMessage = (AudioMessage) MessageHelper.getAttachmentMessage(id, isSender);
                        // Runs startPlayback with the Android main thread as the subscribe thread;
                        // the emitter is never used.
                        Observable.create(emitter -> playDownloadedFile(emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageHelper.updateMessageStatus(isSender, id, 108);
                    sendStatus(2048, id);//下载失败
                    currentId = -1L;
                }
            }

            private void playDownloadedFile(ObservableEmitter emitter) throws Exception {
                startPlayback(currentMessage.getPath());
            }
        }, 60);
        audioDownloader.setTag("audio");
        audioDownloader.enqueue("audio/mp3");
    }

    /**
     * 经过解密的文件（如果文件加密，返回解密后文件，否则返回原始文件）
     */
    private File decryptFile(File inputFile, String secretKey) throws Exception {
        LogUtils.logDebug("getDecryptedFile: ");
        // An empty or null key returns the input unchanged. Otherwise the output goes to a new
        // cache file named after the current milliseconds, and the encrypted download is deleted.
        if (!TextUtils.isEmpty(secretKey)) {
            File outputFile = CachePathUtil.getThumbnailFile(System.currentTimeMillis() + ".mp3");
            AudioDecryptor.decrypt(secretKey, inputFile.getAbsolutePath(), outputFile.getAbsolutePath());
            inputFile.delete();
            return outputFile;
        } else {
            return inputFile;
        }
    }


    //*********************************公用方法***********************************//
    public void setPlaylist(boolean isSender, long currentIdArg, AudioMessage currentMessage) {
        // When a different message was current (id above 0), it is stopped first, which posts a
        // stop event for the old id, and the old queue is dropped. Choosing the same id again
        // keeps playback going and only reloads the queue.
        this.isFirst = true;
        if (this.currentId > 0 && this.currentId != currentIdArg) {
            stop();
            if (this.audioMessages != null) {
                this.audioMessages.clear();
                this.audioMessages = null;
            }
            if (this.messageIds != null) {
                this.messageIds.clear();
                this.messageIds = null;
            }
        }
        this.isSender = isSender;
        this.currentId = currentIdArg;
        this.currentMessage = currentMessage;
        loadConversationMessages();
    }

    /**
     * The stream type applies only to a new player, so the current message restarts from the
     * beginning on the new stream.
     */
    public void switchStreamAndPlay(int stream) {
        setStreamType(stream);
        releasePlayer();
        play();
    }

    /**
     * 播放音频
     */
    public void play() {
        // Playback is refused with a toast while the mini mode of a call is active.
        if (CallState.isMiniModeWorking) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working);
            return;
        }
        if (audioManager == null) {
            initAudioManager();
        }
        audioManager.setFocusListener(this::onFocusChanged);
        AudioMessage message = currentMessage;
        if (message == null) return;
        else {
            //处理路径
            String audioPath = message.getPath();
            if (!TextUtils.isEmpty(audioPath)) {
                File file = new File(audioPath);
                String fileName = file.getName();
                File transformFile = CachePathUtil.toFileInDir(StoragePaths.getUserAudioDir(), fileName);
                message.setPath(transformFile.getAbsolutePath());
            }
        }
        // The sources are tried in order. If none applies (no matching file, no embedded data, no
        // url), nothing plays and no event is posted.
        if (MessageHelper.isPathMd5Match(message.getPath(), message.getMd5())) {//如果本地路径存在并且与md5匹配，直接播放
            Log.d(TAG, "本地路径不为空，尝试直接播放该音频文件");
            startPlayback(message.getPath());
        } else if (currentMessage.isContainAudio()) {//如果包含音频数据，转化为本地文件并播放
            Log.d(TAG, "包含音频数据，尝试转化为本地文件后播放");
            startPlayback(MessageHelper.ensureLocalFile(currentMessage.getAudioPath()));
        } else if (!TextUtils.isEmpty(message.getUrl())) {//如果存在下载地址
            Log.d(TAG, "下载地址不为空，尝试下载到本地后播放:" + message.getUrl());
            downloadAndPlay(message.getUrl(), currentId, message.getSecretKey());
        }
    }


    /**
     * 播放音效
     */
    public void playSound(int soundRes, float volume, SoundPool.OnLoadCompleteListener onLoadCompleteListener) {
        // Builds a new BeepManager on each call, using the stream type in effect at that moment.
        new BeepManager(BaseApplication.getContext(), streamType).play(soundRes, volume, onLoadCompleteListener);
    }

    /**
     * 移除当前播放列表中指定的语音消息
     */
    public void removeMessage(long messageId) {
        if (this.audioMessages != null) {
            this.audioMessages.remove(messageId);
        }
        if (this.messageIds != null) {
            this.messageIds.remove(messageId);
        }
    }

    /**
     * 设置音频流类型并更新音频焦点
     */
    public void setStreamType(int streamType) {
        // Any stream other than music requests focus; the music stream resets it instead.
        this.streamType = streamType;
        if (audioManager == null) {
            initAudioManager();
        }
        if (this.streamType == AudioManager.STREAM_MUSIC) {
            audioManager.resetFocus();
        } else {
            audioManager.requestFocus();
        }
    }

    /**
     * The stop event is posted before the id is cleared, so listeners still receive the old id;
     * isFirst is left unchanged.
     */
    public void stop() {
        if (audioManager == null) {
            initAudioManager();
        }
        audioManager.abandonFocus();
        releasePlayer();
        notifyState(2042);//停止播放
        this.currentId = -1L;
        if (this.audioMessages != null) {
            this.audioMessages.clear();
            this.audioMessages = null;
        }
        if (this.messageIds != null) {
            this.messageIds.clear();
            this.messageIds = null;
        }
    }

    /**
     * Ends the current playback, plays the stairs sound and moves to the next queued message; with
     * an empty queue the current message is cleared.
     */
    public void playStairsSound() {
        releasePlayer();
        notifyState(2042);//停止播放
        playSound(R.raw.stairs, 1f, null);
        playNext();
    }

    public long getCurrentId() {
        return this.currentId;
    }

    /**
     * Returns true whenever play was requested, even if play then returns without starting
     * anything.
     */
    public boolean togglePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stop();
            return false;
        } else {
            play();
            return true;
        }
    }


    public int getStreamType() {
        return streamType;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCompletion(MediaPlayer mp) {
        releasePlayer();
        notifyState(2044);//播放完成
        if (playNext()) return;
        //播放音效
        playSound(R.raw.completion, 1f, this::onCompletionSoundLoaded);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        releasePlayer();
        LogUtils.logError("播放失败，清空路径重新下载播放");
        MessageHelper.clearAttachmentPath(this.currentId, isSender, false);
        currentMessage.setPath("");
        currentMessage.setAudioPath("");
        notifyState(2042);//停止播放
        play();
        // Handled: MediaPlayer then calls no onCompletion, which would report completion and play
        // the next message over the retry.
        return true;
    }

    /**
     * Returns false while no message is current, even if a player object still exists.
     */
    public boolean isPlaying() {
        if (this.currentId == -1) {
            return false;
        }
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
}
