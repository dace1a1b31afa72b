/*
 * Renders an emoji or sticker message in a conversation row, fitted into a square box and loaded
 * with Glide. bindViews parses the row's JSON content into an EmojiMessage, sets the send-state
 * indicators and the long-press menu, then looks for a local image in a fixed order: the stored
 * path, the same file name in the emoji, gif and collection directories, an md5-named file checked
 * by hash, a native emoji record from the database, and finally a thumbnail. If no full local
 * image is found, it queues an attachment transfer, except when a thumbnail is shown and the
 * message has no URL. onUpdatePath reloads the image when an event with key 2054 names this
 * message's md5. The R.id.message_click_content tag on the image records which thumbnail is shown,
 * so a repeated bind can skip the work.
 */
package app.selmera.message.components.conversation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.util.CachePathUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Emoji;
import app.selmera.database.constants.SendStatus;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.lib.message.bean.message.EmotionExtra;
import app.selmera.message.R;
import app.selmera.message.bean.GifViewAttr;
import app.selmera.message.bean.Menu;
import app.selmera.message.mvp.ui.activity.PreviewEmojiActivity;
import app.selmera.message.utils.ActivityUtils;
import app.selmera.message.utils.MessageHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemEmojiView extends BaseItemView {
    private static final String TAG = "ItemEmojiView";

    private ImageView emojiImage;
    /**
     * Built in each bindViews from the fitted size and applied by loadImage, so it always reflects
     * the most recent bind.
     */
    private RequestOptions requestOptions;

    /**
     * Carries the fitted size and the message to the one-time GIF tip event; showGifPreviewPoint
     * adds the window position before posting it.
     */
    private GifViewAttr gifAttr;
    /**
     * Box side in pixels, set once in initView; bindViews shadows it with a local array holding
     * the fitted width and height.
     */
    private int emojiSize;
    private static final int EMOJI_SIZE_DP = 140;
    private RelativeLayout emojiParent;
    /**
     * Null until a bind parses valid JSON; onUpdatePath replaces it with the attachment re-read
     * from storage.
     */
    private EmojiMessage emojiMessage;
    /**
     * True only when the content type is exactly image/gif; showGifPreviewPoint checks it so the
     * tip is limited to GIFs.
     */
    private boolean isGif;
    /**
     * Rebuilt on every bind, because whether the message can be forwarded or taken back can change
     * between binds.
     */
    private List<String> menuItems;
    /**
     * This field and failIcon are looked up only when isFromSelf is false and stay null otherwise,
     * which is why every use is null-checked.
     */
    private ProgressBar sendingProgress;
    private ImageView failIcon;

    public ItemEmojiView(@NonNull Context context) {
        super(context);
    }

    public ItemEmojiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemEmojiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 构建Glide请求选项
     *
     * @param width  宽度
     * @param height 高度
     */
    private void buildRequestOptions(int width, int height) {
        // DATA caches the fetched source bytes rather than transformed results, and override makes
        // Glide decode at the fitted size instead of the file's full size.
        this.requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(width, height)
                .error(R.drawable.base_bg_cor10_dcdade)
                .fitCenter();
    }

    private void hideFailIcon() {
        failIcon.setVisibility(GONE);
    }

    /**
     * The callback passed to resend hides the fail icon; this listener is only attached when
     * failIcon exists, so hideFailIcon never sees null here.
     */
    private void onFailIconClick(View view) {
        resend(() -> hideFailIcon());
    }

    /**
     * Only the message id and the room flag go to the preview screen, not the path that was
     * resolved during the bind.
     */
    private void onEmojiClick(View view) {
        Intent intent = new Intent(getContext(), PreviewEmojiActivity.class);
        intent.putExtra("id", messageId);
        intent.putExtra("isRoom", isRoom);
        getContext().startActivity(intent);
    }

    /**
     * Returning true consumes the long press, so the click listener on the same parent does not
     * also open the preview.
     */
    private boolean onEmojiLongClick(View view) {
        showMenu(menuItems.toArray(new String[0]));
        return true;
    }

    /**
     * 展示图片
     *
     * @param path 图片地址
     */
    private void loadImage(boolean isGif, String path) {
        // An empty path leaves the ImageView unchanged, so it keeps whatever it showed before.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (isGif) {
            // GIFs are requested as GifDrawable so that the listener can delete a bad file and
            // trigger the first-GIF tip.
            Glide.with(this)
                    .asGif()
                    .load(path)
                    .apply(requestOptions)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(
                                @Nullable GlideException e,
                                Object model,
                                Target<GifDrawable> target,
                                boolean isFirstResource
                        ) {
                            // Deleting the file after a failed decode makes the next bind's
                            // existence checks miss it and fall through to later sources or the
                            // transfer.
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                new File(path).delete();
                            }
                            // Returning false lets Glide apply the error drawable from
                            // requestOptions.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(
                                GifDrawable resource,
                                Object model,
                                Target<GifDrawable> target,
                                DataSource dataSource,
                                boolean isFirstResource
                        ) {
                            // Called on every successful GIF load; the preference check inside
                            // showGifPreviewPoint keeps the tip to a single post.
                            showGifPreviewPoint();
                            return false;
                        }
                    })
                    .into(emojiImage);
        } else {
            // Static images load without a listener, so a file that fails to decode is kept.
            Glide.with(this)
                    .load(path)
                    .apply(requestOptions)
                    .into(emojiImage);
        }
    }

    /**
     * 首次展示 gif 图片时发送其位置
     */
    private void showGifPreviewPoint() {
        // Posts only for a GIF in a row where isFromSelf is true, and only while the tip
        // preference is still unset.
        if (isGif && isFromSelf && !AppPreferences.getInstance().isFirstGifTip()) {
            int[] window = new int[2];
            emojiImage.getLocationInWindow(window);
            int[] screen = new int[2];
            emojiImage.getLocationOnScreen(screen);

            // The window coordinates of the image become the anchor point stored in gifAttr.
            gifAttr.setPoint(new Point(window[0], window[1]));
            EventBusHelper.postEvent(2070, gifAttr);
            // Setting the flag right after posting makes every later call skip the block.
            AppPreferences.getInstance().setFirstGifTip(true);
        }
    }

    /**
     * Acts only when the event payload holds this row's md5. Events that arrive before bindViews
     * has parsed emojiMessage are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePath(EventBusHelper.EventMessage event) {
        if (event.key == 2054) {
            // A non-null result from findJsonByMd5 means the event concerns this row's md5; events
            // for other messages are dropped.
            if (emojiMessage != null && MessageHelper.findJsonByMd5(event.obj, emojiMessage.getMd5()) != null) {
                // The new path is taken from the stored attachment, not from the event payload.
                emojiMessage = (EmojiMessage) MessageHelper.getAttachmentMessage(messageId, isRoom);
                if (emojiMessage != null && !TextUtils.isEmpty(emojiMessage.getPath()) && null != emojiImage) {
                    // An empty tag resets the thumbnail marker, so a later bind does not mistake
                    // the full image for an already-shown thumbnail.
                    emojiImage.setTag(R.id.message_click_content, "");
                    // GIF handling is chosen here by the path ending in "gif" (case-sensitive),
                    // while bindViews uses the content type.
                    loadImage(emojiMessage.getPath().endsWith("gif"), emojiMessage.getPath());
                }
            }
        }
    }

    @Override
    protected void initView(Context context) {
        // isFromSelf picks the layout, and only the layout used when it is false has the fail icon
        // and progress bar looked up.
        FrameLayout.inflate(context, isFromSelf ? R.layout.message_item_receive_emojiview
                : R.layout.message_item_send_emojiview, this);
        emojiParent = findViewById(R.id.emoji_parent);
        if (!isFromSelf) {
            failIcon = (ImageView) findViewById(R.id.emoji_fail_iv);
            sendingProgress = findViewById(R.id.emoji_sending_iv);
        }
        emojiImage = findViewById(R.id.emoji_iv);
        // Converts the 140dp box side to pixels; for example, it is 420px at density 3.
        emojiSize = ScreenUtil2.dpToPxWithContext(context, EMOJI_SIZE_DP);
    }

    @Override
    protected void bindViews() {
        // The progress bar shows for rows with isFromSelf false whose state is 0. Indicators are
        // set before the content check, so they update even when the content is empty.
        boolean showSendingProgress = !isFromSelf && messageState == 0;
        boolean showFailIcon = !isFromSelf && SendStatus.isFail(messageState);
        if (sendingProgress != null) {
            sendingProgress.setVisibility(showSendingProgress ? VISIBLE : GONE);
        }
        if (failIcon != null) {
            failIcon.setVisibility(showFailIcon ? VISIBLE : GONE);
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // If parsing yields null, the bind ends before listeners, sizing or loading, and the image
        // keeps its earlier content.
        emojiMessage = GsonUtils.fromJson(content, EmojiMessage.class);
        if (emojiMessage == null) {
            return;
        }

        // Forward comes first when the message is selectable, followed by exactly one of TakeBack
        // or Delete.
        menuItems = new ArrayList<>();
        if (isSelectable()) {
            menuItems.add(Menu.Forward.menu());
        }
        if (canTakeBack()) {
            menuItems.add(Menu.TakeBack.menu());
        } else {
            menuItems.add(Menu.Delete.menu());
        }

        if (failIcon != null) {
            failIcon.setOnClickListener(this::onFailIconClick);
        }
        // Listeners are attached to the parent, so taps anywhere in the bubble count, not only on
        // the image.
        emojiParent.setOnClickListener(this::onEmojiClick);
        emojiParent.setOnLongClickListener(this::onEmojiLongClick);

        // Fits the stored width and height using the box side and 0.6 of it (420 and 252.0 at
        // density 3). The resulting pair sizes the ImageView, Glide's override and gifAttr alike.
        int[] emojiSize = ActivityUtils.scaleToFit(emojiMessage.getWidth(), emojiMessage.getHeight(),
                this.emojiSize, this.emojiSize * 0.6f);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(emojiSize[0],
                emojiSize[1]);
        emojiImage.setLayoutParams(imageParams);
        buildRequestOptions(emojiSize[0], emojiSize[1]);
        this.gifAttr = new GifViewAttr(emojiSize[0], emojiSize[1], emojiMessage);

        // Only the exact MIME string image/gif enables GIF decoding; any other type loads as a
        // static image.
        isGif = emojiMessage.getContentType().equals("image/gif");
        if (!TextUtils.isEmpty(emojiMessage.getPath())) {
            // When the stored path is missing, the same file name is tried in the emoji, gif and
            // collection directories in turn. The last candidate is kept even if it is missing,
            // and the existence check below decides. For example, a missing /x/a.gif leads to
            // checks for a.gif in each of the three directories.
            if (!new File(emojiMessage.getPath()).exists()) {
                File file = CachePathUtil.toFileInDir(StoragePaths.getUniversalEmojiDir(),
                        new File(emojiMessage.getPath()).getName());
                if (!file.exists()) {
                    file = CachePathUtil.toFileInDir(StoragePaths.getGifDir(), new File(emojiMessage.getPath()).getName());
                    if (!file.exists()) {
                        file = CachePathUtil.toFileInDir(StoragePaths.getUniversalCollectionDir(),
                                new File(emojiMessage.getPath()).getName());
                    }
                }
                // Only the parsed object gets the new path; unlike the md5 branches below, nothing
                // is passed to updateAttachmentFile here.
                emojiMessage.setPath(file.getAbsolutePath());
            }

            File message = new File(emojiMessage.getPath());
            if (message.exists()) {
                LogUtils.logDebug("id:" + messageId + ",加载本地：" + message.getAbsolutePath());
                emojiImage.setTag(R.id.message_click_content, "");
                loadImage(isGif, message.getAbsolutePath());
                // A found local file ends the bind, so no transfer is queued.
                return;
            }
        }

        String md5 = emojiMessage.getMd5() + "." + ActivityUtils.getExtensionByMime(emojiMessage.getContentType());
        File emoji = CachePathUtil.toFileInDir(StoragePaths.getUniversalEmojiDir(), md5);
        if (!emoji.exists()) {
            emoji = CachePathUtil.toFileInDir(StoragePaths.getGifDir(), md5);
            if (!emoji.exists()) {
                emoji = CachePathUtil.toFileInDir(StoragePaths.getUniversalCollectionDir(), md5);
            }
        }
        // Existence alone is not enough: the file's md5 must match the message's md5, ignoring
        // case, so a different file stored under the same name is skipped.
        if (emoji.exists() && emojiMessage.getMd5().equalsIgnoreCase(Md5Utils.md5File(emoji))) {
            LogUtils.logDebug("id:" + messageId + ",加载同样：" + emoji.getAbsolutePath());
            emojiImage.setTag(R.id.message_click_content, "");
            loadImage(isGif, emoji.getAbsolutePath());
            // Unlike the stored-path branch, this branch hands the matched file to
            // updateAttachmentFile for this message.
            MessageHelper.updateAttachmentFile(messageId, isRoom, emoji);
            return;
        }

        EmotionExtra emotionExtra = emojiMessage.getEmotionExtra();
        // Only emojis whose extra is marked native consult the database record.
        if (emotionExtra != null && emotionExtra.isNative()) {
            Emoji nativeEmoji = DatabaseManager.getMessageRepository()
                    .findEmoji(1, emojiMessage.getMd5(), -1L);
            if (nativeEmoji != null && !TextUtils.isEmpty(nativeEmoji.getPath())) {
                LogUtils.logDebug("id:" + messageId + ",加载数据库：" + nativeEmoji.getPath());
                emojiImage.setTag(R.id.message_click_content, "");
                // The database path gets the same fallback as the message path: the same file name
                // in the emoji, gif and collection directories.
                if (!new File(nativeEmoji.getPath()).exists()) {
                    File file = CachePathUtil.toFileInDir(StoragePaths.getUniversalEmojiDir(),
                            new File(nativeEmoji.getPath()).getName());
                    if (!file.exists()) {
                        file = CachePathUtil.toFileInDir(StoragePaths.getGifDir(), new File(nativeEmoji.getPath()).getName());
                        if (!file.exists()) {
                            file = CachePathUtil.toFileInDir(StoragePaths.getUniversalCollectionDir(),
                                    new File(nativeEmoji.getPath()).getName());
                        }
                    }
                    nativeEmoji.setPath(file.getAbsolutePath());
                }
                // Database emojis always load as static images, whatever isGif says.
                loadImage(false, nativeEmoji.getPath());
                return;
            }
        }

        // Rechecks the gif directory on its own. The search above stops at the first file that
        // exists, so if the emoji directory held a copy with the wrong md5, the gif copy was never
        // tested.
        emoji = CachePathUtil.toFileInDir(StoragePaths.getGifDir(), md5);
        if (emoji.exists() && emojiMessage.getMd5().equalsIgnoreCase(Md5Utils.md5File(emoji))) {
            LogUtils.logDebug("id:" + messageId + ",加载贴图库：" + emoji.getAbsolutePath());
            emojiImage.setTag(R.id.message_click_content, "");
            loadImage(isGif, emoji.getAbsolutePath());
            MessageHelper.updateAttachmentFile(messageId, isRoom, emoji);
            return;
        }

        // An empty result means no thumbnail is available, and the bind goes straight to queueing
        // the transfer.
        String localImagePath = MessageHelper.ensureLocalFile(emojiMessage.getImagePath());
        if (!TextUtils.isEmpty(localImagePath)) {
            // The tag joins the message id and the thumbnail's md5, for example "42-" followed by
            // the hash.
            String tag = messageId + "-" + Md5Utils.md5File(new File(localImagePath));
            // A matching tag means this thumbnail is already shown for this message, so the bind
            // stops without reloading or queueing the transfer again.
            if (tag.equals(emojiImage.getTag(R.id.message_click_content))) {
                return;
            }
            emojiImage.setTag(R.id.message_click_content, tag);
            // With no URL, the thumbnail is all there is: it is shown, and no transfer is queued.
            if (TextUtils.isEmpty(emojiMessage.getUrl())) {
                LogUtils.logDebug("id:" + messageId + ",加载缩略图：" + localImagePath);
                loadImage(false, localImagePath);
                return;
            } else {
                String localFile2 = MessageHelper.ensureLocalFile(emojiMessage.getImagePath());
                LogUtils.logDebug("id:" + messageId + ",加载缩略图2：" + emojiMessage.getImagePath());
                // With a URL, the thumbnail is shown and execution falls through to queue the full
                // file.
                loadImage(false, localFile2);
            }
        }

        MessageHelper.enqueueAttachmentSend(messageId, isRoom, emojiMessage.getUrl(),
                emojiMessage.getMd5(), emojiMessage.getContentType(), 4);
    }
}
