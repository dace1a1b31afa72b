/*
 * Shows one video message inside a media preview page. It loads the message record from the
 * database and displays a thumbnail. It then either plays a local file, shows download progress, a
 * failure or an overdue notice, or starts a download. bind is the entry point: it parses the
 * record into videoMessage, sets the first view state through bindVideoState, and plays at once if
 * this message is the page's current one. After that, EventBus events received while attached
 * drive progress, completion, failure, page switches and playback save and restore, and a shared
 * position is kept in static fields of PreviewChatMediaPageActivity.
 */
package app.selmera.message.components.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.util.DeviceUtil;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.base.util.SwipeBackHelper;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.InnerRelativeLayout;
import app.selmera.base.view.PreVideoView;
import app.selmera.base.view.ToastUtils;
import app.selmera.base.view.dialog.NetWorkEnvironmentDialog;
import app.selmera.comp.base.util.CallState;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.message.PurchaseImageOrVideoMessage;
import app.selmera.lib.message.bean.message.PurchaseMessage;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.message.mvp.ui.activity.PreviewChatMediaPageActivity;
import app.selmera.message.utils.MessageHelper;
import app.selmera.router.RouterNavigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;

import mediapreview.ChatMediaView;
import mediapreview.MediaPreviewView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemPreviewVideoView extends FrameLayout {

    public static final String logTag = "PreviewMedia";
    /**
     * Per-instance prefix for log lines and for the video view's identifier, so that output from
     * several preview pages can be told apart; %X prints the hash code in hex.
     */
    private final String instanceTag = String.format(Locale.getDefault(), "View(%X)---", this.hashCode());

    /**
     * Seven days in milliseconds: 60*60*24*7 seconds times 1000 gives 604,800,000, which still
     * fits in an int before it widens to long.
     */
    private static final long expireMillis = 60 * 60 * 24 * 7 * 1000;

    private long messageId;
    /**
     * Stored from bind and passed unchanged to every MessageHelper call that updates the
     * attachment or the message status.
     */
    private boolean original;
    /**
     * Set in getAttachmentMessage when the server time is more than expireMillis past the message
     * timestamp.
     */
    private boolean expired;
    /**
     * Screen size captured at init and handed to the video view when its listeners are attached.
     */
    private int viewWidth, viewHeight;

    private ChatMediaView listener;
    /**
     * May be null. When it is set, changes in control visibility toggle its toolbar through
     * notifyPlayState.
     */
    private MediaPreviewView playerController;
    private RequestOptions requestOptions;
    private SwipeBackHelper dialogHelper;
    /**
     * Created on the first showNetworkDialog call and reused afterwards, so a dialog that is
     * already showing is not opened a second time.
     */
    private NetWorkEnvironmentDialog netWorkDialog;

    /**
     * Localized menu labels. onMenuItemSelected compares the chosen string against them, so they
     * must stay distinct from each other.
     */
    private String saveText, relayText, editText;
    /**
     * Static, so the first rectangle computed by any instance is shared by all of them and is not
     * recomputed while it is non-null.
     */
    public static Rect controllerWrapRect;
    private VideoMessage videoMessage;
    /**
     * Status code read from the database record; bindVideoState, refreshViewState and the failure
     * event branch on its values.
     */
    private int messageStatus;

    public ItemPreviewVideoView(@NonNull Context context) {
        super(context);
        // Every constructor inflates and binds the layout, so the bound views exist before bind is
        // called.
        initView(context);
    }

    public ItemPreviewVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemPreviewVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @BindView(R2.id.pb)
    ProgressBar pb;
    @BindView(R2.id.overdue_tip)
    TextView overdueTip;

    @BindView(R2.id.video_view)
    PreVideoView videoView;
    @BindView(R2.id.progress_bar)
    SeekBar progressBar;
    @BindView(R2.id.controller_wrap)
    InnerRelativeLayout controllerWrap;
    @BindView(R2.id.big_play_iv)
    ImageView bigPlayIv;
    @BindView(R2.id.small_play_iv)
    ImageView smallPlayIv;
    @BindView(R2.id.current_time_tv)
    TextView currentTimeTv;
    @BindView(R2.id.total_time_tv)
    TextView totalTimeTv;
    @BindView(R2.id.image_iv)
    ImageView imageIv;
    @BindView(R2.id.fail_iv)
    ImageView failIv;
    @BindView(R2.id.pb_tv)
    TextView pbTv;

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        // The layout must be inflated into this before ButterKnife.bind, which looks up the child
        // views by id.
        inflate(context, R.layout.message_item_preview_video_view, this);
        ButterKnife.bind(this);
        // Glide decodes thumbnails at no more than screen size and scales them to fit inside the
        // view without cropping.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(ScreenUtil2.getSystemScreenWidthWithContext(context), ScreenUtil2.getSystemScreenHeightWithContext(context)).centerInside();
        saveText = ResourceUtil.getStringWithContext(getContext(), R.string.base_save_video);
        relayText = ResourceUtil.getStringWithContext(getContext(), R.string.message_more_relay);
        editText = ResourceUtil.getStringWithContext(getContext(), R.string.edit);
        viewWidth = ScreenUtil2.getSystemScreenWidthWithContext(context);
        viewHeight = ScreenUtil2.getSystemScreenHeightWithContext(context);
    }

    /**
     * Resets every view to the thumbnail state, then returns true only when a playable local file
     * is found. Otherwise it chooses the overdue, failure, progress or download path and returns
     * false, so bind skips playback.
     */
    private boolean bindVideoState() {
        LogUtils.logDebug(instanceTag + "初始化控件-id:" + messageId);
        videoView.setIDF(instanceTag);
        imageIv.setVisibility(View.VISIBLE);
        controllerWrap.setVisibility(View.GONE);
        failIv.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        overdueTip.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        // Passing -1 hides the progress text; any value at or below zero does the same.
        setProgressText(-1);
        bigPlayIv.setVisibility(View.VISIBLE);

        Glide.with(this).load(MessageHelper.ensureLocalFile(videoMessage.getThumbnailPath())).apply(requestOptions).into(imageIv);

        if (!TextUtils.isEmpty(videoMessage.getPath())) {
            // Rebuilds the path from its file name alone inside the user video directory, so a
            // file recorded elsewhere is looked for there.
            videoMessage.setPath(CachePathUtil.toFileInDir(StoragePaths.getUserVideoDir(), new File(videoMessage.getPath()).getName()).getAbsolutePath());
        }
        // If the rebuilt path fails the md5 check, a file with the same md5 is searched for. A hit
        // is written back to the attachment record and counts as playable; a miss clears both the
        // path and the record.
        if (MessageHelper.isPathMd5Match(videoMessage.getPath(), videoMessage.getMd5())) {
            return true;
        } else {
            String path = MessageHelper.findVideoFile(videoMessage.getMd5(), videoMessage.getContentType());
            if (TextUtils.isEmpty(path)) {
                videoMessage.setPath("");
                MessageHelper.updateAttachmentFile(messageId, original, null);
            } else {
                videoMessage.setPath(path);
                MessageHelper.updateAttachmentFile(messageId, original, new File(path));
                return true;
            }
        }

        // Reached only when no local file exists. The status and the expiry decide which indicator
        // replaces the big play button.
        if (103 == messageStatus || expired) {
            bigPlayIv.setVisibility(View.GONE);
            overdueTip.setVisibility(View.VISIBLE);
        } else if (messageStatus == 108) {
            failIv.setVisibility(View.VISIBLE);
            bigPlayIv.setVisibility(View.GONE);
        } else {
            // Status 107 only adds the spinner; it does not skip the download check below.
            if (messageStatus == 107) {
                pb.setVisibility(View.VISIBLE);
                bigPlayIv.setVisibility(View.GONE);
            }
            // Passing false never opens the network dialog. A download starts unless the device is
            // on mobile data with autoplay off and no path is known.
            if (!checkNeedDownload(false))
                startDownload();
        }
        return false;
    }

    /**
     * Reloads the status, the expiry and videoMessage from the database record. A missing record
     * or empty content leaves videoMessage as it was. Type 14 content is unwrapped from a purchase
     * wrapper only when its inner type is 2; otherwise videoMessage is also left unchanged.
     */
    private void getAttachmentMessage() {
        UserMessage message = DatabaseManager.getProfileRepository().findById(messageId);
        if (message == null) return;
        messageStatus = message.getStatus();

        String content = message.getContent();
        // Example: a message timestamped eight days before the current server time gives a
        // difference above 604,800,000 ms, so expired becomes true.
        expired = ServerTimeHelper.getInstance().getServerTime() - message.getTimestamp() > expireMillis;

        int type = message.getType();
        if (TextUtils.isEmpty(content)) return;
        if (type == 14) {// Purchase message
            PurchaseMessage purchaseMessage = GsonUtils.fromJson(content, PurchaseMessage.class);
            if (purchaseMessage != null && purchaseMessage.getType() == 2) {
                PurchaseImageOrVideoMessage videoMessage = GsonUtils.fromJson(purchaseMessage.getData(), PurchaseImageOrVideoMessage.class);
                if (videoMessage == null) return;
                this.videoMessage = videoMessage.toVideoMessage();
                // The local image path is preferred as the thumbnail, and the plain image value is
                // used when that path is empty.
                if (!TextUtils.isEmpty(purchaseMessage.getImagePath())) {
                    this.videoMessage.setThumbnailPath(purchaseMessage.getImagePath());
                } else {
                    this.videoMessage.setThumbnailPath(purchaseMessage.getImage());
                }
            } else return;
        } else {
            this.videoMessage = GsonUtils.fromJson(content, VideoMessage.class);
        }
    }

    /**
     * Hides the preview toolbar while the video plays and shows it otherwise. It is registered
     * only when playerController is non-null.
     */
    private void notifyPlayState(boolean isPlaying) {
        playerController.setToolbarHidden(isPlaying);
    }

    /**
     * Matches the chosen label against the cached strings; any other label does nothing.
     */
    private void onMenuItemSelected(String item) {
        if (saveText.equals(item)) {
            File src = new File(videoMessage.getPath());
            MessageHelper.saveToGallery(src);
            ToastUtils.showRes(R.string.video_save_successfully);
        } else if (editText.equals(item)) {
            String videoPath = videoMessage.getPath();
            if (videoPath == null) videoPath = "";
            // Editing falls back to the remote URL when no file exists at the local path, and a
            // null path counts as missing.
            if (!new File(videoPath).exists()) videoPath = videoMessage.getUrl();
            RouterNavigation.openVideoEditorSimple((Activity) getContext(),0,videoPath,null,0,0,null);
        }
    }

    /**
     * Plays only when this message is the current page and the video view is neither active nor
     * paused. A saved position is restored only when it was recorded for this same message. Those
     * saved values are then reset to -1, so they apply only once.
     */
    private void playVideo(String path) {
        // Playback is refused with a toast while the call mini mode is working.
        if (CallState.isMiniModeWorking) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working);
            return;
        }
        if (TextUtils.isEmpty(path)) return;

        // The argument is used only for the empty check. The file actually played is rebuilt from
        // videoMessage's file name inside the user video directory.
        path = CachePathUtil.toFileInDir(StoragePaths.getUserVideoDir(), new File(videoMessage.getPath()).getName()).getAbsolutePath();

        if (videoView != null && (videoView.isActive() || videoView.isPaused())) return;

        LogUtils.logDebug(instanceTag + "加载视频：" + "path:" + path);
        long position = PreviewChatMediaPageActivity.pendingId;
        boolean isPause = PreviewChatMediaPageActivity.isMediaMode;
        long lastId = PreviewChatMediaPageActivity.removedId;

        if (messageId != PreviewChatMediaPageActivity.currentId) return;
        // Example: pendingId 12000 with removedId equal to messageId seeks to 12000 and stays
        // paused if isMediaMode is true. For any other message, position becomes -1 and playback
        // starts from the beginning.
        if (position > -1 && messageId == lastId) {
            LogUtils.logDebug(instanceTag + "恢复视频：" + "position: " + position + ",isPause: " + isPause);
            PreviewChatMediaPageActivity.pendingId = -1;
            PreviewChatMediaPageActivity.removedId = -1;
        } else {
            position = -1;
        }

        videoView.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
        setProgressText(-1);

        videoView.attachListeners(viewWidth, viewHeight);
        videoView.setPreparing(true);
        videoView.bindViews(currentTimeTv, totalTimeTv, progressBar, imageIv, bigPlayIv, smallPlayIv, controllerWrap);
        videoView.setVideoPath(path);
        if (position > -1)
            videoView.seekTo((int) position);
        if (position > -1 && isPause)
            videoView.pauseVideo();
        else
            videoView.playVideo();

        if (playerController != null) videoView.setControlVisibilityListener(this::notifyPlayState);
    }

    /**
     * Reports that confirmation is needed only when the device is off Wi-Fi, mobile autoplay is
     * off and no local path exists. With send true and this message current, it also shows the
     * dialog. Callers start the download themselves only when it returns false.
     */
    private boolean checkNeedDownload(boolean send) {
        boolean needDownload = !DeviceUtil.isWifiConnected() && !AppPreferences.getInstance().isAutoplayConversationVideoIn4G()
                && TextUtils.isEmpty(videoMessage.getPath());

        if (send && needDownload && messageId == PreviewChatMediaPageActivity.currentId)
            showNetworkDialog(videoMessage);
        return needDownload;
    }

    /**
     * Values at or below zero hide the label, so the 0 set when a download starts shows nothing
     * until the first progress event. Positive values are shown as plain numbers.
     */
    private void setProgressText(int progress) {
        pbTv.setVisibility(progress <= 0 ? View.GONE : View.VISIBLE);
        if (progress > 0) pbTv.setText(String.valueOf(progress));
    }

    /**
     * Switches to the spinner, marks the message with status 107 and enqueues the attachment
     * request. The 3 passed here matches the method value that onUpdateVideo checks on download
     * events.
     */
    private void startDownload() {
        LogUtils.logDebug(instanceTag + "开始下载视频-id:" + messageId);
        bigPlayIv.setVisibility(View.GONE);
        failIv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        setProgressText(0);
        MessageHelper.updateMessageStatus(original, messageId, 107);
        MessageHelper.enqueueAttachmentSend(messageId, original, videoMessage.getUrl(),
                videoMessage.getMd5(), videoMessage.getContentType(), 3);
    }

    /**
     * Rereads the record and recomputes the indicators without touching playback, and assumes
     * videoMessage is non-null. Example: status 108, not expired, empty path gives spinner hidden,
     * fail icon shown, big play hidden and overdue tip hidden.
     */
    private void refreshViewState() {
        getAttachmentMessage();
        boolean needDownload = checkNeedDownload(false);

        pb.setVisibility(103 != messageStatus && !expired && 108 != messageStatus && TextUtils.isEmpty(videoMessage.getPath())
                && !needDownload ? View.VISIBLE : View.GONE);
        failIv.setVisibility(108 == messageStatus && !expired && TextUtils.isEmpty(videoMessage.getPath())
                ? View.VISIBLE : View.GONE);
        bigPlayIv.setVisibility(TextUtils.isEmpty(videoMessage.getPath()) && (108 == messageStatus || expired || !needDownload)
                ? View.GONE : View.VISIBLE);
        overdueTip.setVisibility(103 == messageStatus || (expired && TextUtils.isEmpty(videoMessage.getPath())) ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns early with no click handling if no video could be parsed. Playback starts only when
     * a local file was found and this message is the current page.
     */
    public void bind(long messageId, boolean original, ChatMediaView listener, MediaPreviewView playerController) {
        this.messageId = messageId;
        this.original = original;
        this.listener = listener;
        this.playerController = playerController;

        getAttachmentMessage();
        if (videoMessage == null) return;

        // Taps anywhere on the frame go to the same handler as taps on the video view.
        setOnClickListener(this::onVideoViewClicked);
        if (!bindVideoState()) return;
        if (messageId == PreviewChatMediaPageActivity.currentId)
            playVideo(videoMessage.getPath());
    }

    public boolean isControllerShowing() {
        if (controllerWrap == null) return false;
        return controllerWrap.getVisibility() == View.VISIBLE;
    }

    /**
     * Measures the controller in screen coordinates once, while it is visible, and caches the
     * result in the static field; while it is hidden and nothing is cached, this returns null.
     * Example: location (0, 1800) and size 1080x120 give left 0, top 1800, right 1080 and bottom
     * 1920.
     */
    public Rect getControllerWrapRect() {
        if (controllerWrapRect == null && controllerWrap.getVisibility() == View.VISIBLE) {
            controllerWrapRect = new Rect();
            int[] location = new int[2];
            controllerWrap.getLocationOnScreen(location);
            controllerWrapRect.left = location[0];
            controllerWrapRect.top = location[1];
            controllerWrapRect.right = controllerWrapRect.left + controllerWrap.getWidth();
            controllerWrapRect.bottom = controllerWrapRect.top + controllerWrap.getHeight();
        }
        return controllerWrapRect;
    }

    /**
     * Starts from save and edit. Save is dropped when no local file exists, and edit is dropped
     * too when the file is missing and the status is 103 or the message has expired. With no items
     * nothing is shown; otherwise the dialog opens only while the hosting activity is neither
     * finishing nor destroyed.
     */
    public boolean showMoreMenu() {
        List<String> items = new ArrayList<>(Arrays.asList(saveText, editText));

        // A null or empty path counts as missing, the same as a path whose file does not exist.
        boolean isFileNotExists = !TextUtils.isEmpty(videoMessage.getPath()) ? !new File(videoMessage.getPath()).exists() : true;
        if (isFileNotExists) items.remove(saveText);
        if ((103 == messageStatus || expired) && isFileNotExists) items.remove(editText);

        if (items.size() == 0) return false;
        if (getContext() != null && (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing())
                && !((Activity) getContext()).isDestroyed())
            new BottomMenuDialog(getContext()).setItemsFromStrings(items.toArray(new String[0]))
                    .setOnItemSelectListener(this::onMenuItemSelected).show();

        return false;
    }

    /**
     * Asks before downloading over mobile data. The dialog is bound to the top activity when first
     * created and reused afterwards. A call while it is showing does nothing, and with no top
     * activity no dialog appears.
     */
    public void showNetworkDialog(VideoMessage message) {
        if (BaseApplication.getTopActivity() == null) {
            return;
        }

        if (netWorkDialog == null) {
            netWorkDialog = new NetWorkEnvironmentDialog(BaseApplication.getTopActivity());
        } else if (netWorkDialog.isShowing()) {
            return;
        }

        // The listener is replaced on every call. Confirming starts the download, the no-hint
        // checkbox stores the mobile autoplay preference directly, and cancelling turns that
        // preference off and releases the video view.
        netWorkDialog.setListener(new NetWorkEnvironmentDialog.Listener() {
            @Override
            public void onSure() {
                startDownload();
            }

            @Override
            public void onNoHintChecked(boolean isNoHintChecked) {
                AppPreferences.getInstance().setAutoplayConversationVideoIn4G(isNoHintChecked);
            }

            @Override
            public void onCancel() {
                AppPreferences.getInstance().setAutoplayConversationVideoIn4G(false);
                videoView.releaseResources();
            }
        });

        netWorkDialog.show();
        netWorkDialog.setTitleText(
                ResourceUtil.getStringWithContext(BaseApplication.getTopActivity(),R.string.continue_downloading_in_non_wifi));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events arrive only while the view is attached; this registration pairs with the
        // unregister call in onDetachedFromWindow.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);

        LogUtils.logDebug(instanceTag + "Detached-id:" + messageId);
        // Player resources are released on detach only when a local path is set.
        if (videoMessage != null && !TextUtils.isEmpty(videoMessage.getPath())) videoView.releaseResources();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateVideo(EventBusHelper.EventMessage msg) {
        JsonObject jsonObject;
        // Guards only the three md5-based branches, which read videoMessage.getMd5(); other keys
        // pass even when no video was parsed.
        if (videoMessage == null && 2053 <= msg.key && msg.key <= 2055) return;
        if (2053 == msg.key) {
            jsonObject = MessageHelper.findJsonByMd5(msg.obj, videoMessage.getMd5());
            if (jsonObject != null && jsonObject.has("method") && 3 == jsonObject.get("method").getAsInt()) {
                int progress = jsonObject.get("progress").getAsInt();
                pb.setVisibility(View.VISIBLE);
                bigPlayIv.setVisibility(View.GONE);
                setProgressText(progress);
            }
        } else if (2054 == msg.key) {
            jsonObject = MessageHelper.findJsonByMd5(msg.obj, videoMessage.getMd5());
            if (jsonObject != null && jsonObject.has("method") && 3 == jsonObject.get("method").getAsInt()) {
                // The record is reread so that the downloaded path is picked up before playback.
                getAttachmentMessage();
                if (videoMessage == null) return;

                pb.setVisibility(View.GONE);
                setProgressText(-1);
                bigPlayIv.setVisibility(View.VISIBLE);

                if (messageId == PreviewChatMediaPageActivity.currentId)
                    playVideo(videoMessage.getPath());
            }
        } else if (2055 == msg.key) {
            jsonObject = MessageHelper.findJsonByMd5(msg.obj, videoMessage.getMd5());
            if (jsonObject != null && jsonObject.has("method") && 3 == jsonObject.get("method").getAsInt()) {
                getAttachmentMessage();
                if (messageId == PreviewChatMediaPageActivity.currentId && 103 != messageStatus)
                    ToastUtils.showRes(R.string.base_download_failed);

                // Status 103 shows the overdue tip instead of the fail icon, and the failure toast
                // above is skipped for it.
                overdueTip.setVisibility(103 == messageStatus ? View.VISIBLE : View.GONE);
                failIv.setVisibility(103 == messageStatus ? View.GONE : View.VISIBLE);
                pb.setVisibility(View.GONE);
                setProgressText(-1);
            }
        } else if (2058 == msg.key) {
            LogUtils.logDebug(instanceTag + "停止视频播放-id:" + messageId);
            if (msg.obj == null) return;
            JsonObject json = (JsonObject) msg.obj;
            if (json.has("id") && messageId == json.get("id").getAsLong()) {
                // The id match keeps other pages from releasing their own players.
                if (videoView != null) videoView.releaseResources();
            }
        } else if (2059 == msg.key) {
            LogUtils.logDebug(instanceTag + "继续视频播放-id:" + messageId);
            if (msg.obj == null) return;
            JsonObject json = (JsonObject) msg.obj;
            if (json.has("id") && messageId == json.get("id").getAsLong()) {
                // Only the indicators are refreshed here, and playback is not restarted.
                refreshViewState();
            }
        } else if (2057 == msg.key) {
            LogUtils.logDebug(instanceTag + "切换页面-id:" + messageId);
            if (msg.obj == null) return;
            JsonObject json = (JsonObject) msg.obj;
            if (json.has("id") && messageId == json.get("id").getAsLong()) {
                refreshViewState();
                // Refreshes the state, then plays when a path is known; playVideo still returns
                // unless this id is the current one.
                if (!TextUtils.isEmpty(videoMessage.getPath()))
                    playVideo(videoMessage.getPath());
            }
        } else if (2060 == msg.key) {
            LogUtils.logDebug(instanceTag + "撤回事件-id:" + messageId);
            if (msg.obj == null) return;
            JsonObject json = (JsonObject) msg.obj;
            if (json.has("id") && messageId == json.get("id").getAsLong()) {
                // Stores the position, whether playback was paused, and this message id in the
                // activity's statics, so playVideo can resume this same message later.
                if (videoView != null && (videoView.isPlaying() || videoView.isPaused())) {
                    PreviewChatMediaPageActivity.pendingId = videoView.getCurrentPosition();
                    PreviewChatMediaPageActivity.isMediaMode = !videoView.isPlaying();
                    PreviewChatMediaPageActivity.removedId = messageId;
                    LogUtils.logDebug(instanceTag + "保存当前视频播放的位置：" + PreviewChatMediaPageActivity.pendingId);
                }
            }
        }
    }

    @OnClick(R2.id.big_play_iv)
    public void onVideoPlayClicked(View view) {
        // Plays when a path is known. Otherwise it downloads directly, or shows the network dialog
        // when confirmation is needed.
        if (videoView != null && videoMessage != null) {
            if (!TextUtils.isEmpty(videoMessage.getPath())) playVideo(videoMessage.getPath());
            else if (!checkNeedDownload(true)) startDownload();
        }
    }

    @OnClick(R2.id.video_view)
    public void onVideoViewClicked(View view) {
        // Taps reach the player only when the video is visible and the thumbnail is hidden.
        if (videoView.getVisibility() == View.VISIBLE && imageIv.getVisibility() == View.GONE)
            videoView.onSurfaceTap(view);
    }

    @OnClick(R2.id.fail_iv)
    public void onViewClicked(View view) {
        // A retry after failure goes through the same confirmation check as the play button.
        if (!checkNeedDownload(true)) startDownload();
    }

    public void setControllerWrapVisibility(boolean hide) {
        // Hiding sets the controller to gone directly, while showing it is handed to a surface tap
        // with a null view.
        if (hide) controllerWrap.setVisibility(View.GONE);
        else videoView.onSurfaceTap(null);
    }

}
