/*
 * Shows a video chat message as a scaled thumbnail with its duration and play icon, plus sending,
 * failure and pause indicators on rows where isFromSelf is false. bindViews builds the long-press
 * menu, sets the initial indicator state from messageState, parses the JSON content into a
 * VideoMessage and picks a thumbnail source and size. EventBus progress events with keys 2022 to
 * 2026 switch the indicators, but only for a matching md5 and message id. Pause cancels a cached
 * call for this message or writes status 101 directly.
 */
package app.selmera.message.components.conversation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.network.CancelableCall;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.LruCacheHolder;
import app.selmera.base.util.TimeUtil;
import app.selmera.base.view.ImageExtensionKt;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.constants.SendStatus;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.message.R;
import app.selmera.message.bean.Menu;
import app.selmera.message.utils.ActivityUtils;
import app.selmera.message.utils.MessageHelper;
import app.selmera.router.RouterNavigation;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ItemVideoView extends BaseItemView {
    private static final int THUMBNAIL_SIZE = 200;
    private RelativeLayout parentLayout;
    private ImageView thumbView, playIcon;
    private ProgressBar loadingBar;
    private TextView timeText;
    private ProgressBar sendingBar;
    private ImageView failIcon;
    private ImageView pauseIcon;
    private int thumbSize;
    private VideoMessage videoMessage;
    private ArrayList<String> menuItems;

    public ItemVideoView(@NonNull Context context) {
        super(context);
    }

    public ItemVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        inflate(context, isFromSelf ? R.layout.message_item_receive_videoview : R.layout.message_item_send_videoview, this);
        thumbView = findViewById(R.id.message_video_thumb);
        loadingBar = findViewById(R.id.message_video_loading);
        playIcon = findViewById(R.id.message_video_play);
        timeText = findViewById(R.id.message_video_time_text);
        parentLayout = findViewById(R.id.video_parent);
        // These three are looked up only when isFromSelf is false; bindViews null-checks the icons
        // before attaching listeners.
        if (!isFromSelf) {
            failIcon = findViewById(R.id.video_fail_iv);
            pauseIcon = findViewById(R.id.video_pause_iv);
            sendingBar = findViewById(R.id.video_sending_iv);
        }
        thumbSize = ScreenUtil2.dpToPxWithContext(getContext(), THUMBNAIL_SIZE);
    }

    @Override
    protected void bindViews() {
        displayMode = 1;
        menuItems = new ArrayList<>();
        if (isSelectable()) {
            menuItems.add(Menu.Forward.menu());
        }
        // Here the editor entry depends on isShareable; TakeBack or Delete is always added as the
        // last entry.
        if (isShareable()) {
            menuItems.add(Menu.PictureEditor.menu());
        }
        if (canTakeBack()) {
            menuItems.add(Menu.TakeBack.menu());
        } else {
            menuItems.add(Menu.Delete.menu());
        }
        if (!isFromSelf) {
            // The initial state maps 0 to sending, SendStatus failures to fail, and 102 to loading
            // with the pause button.
            updateViewState(messageState == 0,
                    SendStatus.isFail(messageState),
                    messageState == 102);
        }
        videoMessage = GsonUtils.fromJson(content, VideoMessage.class);
        // A failed parse returns after the menu and indicators are set, so nothing is loaded and
        // no click handlers are attached.
        if (videoMessage == null)
            return;
        // A zero dimension falls back to thumbSize, so scaleToFit never gets a zero size from the
        // message.
        int width = videoMessage.getWidth() == 0 ? thumbSize : videoMessage.getWidth();
        int height = videoMessage.getHeight() == 0 ? thumbSize : videoMessage.getHeight();
        String path = videoMessage.getPath();
        // When a thumbnail path exists, its file's real size replaces the message's dimensions. If
        // ensureLocalFile returns empty, path becomes empty and nothing loads, even when getPath
        // was set.
        if (!TextUtils.isEmpty(videoMessage.getThumbnailPath())) {
            path = MessageHelper.ensureLocalFile(videoMessage.getThumbnailPath());
            if (!TextUtils.isEmpty(path)) {
                int[] realSizes = BitmapUtil.getFileSize(path);
                width = realSizes[0];
                height = realSizes[1];
            }
        }
        // The same 60% lower bound as the image view is passed here.
        int[] sizes = ActivityUtils.scaleToFit(width, height, thumbSize, thumbSize * 0.6f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
        thumbView.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(path)) {
            // The thumbnail loads through loadAvatar with ScreenUtil2.dpToPx(10) and
            // default_avatar as the remaining arguments.
            ImageExtensionKt.loadAvatar(thumbView, path, ScreenUtil2.dpToPx(10), R.drawable.default_avatar);
        }
        timeText.setText(TimeUtil.formatMmSs(videoMessage.getDuration()));
        thumbView.setOnClickListener(this::onThumbClick);
        thumbView.setOnLongClickListener(this::onThumbLongClick);
        if (failIcon != null) {
            failIcon.setOnClickListener(this::onFailClick);
        }
        if (pauseIcon != null) {
            pauseIcon.setOnClickListener(this::onPauseClick);
        }

    }

    private void onThumbClick(View view) {
        // On rows where isFromSelf is false, states 102 and 0 show a toast instead of opening the
        // preview.
        if (!isFromSelf && (messageState == 102 || messageState == 0)) {
            ToastUtils.showRes(R.string.sending);
        } else {
            RouterNavigation.openPreviewChatMediaPage(messageId, isRoom, isRoom ? chatId : peerId);
        }
    }

    private boolean onThumbLongClick(View view) {
        showMenu(menuItems.toArray(new String[0]));
        return true;
    }

    private void hideFailIcon() {
        failIcon.setVisibility(View.GONE);
    }

    private void onFailClick(View view) {
        resend(this::hideFailIcon);
    }

    private void onPauseClick(View view) {
        // The cache is keyed by messageId; a cached call is cancelled, and without one the stored
        // status is set to 101.
        CancelableCall cancelableCall = LruCacheHolder.getEntityCache().get(messageId);
        if (cancelableCall != null) {
            cancelableCall.cancel();
        } else {
            // No running call to cancel, so update the stored message status directly.
            MessageHelper.updateMessageStatus(isRoom, messageId, 101);
        }
    }

    /**
     * Loading shows the pause button and spinner and hides the play icon; in every other state the
     * play icon is visible.
     */
    private void updateViewState(boolean sending, boolean fail, boolean loading) {
        sendingBar.setVisibility(sending ? View.VISIBLE : View.GONE);
        failIcon.setVisibility(fail ? View.VISIBLE : View.GONE);
        pauseIcon.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        playIcon.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProgress(EventBusHelper.EventMessage event) {
        if (videoMessage == null) {
            return;
        }
        // Keys 2022 and 2023 switch to loading, 2024 to failed and 2026 to sending. Each first
        // needs a bundle matching this md5 and messageId, so events for other rows are ignored.
        switch (event.key) {
            case 2022:
                if (MessageHelper.findBundleByMd5AndId(event.obj, videoMessage.getMd5(), messageId).isEmpty()) {
                    return;
                }
                updateViewState(false, false, true);
                break;
            case 2023:
                if (MessageHelper.findBundleByMd5AndId(event.obj, videoMessage.getMd5(), messageId).isEmpty()) {
                    return;
                }
                updateViewState(false, false, true);
                break;
            case 2024:
                if (MessageHelper.findBundleByMd5AndId(event.obj, videoMessage.getMd5(), messageId).isEmpty()) {
                    return;
                }
                updateViewState(false, true, false);
                break;
            case 2026:
                if (MessageHelper.findBundleByMd5AndId(event.obj, videoMessage.getMd5(), messageId).isEmpty()) {
                    return;
                }
                updateViewState(true, false, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPictureEdit() {
        if (videoMessage == null) {
            return;
        }
        String path = videoMessage.getPath();
        // The local file is used only when its md5 matches the message; otherwise the editor gets
        // the remote URL.
        if (!MessageHelper.isPathMd5Match(path, videoMessage.getMd5())) {
            path = videoMessage.getUrl();
        }
        // The context is cast to Activity for the editor call.
        RouterNavigation.openVideoEditorSimple((Activity) getContext(), 0, path, null, 0, 0, null);
    }
}
