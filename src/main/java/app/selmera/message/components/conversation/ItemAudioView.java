/*
 * Draws one voice-message bubble and keeps it in step with playback, download and speech-to-text
 * state. bindViews parses the JSON content into an AudioMessage and then works from it: it sizes
 * the bubble by duration, picks the playing or stopped icon from AudioPlayManager's current id,
 * builds the long-press menu and sets the status indicators. onAudioChange receives EventBus
 * messages on the main thread and reacts only to those matching this messageId. bindViews depends
 * on the views that initView found. unreadIv and downloadingPb are looked up only when isFromSelf,
 * and sendingPb only otherwise.
 */
package app.selmera.message.components.conversation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.manager.AppPreferences;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.constants.SendStatus;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.AudioRecognitionResult;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.message.R;
import app.selmera.message.bean.Menu;
import app.selmera.message.manager.AudioPlayManager;
import app.selmera.message.manager.AudioRecognitionManager;
import app.selmera.message.utils.MessageHelper;
import app.selmera.base.util.ClipboardHelper;
import app.selmera.router.RouterNavigation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemAudioView extends BaseItemView {

    private LinearLayout parentWrap;
    private AudioMessage audioMessage;
    private ImageView playIv;
    private TextView totalTimeTv;
    private ImageView unreadIv;
    private ProgressBar downloadingPb;
    private ImageView failIv;
    private ProgressBar sendingPb;
    /**
     * True only while playIv holds an AnimationDrawable started by showPlayingAnim, so
     * showStoppedAnim casts and stops the drawable only in that case.
     */
    private boolean animating;
    private View forwardWrap;

    //语音识别
    private View recognizeWrap;
    private View recognizeLine;
    private TextView recognizeStatusTv;
    private ImageView recognizeStatusIv;
    private ProgressBar recognizeStatusPb;
    private TextView recognizeResult;

    // 菜单列表
    private List<String> menuItems;

    public ItemAudioView(@NonNull Context context) {
        super(context);
    }

    public ItemAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Values above 1000 are treated as milliseconds and cut to whole seconds; smaller values are
     * shown as seconds. For example, 5400 gives "5″" and 45 gives "45″".
     */
    private String formatDuration(int duration) {
        if (duration > 1000) {
            duration = duration / 1000;
        }
        return duration + "″";
    }

    private void initRecognizeViews() {
        recognizeWrap = findViewById(R.id.recognize_wrap);
        recognizeLine = findViewById(R.id.recognize_line);
        recognizeStatusTv = findViewById(R.id.recognize_status_tv);
        recognizeStatusIv = findViewById(R.id.recognize_status_iv);
        recognizeStatusPb = findViewById(R.id.recognize_status_pb);
        recognizeResult = findViewById(R.id.recognize_result);


    }

    private void onAudioClick(View view) {
        // The playlist and stream type are set on every click, before the toggle reads the
        // manager's overall playing state rather than whether this message is the one playing.
        AudioPlayManager.getInstance().setPlaylist(isRoom, messageId, audioMessage);
        AudioPlayManager.getInstance().setStreamType(AudioManager.STREAM_MUSIC);
        if (AudioPlayManager.getInstance().isPlaying()) {
            AudioPlayManager.getInstance().stop();
        } else {
            AudioPlayManager.getInstance().play();
        }
    }

    //语音长按菜单
    private boolean onAudioLongClick(View view) {
        showMenu(menuItems.toArray(new String[0]));
        return true;
    }

    private void hideFailIcon() {
        failIv.setVisibility(GONE);
    }

    /**
     * For isFromSelf, a retry swaps the fail icon for the progress bar and fakes a bubble tap so
     * onAudioClick runs again. Otherwise the message is resent and the fail icon is hidden through
     * the callback.
     */
    private void onFailClick(View view) {
        if (isFromSelf) {
            failIv.setVisibility(GONE);
            downloadingPb.setVisibility(VISIBLE);
            parentWrap.performClick();
        } else {
            resend(this::hideFailIcon);
        }
    }

    //长按识别文本
    private boolean copyRecognizeResult(View view) {
        ClipboardHelper.showCopyPopup(getContext(), view, ResourceUtil.getStringWithContext(getContext(), R.string.base_copied));
        // Returning false leaves the long click unconsumed, so Android may still pass it to other
        // handlers.
        return false;
    }

    //单击识别状态：成功时收起，失败时重新识别
    private void onRecognizeStatusClick(AudioRecognitionResult result, String senderId, boolean isRoom, View view) {
        switch (result.getStatus()) {
            case 2:
                AudioRecognitionManager.getInstance().collapseResult(audioMessage, messageId, isRoom);
                break;
            case 3:
                RouterNavigation.recognizeAudio(audioMessage, messageId, Long.valueOf(senderId), isRoom);
                break;
        }
    }



    /**
     * The width is 80 dp plus 2 dp per second, using the same millisecond rule as formatDuration.
     * For example, 12000 gives 12 s, so the bubble is 80 + 24 = 104 dp wide.
     */
    private void setAudioWidth(int duration) {
        if (duration > 1000) {
            duration = duration / 1000;
        }
        int wPx = ScreenUtil2.dpToPxWithContext(getContext(), 80 + (duration * 2));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentWrap.setLayoutParams(lp);
    }

    private void updateRecognizeView(boolean isRoom, String senderId) {
        AudioRecognitionResult recognitionResult = audioMessage.getAudioRecognitionResult();

        // A missing result or a collapsed one hides the whole recognition panel.
        if (recognitionResult == null || !recognitionResult.isExpand()) {
            recognizeWrap.setVisibility(GONE);
            return;
        }
        recognizeWrap.setVisibility(VISIBLE);

        // Every optional part is hidden first, so a reused view never keeps the icon, divider or
        // text from an earlier bind; each status case then shows only its own parts.
        recognizeStatusIv.setVisibility(GONE);
        recognizeStatusPb.setVisibility(GONE);
        recognizeLine.setVisibility(GONE);
        recognizeResult.setVisibility(GONE);

        // 1: 识别中, 2: 成功, 3: 失败
        switch (recognitionResult.getStatus()) {
            case 2:
                recognizeStatusIv.setVisibility(VISIBLE);
                recognizeStatusIv.setImageResource(R.drawable.ic_chat_page_text_conversion_right);
                recognizeStatusTv.setText(R.string.recognize_success);
                recognizeLine.setVisibility(VISIBLE);
                recognizeResult.setVisibility(VISIBLE);
                recognizeResult.setText(recognitionResult.getResult());
                recognizeResult.setOnLongClickListener(this::copyRecognizeResult);
                break;
            case 3:
                recognizeStatusIv.setVisibility(VISIBLE);
                recognizeStatusIv.setImageResource(R.drawable.ic_chat_page_translate_failed);
                recognizeStatusTv.setText(R.string.message_transfer_failed);
                recognizeStatusTv.setText(R.string.recognize_fail);
                break;
            case 1:
                recognizeStatusPb.setVisibility(VISIBLE);
                recognizeStatusTv.setText(R.string.recognizing);
                break;
            default:
                break;
        }

        // The click listener is set for every status, but onRecognizeStatusClick acts only for 2
        // and 3.
        recognizeStatusTv.setOnClickListener(view -> onRecognizeStatusClick(recognitionResult, senderId, isRoom, view));
    }

    private void showPlayingAnim() {
        int resId;
        // The colour is swapped between the two sides and flipped again in night mode, so each
        // bubble background keeps a contrasting icon.
        if (isFromSelf) {
            resId = isNightMode ? R.drawable.message_playaudio_white_animlist : R.drawable.message_playaudio_blue_animlist;
        } else {
            resId = isNightMode ? R.drawable.message_playaudio_blue_animlist : R.drawable.message_playaudio_white_animlist;
        }
        playIv.setImageResource(resId);
        // The cast requires the chosen resource to be an animation list.
        AnimationDrawable animationDrawable = (AnimationDrawable) playIv.getDrawable();
        animationDrawable.start();
        animating = true;
    }

    private void showStoppedAnim() {
        if (animating) {
            AnimationDrawable animationDrawable = (AnimationDrawable) playIv.getDrawable();
            animationDrawable.stop();
            animating = false;
        }
        int resId;
        if (isFromSelf) {
            resId = isNightMode ? R.drawable.message_ic_voice_blue_r_3 : R.drawable.message_ic_voice_blue_3;
        } else {
            resId = isNightMode ? R.drawable.message_ic_voice_blue_3 : R.drawable.message_ic_voice_blue_r_3;
        }
        playIv.setImageResource(resId);
        // Showing the stopped state also resets the time label to the full duration, replacing any
        // countdown written by event 2043.
        totalTimeTv.setText(formatDuration(audioMessage.getDuration()));
    }


    @Override
    protected void onRecognize() {
        RouterNavigation.recognizeAudio(audioMessage, messageId, Long.parseLong(peerId), isRoom);
    }

    // 按事件码更新下载与播放状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChange(EventBusHelper.EventMessage event) {
        // Each case acts only when readProgressById gives a value above -1 for this messageId, so
        // events for other messages leave this view unchanged.
        switch (event.key) {
            // Shows the progress bar and hides the unread and fail icons.
            case 2046:
                if (MessageHelper.readProgressById(event.obj, messageId) > -1) {
                    LogUtils.logDebug("download id:" + messageId);
                    unreadIv.setVisibility(GONE);
                    downloadingPb.setVisibility(VISIBLE);
                    failIv.setVisibility(GONE);
                }
                break;
            // Hides the progress bar only.
            case 2047:
                if (MessageHelper.readProgressById(event.obj, messageId) > -1) {
                    LogUtils.logDebug("download id:" + messageId);
                    downloadingPb.setVisibility(GONE);
                }
                break;
            // Swaps the progress bar for the fail icon, which onFailClick can retry.
            case 2048:
                if (MessageHelper.readProgressById(event.obj, messageId) > -1) {
                    LogUtils.logDebug("download id:" + messageId);
                    downloadingPb.setVisibility(GONE);
                    failIv.setVisibility(VISIBLE);
                }
                break;
            case 2041:
                if (MessageHelper.readProgressById(event.obj, messageId) > -1) {
                    LogUtils.logDebug("play start id:" + messageId);
                    showPlayingAnim();
                }
                break;
            case 2042:
            // Both codes lead to the same stopped display.
            case 2044:
                if (MessageHelper.readProgressById(event.obj, messageId) > -1) {
                    LogUtils.logDebug("play stop id:" + messageId);
                    showStoppedAnim();
                }
                break;
            case 2043:
                // Here the returned value is the remaining playback time in whole seconds, as
                // AudioPlayManager reports it, so formatDuration shows it unchanged.
                int currentPosition = MessageHelper.readProgressById(event.obj, messageId);
                if (currentPosition > -1) {
                    totalTimeTv.setText(formatDuration(currentPosition));
                }
                break;
            case 2045:
                if (MessageHelper.readProgressById(event.obj, messageId) > -1) {
                    LogUtils.logDebug("play fail id:" + messageId);
                    ToastUtils.showRes(R.string.message_no_audio);
                    // downloadingPb is only found when isFromSelf, so the guard avoids touching a
                    // null view.
                    if (isFromSelf) {
                        downloadingPb.setVisibility(GONE);
                    }
                    failIv.setVisibility(VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void initView(Context context) {
        // The layout, and later the bubble background, are chosen by isFromSelf, combined with
        // night mode for the background.
        int layoutId = isFromSelf ? R.layout.message_item_receive_audioview : R.layout.message_item_send_audioview;
        inflate(context, layoutId, this);
        parentWrap = findViewById(R.id.audio_parent_wrap);
        playIv = findViewById(R.id.audio_play_iv);
        totalTimeTv = findViewById(R.id.audio_totaltime_tv);
        failIv = findViewById(R.id.audio_fail_iv);
        if (isFromSelf) {
            unreadIv = findViewById(R.id.audio_unread_iv);
            downloadingPb = findViewById(R.id.audio_downloading_iv);
        } else {
            sendingPb = findViewById(R.id.audio_sending_iv);
        }
        forwardWrap = findViewById(R.id.forward_wrap);

        if (isFromSelf) {
            int bgId = isNightMode ? R.drawable.rect_ffffff_ltb16_r2 : R.drawable.rect_ffffff_lrb16_t2;
            parentWrap.setBackgroundResource(bgId);
        } else {
            int bgId = isNightMode ? R.drawable.rect_fcebf1_lrb16_t2 : R.drawable.rect_fcebf1_ltb16_r2;
            parentWrap.setBackgroundResource(bgId);
        }
        initRecognizeViews();
    }

    @Override
    protected void bindViews() {
        // Empty or unparsable content returns early and leaves the views exactly as the previous
        // bind left them.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        audioMessage = GsonUtils.fromJson(content, AudioMessage.class);
        if (audioMessage == null) {
            return;
        }
        forwardWrap.setVisibility(audioMessage.getSource() != null && !TextUtils.isEmpty(audioMessage.getSource().getUserId()) ? VISIBLE : GONE);
        setAudioWidth(audioMessage.getDuration());

        // A recycled view picks up playback that is already running when it is bound to the
        // message currently playing.
        if (AudioPlayManager.getInstance().getCurrentId() == messageId && AudioPlayManager.getInstance().isPlaying()) {
            showPlayingAnim();
        } else {
            showStoppedAnim();
        }
        menuItems = new ArrayList<>();

        // The Recognize entry is offered only for messages not from the current user. It also
        // needs a result that is missing, collapsed or failed, and the speech-translation
        // preference turned on. The menu order is Recognize, Forward, then TakeBack or Delete.
        if (!isFromCurrentUser()){
            AudioRecognitionResult recognitionResult = audioMessage.getAudioRecognitionResult();
            if ((recognitionResult == null || !recognitionResult.isExpand() || recognitionResult.isFail())
                    && AppPreferences.getInstance().isSpeechTranslation()){
                menuItems.add(Menu.Recognize.menu());
            }

        }

        if (isSelectable()) {
            menuItems.add(Menu.Forward.menu());
        }
        if (canTakeBack()) {
            menuItems.add(Menu.TakeBack.menu());
        } else {
            menuItems.add(Menu.Delete.menu());
        }

        if (isFromSelf) {
            // States 5, 107 and 108 hide the unread dot. 107 alone shows the progress bar, and 108
            // alone shows the fail icon.
            boolean timeOut = messageState == 5 || messageState == 107 || messageState == 108;
            unreadIv.setVisibility(timeOut ? GONE : VISIBLE);
            boolean needShow = messageState == 107;
            downloadingPb.setVisibility(needShow ? VISIBLE : GONE);
            boolean failed = messageState == 108;
            failIv.setVisibility(failed ? VISIBLE : GONE);
        } else {
            // States 0 and 102 show the sending spinner, and SendStatus.isFail decides the fail
            // icon.
            boolean sending = messageState == 0 || messageState == 102;
            sendingPb.setVisibility(sending ? VISIBLE : GONE);
            boolean failed = SendStatus.isFail(messageState);
            failIv.setVisibility(failed ? VISIBLE : GONE);
        }
        parentWrap.setOnClickListener(this::onAudioClick);
        parentWrap.setOnLongClickListener(this::onAudioLongClick);
        failIv.setOnClickListener(this::onFailClick);

        // The recognition panel is refreshed only for isFromSelf; otherwise it keeps whatever the
        // layout gives it.
        if (this.isFromSelf) {
            updateRecognizeView(isRoom, senderId);
        }
    }
}
