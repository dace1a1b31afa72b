/*
 * Shows a horizontally paged, full-screen viewer over the images and videos of one chat, opening
 * at the message whose id came in the intent. initData reads the chat's ids and flags from the
 * profile repository and builds PreviewItem rows in that order. It then scrolls the RecyclerView
 * to the opening item. From there, onPageSelected keeps position and the static currentId in step
 * with the visible page and posts view events for it. Touches go first to a SwipeBackHelper whose
 * callbacks inspect the current item's view, and EventBus takeback events either close the screen
 * or drop one item from mediaIds, mediaFlags and the adapter together.
 */
package app.selmera.message.mvp.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.SwipeBackHelper;
import app.selmera.base.view.ToastUtils;
import app.selmera.base.view.ToolbarView;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.message.AttachmentMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.message.bean.PreviewItem;
import app.selmera.message.components.preview.ItemPreviewImageView;
import app.selmera.message.components.preview.ItemPreviewVideoView;
import app.selmera.message.manager.CustomSnapHelper;
import app.selmera.message.utils.MessageHelper;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import mediapreview.ChatMediaView;
import mediapreview.MediaPreviewActions;
import mediapreview.MediaPreviewView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.selmera.router.RouterNavigation;

/**
 * 聊天页面跳转到预览页，可以看到相关类别的所有媒体
 */
@Route(path = "/Message/PreviewChatMediaPageActivity")
public class PreviewChatMediaPageActivity extends BaseActivity implements ChatMediaView, MediaPreviewActions, MediaPreviewView, CustomSnapHelper.SnapListener {

    /**
     * Package-private so the binding class can assign it directly; unbind sets it back to null.
     */
    @BindView(R2.id.mediaListRv)
    RecyclerView mediaListRv;
    @BindView(R2.id.parent_cl)
    ConstraintLayout parentCl;
    @BindView(R2.id.toolbar)
    ToolbarView toolbar;
    /**
     * Holds one PreviewItem per id in mediaIds, at the same index; removeMessage trims both so
     * positions keep matching.
     */
    private PreviewMediaAdapter adapter;
    /**
     * Stays null until initGestureHelper runs at the end of initData, which is why
     * dispatchTouchEvent checks it.
     */
    private SwipeBackHelper gestureHelper;

    // 当前消息的媒体列表
    private LinkedHashMap<Long, Boolean> mediaFlags;
    /**
     * Ids in the map's iteration order. An id's index here is its adapter position, which is how
     * onPageSelected maps a page back to an id.
     */
    private LinkedList<Long> mediaIds;
    public static long pendingId = -1;
    public static boolean isMediaMode = false;
    public static long removedId = -1;
    public static final String MEDIA_TAG = "PreviewMedia";

    // 记录滚动位置
    private int position;
    // 当前id
    public static long currentId = 0;
    /**
     * Peer id from the intent; used both to query the media map and to open the chat's media list.
     */
    private String chatId;
    // 记录是否在滚动
    private boolean isScrolling = false;
    /**
     * Passed to every item view's bind call and to the media list page; onTakeBack uses the
     * event's own isRoom instead.
     */
    private boolean isRoom = false;


