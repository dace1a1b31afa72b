/*
 * Shows an image chat message as a sized thumbnail in a conversation row, with sending and failure
 * indicators on rows where isFromSelf is false and a long-press menu. bindViews parses the JSON
 * content into an ImageMessage, sizes the ImageView, builds the Glide options, then loads the
 * first local file it finds, else a thumbnail path. ThumbnailRequestListener receives the load
 * result: a failure falls back to loadThumbnail, and a success may post the one-time GIF position
 * event. The EventBus handler reloads the image when an update for this md5 carries method 4.
 * initView must run before bindViews, which relies on thumbSize and imageView.
 */
package app.selmera.message.components.conversation;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.manager.AppPreferences;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.constants.SendStatus;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.message.R;
import app.selmera.message.bean.GifViewAttr;
import app.selmera.message.bean.Menu;
import app.selmera.message.utils.ActivityUtils;
import app.selmera.message.utils.MessageHelper;
import app.selmera.router.RouterNavigation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ItemThumbnailView extends BaseItemView {
    private static final String TAG = "ItemThumbnailView";
    private static final int THUMBNAIL_SIZE = 200;
    private ImageView imageView;
    private ImageView failIcon;
    private ProgressBar sendingProgress;
    private ImageMessage imageMessage;
    /**
     * Rebuilt on every bindViews and read by the long-press handler, so it always reflects the
     * latest message state.
     */
    private ArrayList<String> menuItems;
    private int thumbSize;
    private RequestOptions requestOptions;
    private boolean isGif;
    private GifViewAttr gifAttr;
    /**
     * Holds the file chosen for display and is read by onPictureEdit, where empty means no local
     * copy. When bindViews returns early on a matching tag, the value from the earlier bind is
     * kept.
     */
    private String localPath;

    public ItemThumbnailView(@NonNull Context context) {
        super(context);
    }

    public ItemThumbnailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemThumbnailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        // The layout depends on isFromSelf, and the fail icon and progress bar are looked up only
        // when isFromSelf is false. Otherwise they stay null, so every later use checks for null.
        inflate(context, isFromSelf ? R.layout.message_item_receive_pictureview : R.layout.message_item_send_pictureview, this);
        if (!isFromSelf) {
            failIcon = findViewById(R.id.picture_fail_iv);
            sendingProgress = findViewById(R.id.picture_sending_iv);
        }
        // Pixel size from ScreenUtil2 for 200; it bounds both thumbnail dimensions and the Glide
        // override.
        thumbSize = ScreenUtil2.dpToPxWithContext(context, THUMBNAIL_SIZE);
        imageView = findViewById(R.id.picture_iv);

    }

    @Override
    protected void bindViews() {
        boolean showSend = false;
        // Both indicators get a visibility on every bind, so a reused row drops the spinner or
        // fail icon left from a previous message. The spinner shows for states 0 and 102.
        if (!isFromSelf && (messageState == 0 || messageState == 102)) {
            showSend = true;
        }
        boolean showFail = false;
        if (!isFromSelf && SendStatus.isFail(messageState)) {
            showFail = true;
        }
        if (sendingProgress != null) {
            sendingProgress.setVisibility(showSend ? View.VISIBLE : View.GONE);
        }
        if (failIcon != null) {
            failIcon.setVisibility(showFail ? View.VISIBLE : View.GONE);
        }
        // Forward and editor entries are optional, but exactly one of TakeBack or Delete is always
        // added, so the menu is never empty.
        menuItems = new ArrayList<>();
        if (isSelectable()) {
            menuItems.add(Menu.Forward.menu());
        }
        if (isEditable()) {
            menuItems.add(Menu.PictureEditor.menu());
        }
        if (canTakeBack()) {
            menuItems.add(Menu.TakeBack.menu());
        } else {
            menuItems.add(Menu.Delete.menu());
        }
        // Empty content or a parse failure stops here after the indicators and menu are set but
        // before any listener or image is attached.
        if (!TextUtils.isEmpty(content)) {
            imageMessage = GsonUtils.fromJson(content, ImageMessage.class);
        } else {
            return;
        }
        if (imageMessage == null) {
            return;
        }
        int width = imageMessage.getWidth();
        int height = imageMessage.getHeight();
        // The lower bound passed to scaleToFit is 60% of thumbSize; for a thumbSize of 600 px it
        // is 360.
        float dropHeight = thumbSize * 0.6f;
        int[] sizes = ActivityUtils.scaleToFit(width, height, thumbSize, dropHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
        gifAttr = new GifViewAttr(sizes[0], sizes[1], imageMessage);
        // Decided from the content type suffix, so a type such as "image/gif" counts;
        // notifyGifPosition reads this flag.
        isGif = imageMessage.getContentType().endsWith("gif");
        imageView.setLayoutParams(layoutParams);
        // The options must exist before setImage or loadThumbnail, since both apply them.
        buildRequestOptions(sizes[0], sizes[1]);
        imageView.setOnClickListener(this::onImageClick);
        imageView.setOnLongClickListener(this::onImageLongClick);
        if (failIcon != null) {
            failIcon.setOnClickListener(this::onFailClick);
        }
        // Skip reloading when this view already shows the same message
        String picLoadMD5 = imageMessage.getMd5() + messageId;
        // The key joins md5 and messageId, so the same picture in another message still reloads.
        if (picLoadMD5.equals(imageView.getTag(R.id.message_click_content))) {
            return;
        }
        imageView.setTag(R.id.message_click_content, imageMessage.getMd5() + messageId);
        localPath = "";
        // Files are tried in order: path, original path, a file found by md5 and type, then the
        // thumbnail. The assignments inside the conditions leave localPath holding the last
        // candidate, which is empty when nothing matched.
        if (MessageHelper.pathExists(localPath = imageMessage.getPath())) {
            setImage(localPath);
        } else if (MessageHelper.pathExists(localPath = imageMessage.getOriginalPath())) {
            setImage(localPath);
        } else if (!TextUtils.isEmpty(localPath = MessageHelper.findPictureFile(imageMessage.getMd5(), imageMessage.getContentType()))) {
            setImage(localPath);
        } else {
            loadThumbnail();
        }
    }

    private void buildRequestOptions(int width, int height) {
        // RESOURCE caches the resized result on disk, and override plus fitCenter fit the bitmap
        // to the computed box.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(width, height)
                .fitCenter();
    }

    private void onImageClick(View view) {
        // Rooms pass chatId and one-to-one chats pass peerId.
        RouterNavigation.openPreviewChatMediaPage(messageId, isRoom, isRoom ? chatId : peerId);
    }

    private boolean onImageLongClick(View view) {
        showMenu(menuItems.toArray(new String[0]));
        // Returning true consumes the long press, so no click fires afterwards.
        return true;
    }

    private void hideFailIcon() {
        failIcon.setVisibility(View.GONE);
    }

    private void onFailClick(View view) {
        // hideFailIcon runs as the resend callback; this listener is only set when failIcon
        // exists.
        resend(this::hideFailIcon);
    }

    @Override
    protected void onPictureEdit() {
        boolean notOwn = messageState == 103;
        // older than 7 days
        boolean timeOut = ServerTimeHelper.getInstance().getServerTime() - sendTime > (3600 * 24 * 7 * 1000L);
        // The overdue dialog appears only when there is no local file and the state is 103 or the
        // message is too old; with a local file, editing always proceeds.
        if ((TextUtils.isEmpty(localPath)) && (notOwn || timeOut)) {
            new CommonDialog(getContext())
                    .setMessage(R.string.message_overdue_pic)
                    .setPositiveButton(ResourceUtil.getStringWithContext(getContext(), R.string.message_sure), null)
                    .show();
            return;
        }
        // The editor gets the local file when one was found, otherwise the remote URL.
        RouterNavigation.openPhotoEditor(0, TextUtils.isEmpty(localPath) ? imageMessage.getUrl() : localPath, null);
    }

    private void loadThumbnail() {
        // An empty result loads nothing. For GIFs with a URL, an attachment job is queued with
        // method 4, the value onUpdatePath reacts to.
        String thumbnailPath = MessageHelper.ensureLocalFile(imageMessage.getThumbnailPath());
        if (!TextUtils.isEmpty(thumbnailPath)) {
            Glide.with(this)
                    .load(thumbnailPath)
                    .apply(requestOptions)
                    .into(imageView);
            if (imageMessage.getContentType().endsWith("gif")
                    && !TextUtils.isEmpty(imageMessage.getUrl())) {
                MessageHelper.enqueueAttachmentSend(messageId, isRoom, imageMessage.getUrl(), imageMessage.getMd5(), imageMessage.getContentType(), 4);
            }
        }
    }

    private void notifyGifPosition() {
        if (isGif) {
            // Fires once for GIFs on isFromSelf rows: the window location is attached to gifAttr
            // and posted with key 2070, then the preference flag is set so later binds skip it.
            if (isFromSelf && !AppPreferences.getInstance().isFirstGifTip()) {
                int[] location = new int[2];
                imageView.getLocationInWindow(location);

                int[] locationOnScreen = new int[2];
                imageView.getLocationOnScreen(locationOnScreen);
                Point point = new Point(location[0], location[1]);
                gifAttr.setPoint(point);
                EventBusHelper.postEvent(2070, gifAttr);
                AppPreferences.getInstance().setFirstGifTip(true);
            }
        }
    }

    private void setImage(String localPath) {
        // GIFs load through asGif so they animate; other types load as drawables. Both attach a
        // listener carrying the path.
        if (imageMessage.getContentType().endsWith("gif")) {
            Glide.with(this).asGif().load(localPath).apply(requestOptions).listener(new ThumbnailRequestListener<>(localPath)).into(imageView);
        } else {
            Glide.with(this).asDrawable().load(localPath).apply(requestOptions).listener(new ThumbnailRequestListener<>(localPath)).into(imageView);
        }
    }

    /**
     * Generic over the resource type, so one class serves both the GIF and drawable requests.
     */
    private class ThumbnailRequestListener<R> implements RequestListener<R> {
        private String path;

        public ThumbnailRequestListener(String path) {
            this.path = path;
        }

        private static void refreshThumbnail(ItemThumbnailView view) {
            view.loadThumbnail();
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
            LogUtils.logError(e.getMessage());
            if (!TextUtils.isEmpty(path) && (new File(path).exists())) {
                new File(path).exists();
            }
            if (imageView != null) {
                // The fallback load is posted to the view's queue, so it starts after this Glide
                // callback returns instead of inside it. Returning false leaves the failure
                // handling to Glide.
                imageView.post(() -> refreshThumbnail(ItemThumbnailView.this));
            }
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
            // Returning false lets Glide put the resource into the target as usual.
            notifyGifPosition();
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePath(EventBusHelper.EventMessage event) {
        // Ignored until an image has been bound; findJsonByMd5 picks the entry for this image's
        // md5, and null means the event is for another image.
        if (event.key == 2054 && imageMessage != null) {
            JsonObject data = MessageHelper.findJsonByMd5(event.obj, imageMessage.getMd5());
            if (data == null) {
                return;
            }

            int method = data.get("method").getAsInt();
            if (method == 4) {
                // The message is re-read from storage and shown only if it now has a path; that
                // path also becomes localPath for editing.
                imageMessage = (ImageMessage) MessageHelper.getAttachmentMessage(messageId, isRoom);
                if (imageMessage != null && !TextUtils.isEmpty(imageMessage.getPath()) && imageView != null) {
                    localPath = imageMessage.getPath();
                    setImage(localPath);
                }
            }
        }
    }
}