    /**
     * Opens the recent-friend picker with the list options bundle first and the image message
     * bundle second.
     */
    @Override
    public void onForwardImage(long msgId, final ImageMessage msg) {
        RouterNavigation.openRecentFriend(buildListBundle(), buildImageBundle(msg));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The toolbar's first right image opens the chat's media list, which also ends this
        // screen.
        toolbar.setRightImage1Click(view -> openMediaList(view));
        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 获取信息
        currentId = getIntent().getLongExtra("id", -1);
        isRoom   = getIntent().getBooleanExtra("isRoom", false);
        chatId  = getIntent().getStringExtra("chatId");
        //得到跳转的图片或者视频的id集合
        mediaFlags = DatabaseManager.getProfileRepository().mapReadFlagsByPeer(chatId);
        // Horizontal and not reversed, so items are laid out side by side in mediaIds order.
        LinearLayoutManager linearLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mediaListRv.setLayoutManager(linearLayout);

        //CustomSnapHelper : 控制recyclerView滑动到指定位置的类的帮助者
        CustomSnapHelper snapHelper = new CustomSnapHelper();
        // The activity itself is the snap listener.
        snapHelper.setSnapListener(this).attachToRecyclerView(mediaListRv);

        // Both lists are filled in one pass over the LinkedHashMap keys, so data.get(i) and
        // mediaIds.get(i) name the same message; each item also carries that id's Boolean flag.
        List<PreviewItem> data = new ArrayList<>();
        mediaIds = new LinkedList<>();
        for (Long mediaId : mediaFlags.keySet()) {
            mediaIds.add(mediaId);
            data.add(new PreviewItem(mediaId, mediaFlags.get(mediaId)));
        }
        adapter = new PreviewMediaAdapter(data);
        mediaListRv.setAdapter(adapter);
        // Binding the adapter to the RecyclerView is what lets getViewByPosition in the gesture
        // callbacks find item views.
        adapter.bindToRecyclerView(mediaListRv);
        //得到当前需要显示数据的位置，从mediaIds里面找currentId
        position = mediaIds.indexOf(currentId);
        // indexOf returns -1 when the opening id is not among the chat's media keys; that value is
        // passed on unchanged here and to scrollToPosition.
        snapHelper.setCurrentPosition(position);
        //滑动到指定位置
        mediaListRv.scrollToPosition(position);
        // isScrolling is true only in the dragging state; settling and idle both clear it, so a
        // fling counts as scrolling only while the finger is down.
        mediaListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }
            }
        });

        // Runs last because its callbacks read adapter and position, which are set above.
        initGestureHelper();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void setToolbarHidden(boolean isFail) {
        // true hides the toolbar completely (GONE, no space kept); onPageSelected passes false to
        // bring it back on a page change.
        toolbar.setVisibility(isFail ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onForwardVideo(long msgId, final VideoMessage msg) {
        // Same picker as for images, with the video message parcelled as the second bundle.
        RouterNavigation.openRecentFriend(buildListBundle(), buildVideoBundle(msg));
    }

    @Override
    public int getPageType() {
        return R.layout.message_activity_preview_chat_media_page;
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug("onDestroy");
        // Posts 2058 for the id on screen as the activity is destroyed, the same event onPause
        // sends.
        reportMediaEvent(2058, currentId);
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        // Records the new page. Only when the id actually changed does it re-show the toolbar and
        // post 2058 for the old id before currentId moves on. 2057 is posted for the new id on
        // every call, even a repeated call for the same page.
        this.position = position;
        // LinkedList.get walks the list and throws IndexOutOfBoundsException when position is
        // outside it.
        long selectId = mediaIds.get(position);
        if (currentId != selectId) {
            setToolbarHidden(false);
            reportMediaEvent(2058, currentId);
        }

        currentId = selectId;
        LogUtils.logDebug("\u5207\u6362position:" + position + ",id:" + currentId);
        reportMediaEvent(2057, currentId);
    }

    @Override
    public void onPause() {
        LogUtils.logDebug("onPause");
        reportMediaEvent(2058, currentId);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logDebug("onResume");
        // 2059 goes out after super.onResume, while the pause and destroy events go out before
        // their super calls.
        reportMediaEvent(2059, currentId);
    }

    //当媒体消息被撤回或者被删除
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeBack(EventBusHelper.EventMessage msg) {
        // Events 2066 and 2067 are handled the same way, and every other key is ignored. A missing
        // required field or a payload of another type throws inside the try and is only printed.
        switch (msg.key) {
            case 2066:
            case 2067:
                try {
                    JsonObject json = (JsonObject) msg.obj;
                    // id, isRoom and type are required; path and md5 fall back to an empty string
                    // when absent.
                    long takeBackId = json.get("id").getAsLong();
                    // This local isRoom shadows the field, so the event's value, not the one from
                    // the intent, drives the lookup below.
                    boolean isRoom = json.get("isRoom").getAsBoolean();
                    String path = json.has("path") ? json.get("path").getAsString() : "";
                    String md5 = json.has("md5") ? json.get("md5").getAsString() : "";
                    int type = json.get("type").getAsInt();
                    LogUtils.logDebug("\u64a4\u56de\u6d88\u606fid:" + takeBackId);
                    // If the taken-back id is the one on screen, the screen closes. Otherwise the
                    // shown message is reloaded by currentId. If it is gone, its md5 differs from
                    // the event's md5, or the event had no path, only the taken-back id is dropped
                    // from the list. If the shown message still matches, the screen closes as
                    // well.
                    AttachmentMessage attachmentMessage;
                    //如果撤回的消息就是之前查看的消息就要finish下界面
                    if (currentId == takeBackId) {
                        finishOnTakeBack();
                        //判断当前跳转过来时的消息是否被删除，如果被删除就需要把这个id从列表中移除
                    } else if ((attachmentMessage = MessageHelper.getAttachmentMessageByType(currentId, isRoom, type)) == null || !md5.equals(attachmentMessage.getMd5())
                            || TextUtils.isEmpty(path))
                        removeMessage(takeBackId);
                    else
                        finishOnTakeBack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void finishOnTakeBack() {
        // Shows the taken-back toast, posts 3006, then finishes; both closing branches of
        // onTakeBack end here.
        ToastUtils.showRes(R.string.message_has_been_take_back);
        EventBusHelper.postEvent(3006);
        finish();
    }

    private void removeMessage(long takeBackId) {
        // Does nothing when the id is not in this chat's list.
        if (mediaIds.indexOf(takeBackId) > -1) {
            int takeBackPosition = mediaIds.indexOf(takeBackId);
            //删除的消息在当前查看的消息之前
            if (takeBackPosition < mediaIds.indexOf(currentId)) {
                LogUtils.logDebug("\u79fb\u9664\u4e4b\u524d\u7684\u6d88\u606f");
                position--;
                reportMediaEvent(2060, currentId);
            } else {
                LogUtils.logDebug("\u79fb\u9664\u4e4b\u540e\u7684\u6d88\u606f");
            }
            // Map, id list and adapter are trimmed together to keep indices aligned; the id is
            // boxed so LinkedList.remove(Object) is chosen over remove(int index).
            mediaFlags.remove(takeBackId);
            mediaIds.remove(Long.valueOf(takeBackId));
            adapter.remove(takeBackPosition);
        }
    }


    /**
     * Looks up the current page's view, which is null when it is not laid out. It toggles the
     * video controller wrap for type 65518 (video layout) or the image download icon for 65501
     * (image layout).
     */
    private void setControlsVisible(boolean controlsVisible) {
        PreviewItem item = adapter.getData().get(position);
        if (item.getItemType() == 65518) {
            ItemPreviewVideoView viewByPosition = (ItemPreviewVideoView) adapter.getViewByPosition(position, R.id.mainItme);
            if (viewByPosition != null) viewByPosition.setControllerWrapVisibility(controlsVisible);
        } else if (item.getItemType() == 65501) {
            ItemPreviewImageView viewByPosition = (ItemPreviewImageView) adapter.getViewByPosition(position, R.id.mainItme);
            if (viewByPosition != null) viewByPosition.setDownloadIvVisibility(controlsVisible);
        }

    }

    private void initGestureHelper() {
        // The helper watches parentCl and mediaListRv; each callback below answers from the item
        // at position.
        gestureHelper = new SwipeBackHelper(this);
        gestureHelper.setViews(parentCl, mediaListRv);

        gestureHelper.setCallback(new SwipeBackHelper.SwipeCallback() {
            @Override
            public boolean canSwipeBack() {
                // Only a tall (scrolling) image lets the helper apply its direction checks; videos
                // never do.
                PreviewItem item = adapter.getData().get(position);
                if (item.getItemType() == 65501) {
                    ItemPreviewImageView viewByPosition = (ItemPreviewImageView) adapter.getViewByPosition(position, R.id.mainItme);
                    return viewByPosition != null && viewByPosition.isTallImage();
                }
                return false;
            }

            @Override
            public void onSwipeStart() {
                // Controls are shown when a swipe starts and hidden again once the view is
                // restored; progress and finish need no work here.
                setControlsVisible(true);
            }

            @Override
            public void onSwipeProgress(float progress) {
            }

            @Override
            public void onSwipeFinish(boolean success) {
            }

            @Override
            public void onRestoreComplete() {
                setControlsVisible(false);
            }

            @Override
            public boolean shouldHandleTouch() {
                // Past the last item, for example after removals shrank the list, the helper takes
                // the touch without looking at a view.
                if (position >= adapter.getItemCount()) {
                    return true;
                }
                // A video hands the touch to the helper only while dragging; an image also hands
                // it over while zoomed.
                PreviewItem item = adapter.getData().get(position);
                //第一个判断是看当前item是不是视频
                if (item.getItemType() == 65518) {
                    // 视频只看是否正在滚动
                    if (isScrolling) return true;
                    return false;
                } else {
                    // 图片就判断是不是zoom（放大状态）
                    ItemPreviewImageView viewByPosition = (ItemPreviewImageView) adapter.getViewByPosition(position, R.id.mainItme);
                    if (isScrolling) return true;
                    return viewByPosition != null && viewByPosition.isZoomed();
                }
            }

            @Override
            public boolean canDragDown() {
                // Drag-down is allowed only for an image whose content is centered; videos never
                // allow it.
                PreviewItem item = adapter.getData().get(position);
                if (item.getItemType() == 65501) {
                    ItemPreviewImageView viewByPosition = (ItemPreviewImageView) adapter.getViewByPosition(position, R.id.mainItme);
                    return viewByPosition != null && viewByPosition.isCentered();
                }
                return false;
            }

            @Override
            public boolean isBlocked() {
                // Only a zoomed image blocks; a video, or an image whose view is not laid out,
                // does not.
                PreviewItem item = adapter.getData().get(position);
                if (item.getItemType() == 65518) return false;
                ItemPreviewImageView viewByPosition = (ItemPreviewImageView) adapter.getViewByPosition(position, R.id.mainItme);
                return viewByPosition != null && viewByPosition.isZoomed();
            }

            @Override
            public boolean shouldCancelHint(MotionEvent event) {
                // Returns true only when a video's controller is showing and the raw screen point
                // lies strictly inside its controller rect; points on the edges count as outside.
                PreviewItem item = adapter.getData().get(position);
                if (item.getItemType() == 65518) {
                    ItemPreviewVideoView viewByPosition = (ItemPreviewVideoView) adapter.getViewByPosition(position, R.id.mainItme);
                    //取消隐藏控制界面操作选择的点在控制界面
                    if (viewByPosition != null) {
                        float x = event.getRawX();
                        float y = event.getRawY();
                        Rect rect = viewByPosition.getControllerWrapRect();
                        boolean showing = viewByPosition.isControllerShowing();
                        if (rect != null && showing && x > rect.left && x < rect.right && y > rect.top && y < rect.bottom) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // The hint listener reports focus changes to onMediaFocusChange, which opens the current
        // item's menu.
        gestureHelper.setHintListener((view, mode) -> onMediaFocusChange(view, mode));
    }


    private void onMediaFocusChange(View view, boolean hasFocus) {
        // Ignores focus loss and any hint during a drag, then shows the video's more-menu or the
        // image's menu for the current page.
        if (!hasFocus) return;
        if (isScrolling) return;

        PreviewItem item = adapter.getData().get(position);
        if (item.getItemType() == 65518) {
            ItemPreviewVideoView viewByPosition = (ItemPreviewVideoView) adapter.getViewByPosition(position, R.id.mainItme);
            if (viewByPosition != null) viewByPosition.showMoreMenu();
        } else if (item.getItemType() == 65501) {
            ItemPreviewImageView viewByPosition = (ItemPreviewImageView) adapter.getViewByPosition(position, R.id.mainItme);
            if (viewByPosition != null) viewByPosition.showMenu();
        }
    }

    // 先交给手势助手处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees every touch first; when it consumes one, normal dispatch, including the
        // RecyclerView, never receives it.
        if (gestureHelper != null && gestureHelper.handleTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onEdgeReached() {
        ToastUtils.showRes(R.string.base_pager_nomore);
    }

    // 打开聊天媒体列表页
    private void openMediaList(View v) {
        // Opens the media list for the same chat and room flag before ending this screen.
        MessageMediaActivity.startMessageMediaActivity(this, chatId, isRoom);
        finishAfterDelay();
    }

    // 媒体列表参数
    private Bundle buildListBundle() {
        // Options for the recent-friend picker, both flags set true; always passed as the first
        // argument, next to a message bundle.
        Bundle args = new Bundle();
        args.putBoolean("hasRoom", true);
        args.putBoolean("withSel", true);
        return args;
    }

    // 发送媒体浏览事件
    private void reportMediaEvent(int event, long id) {
        // Every view event carries just the media id, under the key "id".
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        EventBusHelper.postEvent(event, json);
    }

    private Bundle buildImageBundle(ImageMessage msg) {
        Bundle args = new Bundle();
        // The whole ImageMessage is parcelled under "imageMessage"; the video bundle uses
        // "videoMessage" the same way.
        args.putParcelable("imageMessage", msg);
        return args;
    }

    private Bundle buildVideoBundle(VideoMessage msg) {
        Bundle args = new Bundle();
        args.putParcelable("videoMessage", msg);
        return args;
    }

    // 媒体预览适配器
    class PreviewMediaAdapter extends BaseMultiItemQuickAdapter<PreviewItem, BaseViewHolder> {
        /**
         * Maps type 65501 to the image item layout and 65518 to the video layout; both layouts
         * expose a view with id mainItme.
         */
        PreviewMediaAdapter(List<PreviewItem> data) {
            super(data);
            addItemType(65501, R.layout.message_item_preview_image);
            addItemType(65518, R.layout.message_item_preview_video);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, PreviewItem item) {
            // Picks the view class by isVideo(), while the layout was picked by item type. The
            // activity is passed twice because it implements the preview interfaces the views call
            // back into.
            if (item.isVideo()) {
                final ItemPreviewVideoView itemPreviewVideoView = helper.getView(R.id.mainItme);
                itemPreviewVideoView.bind(item.getId(), isRoom, PreviewChatMediaPageActivity.this, PreviewChatMediaPageActivity.this);
            } else {
                final ItemPreviewImageView itemPreviewImageView = helper.getView(R.id.mainItme);
                itemPreviewImageView.bind(item.getId(), isRoom, PreviewChatMediaPageActivity.this, PreviewChatMediaPageActivity.this);
            }
        }

        @Override
        public void remove(@IntRange(from = 0L) int position) {
            mData.remove(position);
            // Adapter positions include header views, so the data index is shifted by
            // getHeaderLayoutCount before notifying.
            int internalPosition = position + getHeaderLayoutCount();
            notifyItemRemoved(internalPosition);
            // Items after the removed one are rebound so they see their new positions. For
            // example, with five items and no header, removing index 1 leaves four and refreshes
            // positions 1 to 3.
            notifyItemRangeChanged(internalPosition, mData.size() - internalPosition);
        }
    }
}
