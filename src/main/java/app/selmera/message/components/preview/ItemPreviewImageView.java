/*
 * Previews one image message inside a chat media pager. bind reads the message record by id, turns
 * its JSON content into an ImageMessage (or converts a paid-content message), and updateView picks
 * the best local file. If no local file fits, it queues a download and shows the thumbnail
 * meanwhile. setImage decodes files with Glide and hands very tall images to a tiling
 * SubsamplingScaleImageView. Download progress, success and failure come back as event bus events,
 * matched to this image by md5 and received only while the view is attached to a window.
 */
package app.selmera.message.components.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.manager.StoragePaths;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.util.SwipeBackHelper;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.ImageExtensionKt;
import app.selmera.base.view.PhotoView;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.comp.qrcode.decode.ResultDecoder;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.PurchaseImageOrVideoMessage;
import app.selmera.lib.message.bean.message.PurchaseMessage;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.message.mvp.ui.activity.PreviewChatMediaPageActivity;
import app.selmera.message.utils.ActivityUtils;
import app.selmera.message.utils.MessageHelper;

import app.selmera.router.RouterNavigation;

import qrdecode.QrCodeDecoder;
import qrdecode.QrDecodeCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.JsonObject;
import com.google.zxing.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import mediapreview.ChatMediaView;
import mediapreview.MediaPreviewActions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemPreviewImageView extends FrameLayout {
    public static final String LOG_TAG = "PreviewMedia";
    /**
     * 7 × 24 × 3600 × 1000 = 604,800,000 ms. getAttachmentMessage marks a message expired once it
     * is older than this on the server clock.
     */
    public static final long WEEK_MILLIS = 7 * 24 * 3600 * 1000L;
    public static final long THREE_DAYS_MILLIS = 3 * 24 * 3600 * 1000L;
    public static final boolean DEBUG_MODE = false;

    /**
     * Set by setImage when the image goes to the tiling view; isZoomed then reports false.
     */
    private boolean tallImage = false;
    /**
     * True while the tiling view's centre y exactly equals centerY, the value recorded when the
     * tiled image finished loading. Any vertical scroll makes it false.
     */
    private boolean centered = true;
    private float centerY;

    public boolean isCentered() {
        return centered;
    }

    public boolean isTallImage() {
        return tallImage;
    }

    @BindView(R2.id.image_iv)
    PhotoView imageIv;
    @BindView(R2.id.sub_image_iv)
    SubsamplingScaleImageView subImageIv;
    @BindView(R2.id.look_tv)
    TextView lookTv;
    @BindView(R2.id.download_iv)
    ImageView downloadIv;
    @BindView(R2.id.pb)
    ProgressBar pb;
    @BindView(R2.id.pb_tv)
    TextView pbTv;
    @BindView(R2.id.overdue_tip)
    TextView overdueTip;
    @BindView(R2.id.debug_id)
    TextView debugId;

    private SwipeBackHelper helper;
    /**
     * Built once in init and shared by the GIF and still-image Glide loads, so both are decoded no
     * larger than the screen.
     */
    private RequestOptions requestOptions;

    private String scanQrText;
    private String savePicText;
    private String relayText;
    private String editText;

    /**
     * Shared by showMenu and the QR callback in showLongPressMenu; each builds a new dialog and
     * replaces this reference.
     */
    private BottomMenuDialog menuDialog;

    private long messageId;
    private boolean fromSelf;
    private ImageMessage imageMessage;
    private ChatMediaView itemListener;
    private MediaPreviewActions closeListener;
    /**
     * Visibility saved by setDownloadIvVisibility(true) and restored by
     * setDownloadIvVisibility(false).
     */
    private int downloadIvVisibility;
    /**
     * expired and revoked are recomputed from the database on every getAttachmentMessage call;
     * they gate downloads, menu items and the overdue tip.
     */
    private boolean expired;
    private boolean revoked;


    public ItemPreviewImageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ItemPreviewImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemPreviewImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this. The layout must be inflated before ButterKnife.bind, because
     * binding looks up the ids inside the inflated children. The menu labels are cached so that
     * menu handlers can match the selected string with equals.
     */
    private void init(Context context) {
        inflate(context, R.layout.message_item_preview_image_view, this);
        ButterKnife.bind(this);

        // override plus centerInside make Glide downsample the decoded bitmap to fit within the
        // screen size, so a huge file does not become a full-size bitmap.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(ScreenUtil2.getSystemScreenWidthWithContext(context),
                        ScreenUtil2.getSystemScreenHeightWithContext(context))
                .centerInside();

        scanQrText = ResourceUtil.getStringWithContext(getContext(), R.string.base_scan_qrcode);
        savePicText = ResourceUtil.getStringWithContext(getContext(), R.string.base_save_pic);
        relayText = ResourceUtil.getStringWithContext(getContext(), R.string.message_more_relay);
        editText = ResourceUtil.getStringWithContext(getContext(), R.string.edit);

    }

    /**
     * A tap on the plain image view and a tap on the tiling view both only forward to the close
     * action.
     */
    private static void closeOnImageClick(MediaPreviewActions actions, View v) {
        actions.onClose();
    }

    private static void closeOnSubImageClick(MediaPreviewActions actions, View v) {
        actions.onClose();
    }

    /**
     * Starts by resetting every overlay to a baseline, so each bind decides from scratch. Sources
     * are then tried in order: local original, local path, a file found by md5, and finally a
     * queued download with the thumbnail shown while it runs.
     */
    private void updateView() {
        subImageIv.setVisibility(GONE);
        lookTv.setVisibility(GONE);
        downloadIv.setVisibility(VISIBLE);
        imageIv.setVisibility(VISIBLE);
        pb.setVisibility(GONE);
        overdueTip.setVisibility(GONE);

        subImageIv.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {

            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {
                // Float equality with centerY, so centered stays true only at the exact load-time
                // centre.
                centered = centerY == newCenter.y;
            }
        });

        subImageIv.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onImageLoaded() {
                // Records the initial centre once the full image is ready; onCenterChanged
                // compares later centres against it.
                centerY = subImageIv.getState().getCenter().y;
            }

            @Override
            public void onPreviewLoadError(Exception e) {
            }

            @Override
            public void onImageLoadError(Exception e) {
            }

            @Override
            public void onTileLoadError(Exception e) {
            }

            @Override
            public void onPreviewReleased() {
            }
        });

        // 原图路径不存在时，改到当前用户图片目录下
        if (!TextUtils.isEmpty(imageMessage.getOriginal()) && !new File(imageMessage.getOriginal()).exists()) {
            // Only the file name is kept, and the original is re-pointed into the current user's
            // image directory.
            File file = new File(imageMessage.getOriginal());
            imageMessage.setOriginal(CachePathUtil.toFileInDir(StoragePaths.getUserImageDir(), file.getName()).getAbsolutePath());
        }

        // The local path is looked up as stored, then by file name in the user image directory,
        // then in the compress directory. The first hit is written back to the message, e.g. a
        // missing /x/a.jpg becomes <imageDir>/a.jpg if that exists.
        boolean hasFile = false;
        if (!TextUtils.isEmpty(imageMessage.getPath())) {
            File file = new File(imageMessage.getPath());
            if (file.exists()) {
                hasFile = true;
            } else {
                File imageDirFile = CachePathUtil.toFileInDir(StoragePaths.getUserImageDir(), new File(imageMessage.getPath()).getName());
                if (imageDirFile.exists()) {
                    imageMessage.setPath(imageDirFile.getAbsolutePath());
                    hasFile = true;
                } else {
                    File compressDirFile = CachePathUtil.toFileInDir(StoragePaths.getUserCompressDir(), new File(imageMessage.getPath()).getName());
                    if (compressDirFile.exists()) {
                        imageMessage.setPath(compressDirFile.getAbsolutePath());
                        hasFile = true;
                    }
                }
            }
        }
        // Shows the "view original" button only when an original is declared, no local original
        // exists, and no file matches its md5, type and size. Its size is appended only when size
        // > 0.
        if (!TextUtils.isEmpty(imageMessage.getOriginal()) && !MessageHelper.pathExists(imageMessage.getOriginalPath())) {
            String ret = MessageHelper.findPictureFileWithSize(imageMessage.getMd5(), imageMessage.getContentType(), imageMessage.getSize());
            if (TextUtils.isEmpty(ret)) {
                lookTv.setVisibility(VISIBLE);
                String lookText = getResources().getString(R.string.message_look_origin);
                if (imageMessage.getSize() > 0) {
                    lookText = lookText + "(" + ActivityUtils.formatFileSize(imageMessage.getSize()) + ")";
                }
                lookTv.setText(lookText);
            }
        }
        // Nothing local and no download possible, because the download guard below also excludes
        // revoked or expired messages. The overdue tip therefore replaces both action buttons.
        if (!hasFile && (revoked || expired)) {
            overdueTip.setVisibility(VISIBLE);
            downloadIv.setVisibility(GONE);
            lookTv.setVisibility(GONE);
        }

        LogUtils.logDebug("id=" + messageId + ",path:" + imageMessage.getPath() + ",originalPath:" + imageMessage.getOriginalPath());
        // The image/jpeg fallback is used for both the md5 file lookup and the download request.
        String mimeType = imageMessage.getContentType();
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "image/jpeg";
        }

        // 原图已存在时，显示原图
        if (MessageHelper.pathExists(imageMessage.getOriginalPath())) {
            setImage(imageMessage.getOriginalPath());
            return;
        }

        // 本地文件存在时直接显示
        if (MessageHelper.pathExists(imageMessage.getPath())) {
            setImage(imageMessage.getPath());
            return;
        }

        // 按md5查找已有的文件，找不到则下载，并先显示缩略图
        String pictureFilePath = MessageHelper.findPictureFile(imageMessage.getMd5(), mimeType);
        if (!TextUtils.isEmpty(pictureFilePath)) {
            setImage(pictureFilePath);
            return;
        }

        // The download is only queued for live messages with a URL. The thumbnail set below still
        // shows meanwhile; without a thumbnail only the progress bar is visible.
        if (!revoked && !expired && !TextUtils.isEmpty(imageMessage.getUrl())) {
            // 下载图片
            pb.setVisibility(VISIBLE);
            pbTv.setText("");
            // mimeType is reassigned above, so it is not effectively final; the lambda needs this
            // final copy.
            final String downloadType = mimeType;
            postDelayed(() -> downloadImage(downloadType), 100);
        }

        if (!TextUtils.isEmpty(imageMessage.getThumbnailPath())) {
            setImage(MessageHelper.ensureLocalFile(imageMessage.getThumbnailPath()));
        }
    }

    /**
     * Passes 0 as the last argument. onViewClicked passes 1 for the original and 2 for saving, the
     * same values updatePicture reads from each event's method field.
     */
    private void downloadImage(String mimeType) {
        MessageHelper.enqueueAttachmentSend(messageId, fromSelf, imageMessage.getUrl(),
                imageMessage.getMd5(), mimeType, 0);
    }

    /**
     * Empty paths are ignored. Strings starting with "http" go straight to loadPlain. GIFs load
     * animated, and other files load as a drawable and may then move to the tiling view.
     */
    private void setImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.startsWith("http")) {
            ImageExtensionKt.loadPlain(imageIv, path);
            return;
        }

        // Throughout this method size[0] is compared with screen width and size[1] with screen
        // height.
        int[] size = BitmapUtil.getFileSize(path);
        String ext = BitmapUtil.getExtension(path);
        if (ext.equalsIgnoreCase("gif")) {
            Glide.with(this).asGif()
                    .load(path)
                    .apply(requestOptions)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // After 500 ms the scale type switches from the CENTER_INSIDE set in
                            // bind to FIT_CENTER. Returning false lets Glide still place the GIF
                            // into imageIv.
                            imageIv.postDelayed(this::fitCenter, 500);
                            return false;
                        }

                        private void fitCenter() {
                            imageIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    })
                    .into(imageIv);
            return;
        }

        int screenHeight = ScreenUtil2.getSystemScreenHeightWithContext(getContext());
        int screenWidth = ScreenUtil2.getSystemScreenWidthWithContext(getContext());
        // Image aspect minus screen aspect plus 1; a value above 1 means the image is taller for
        // its width than the screen. Example: 1080×5400 on a 1080×2340 screen gives 5 − 2.17 + 1 ≈
        // 3.83. A zero width yields Infinity or NaN in float, not an exception.
        float itemScale = size[1] * 1.0f / size[0] - screenHeight * 1.0f / screenWidth + 1f;

        // 按屏幕尺寸加载，超长图延迟后改用分块加载
        Glide.with(this)
                .load(path)
                .apply(requestOptions)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageIv.setImageDrawable(resource);
                        // Images smaller than the screen in both directions are fitted after 500
                        // ms. Example: 1200×2000 on 1080×2340 is neither smaller nor taller than
                        // the screen, so it falls to the last branch and keeps the Glide result as
                        // shown.
                        if (size[0] < screenWidth && size[1] < screenHeight) {
                            imageIv.postDelayed(this::fitCenter, 500);
                            tallImage = false;
                        } else if (itemScale > 1f && size[1] > screenHeight) {
                            tallImage = true;
                            // The Glide drawable stays in imageIv; 500 ms later the same file is
                            // opened in the tiling view so the full height can be zoomed.
                            imageIv.postDelayed(() -> loadSubsampled(path, size), 500);
                        } else {
                            tallImage = false;
                        }
                    }

                    private void fitCenter() {
                        imageIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }

                    private void loadSubsampled(String path, int[] size) {
                        loadSubsampledImage(path, size);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadSubsampledImage(String path, int[] size) {
        // At a height of 8000 or more, an md5-named compressed copy is built on the IO thread and
        // reused if it already exists. It serves as the tiling view's low-resolution preview, and
        // the result is delivered on the main thread where the views are touched.
        if (size[1] >= 8000) {
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                String md5 = Md5Utils.md5File(new File(path));
                File imageFile = CachePathUtil.getPublishCompFile(md5 + ".jpg");
                if (!imageFile.exists()) {
                    BitmapUtil.compressPathToSmallFile(path, imageFile);
                }
                emitter.onNext(imageFile.getAbsolutePath());
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(p -> showLongImage(size, path, p),
                            ItemPreviewImageView::onLongImageError);
        } else {
            subImageIv.setVisibility(VISIBLE);
            subImageIv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START);
            // Images wider than tall are rotated 90 degrees in the tiling view.
            if (size[0] > size[1]) {
                subImageIv.setOrientation(SubsamplingScaleImageView.ORIENTATION_90);
            }
            subImageIv.setImage(ImageSource.uri(path));
        }
    }

    /**
     * The full-size dimensions are given explicitly, so the tiling view knows the real image size
     * while it first shows the compressed thumb.
     */
    private void showLongImage(int[] size, String path, String thumb) throws Exception {
        subImageIv.setVisibility(VISIBLE);
        subImageIv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START);
        if (size[0] > size[1]) {
            subImageIv.setOrientation(SubsamplingScaleImageView.ORIENTATION_90);
        }
        subImageIv.setImage(ImageSource.uri(path).dimensions(size[0], size[1]), ImageSource.uri(thumb));
    }

    /**
     * Failures are only logged; the Glide drawable already set in imageIv stays visible.
     */
    private static void onLongImageError(Throwable throwable) throws Exception {
        LogUtils.logError("加载长图失败");
    }

    /**
     * Reloads the message record on every call. If the record is missing, or its content is empty,
     * imageMessage keeps whatever value it had before. Status 103 counts as revoked.
     */
    private void getAttachmentMessage() {
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(messageId);
        if (null == userMessage) {
            return;
        }
        revoked = userMessage.getStatus() == 103;
        // Example: a timestamp 8 days old gives 691,200,000 ms, which is more than WEEK_MILLIS, so
        // the message is expired.
        expired = ServerTimeHelper.getInstance().getServerTime() - userMessage.getTimestamp() > WEEK_MILLIS;
        String content = userMessage.getContent();
        int messageType = userMessage.getType();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Type 14 content wraps a purchase; only purchase type 1 is turned into an ImageMessage,
        // and any other purchase type leaves imageMessage unchanged.
        if (messageType == 14) {
            PurchaseMessage purchaseMessage = GsonUtils.fromJson(content, PurchaseMessage.class);
            if (purchaseMessage == null || purchaseMessage.getType() != 1) {
                return;
            }
            PurchaseImageOrVideoMessage purchase = GsonUtils.fromJson(purchaseMessage.getData(), PurchaseImageOrVideoMessage.class);
            if (purchase == null) {
                return;
            }
            this.imageMessage = purchase.toImageMessage();
            // A local image path is preferred over the purchase's image value for the thumbnail.
            if (!TextUtils.isEmpty(purchaseMessage.getImagePath())) {
                imageMessage.setThumbnailPath(purchaseMessage.getImagePath());
            } else {
                imageMessage.setThumbnailPath(purchaseMessage.getImage());
            }
        } else {
            this.imageMessage = GsonUtils.fromJson(content, ImageMessage.class);
        }
        // An original equal to the URL is cleared, so the preview and the original are not treated
        // as two downloads and no "view original" button appears.
        if (this.imageMessage != null && !TextUtils.isEmpty(this.imageMessage.getUrl()) && this.imageMessage.getUrl().equals(this.imageMessage.getOriginal())) {
            this.imageMessage.setOriginal("");
        }
        // The md5 is the key for file lookups and for matching download events. It falls back to a
        // hash of the local thumbnail file, then of the URL string, and last of the current time,
        // which differs on each call.
        if (this.imageMessage != null && TextUtils.isEmpty(this.imageMessage.getMd5())) {
            if (!TextUtils.isEmpty(this.imageMessage.getThumbnailPath()) && !this.imageMessage.getThumbnailPath().startsWith("http")) {
                this.imageMessage.setMd5(Md5Utils.md5File(new File(MessageHelper.ensureLocalFile(this.imageMessage.getThumbnailPath()))));
            } else if (!TextUtils.isEmpty(this.imageMessage.getUrl())) {
                this.imageMessage.setMd5(Md5Utils.md5String(this.imageMessage.getUrl()));
            } else {
                this.imageMessage.setMd5(Md5Utils.md5String(System.currentTimeMillis() + ""));
            }
        }
    }

    /**
     * Runs after showMenu has shown its dialog. GIFs and messages without an existing local file
     * are skipped. Only a successful QR decode replaces that dialog with one that adds the scan
     * option; onError leaves the first dialog in place.
     */
    private void showLongPressMenu() {
        if (imageIv.getDrawable() instanceof GifDrawable) {
            return;
        }
        if (TextUtils.isEmpty(imageMessage.getPath())) {
            return;
        }
        File file = new File(imageMessage.getPath());
        if (!file.exists()) {
            return;
        }
        new QrCodeDecoder(imageMessage.getPath(), new QrDecodeCallback() {
            @Override
            public void onResult(Result result) {
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
                ArrayList<String> menuList = new ArrayList<>(Arrays.asList(
                        scanQrText, savePicText, editText));
                // Here editing is dropped for any revoked or expired message, while saving stays.
                if (revoked || expired) {
                    menuList.remove(editText);
                }
                if (menuDialog != null && menuDialog.isShowing()) {
                    menuDialog.dismiss();
                }
                menuDialog = new BottomMenuDialog(getContext())
                        .setItemsFromStrings(menuList.toArray(new String[0]))
                        .setOnItemSelectListener(str -> handleMenuSelection(result, str));
                try {
                    menuDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            private void handleMenuSelection(Result result, String str) {
                if (scanQrText.equals(str)) {
                    ResultDecoder.handleScanResult(result.getText());
                } else if (savePicText.equals(str)) {
                    // Saving goes through the download button's click handler, so it follows the
                    // same file-selection order in onViewClicked.
                    downloadIv.performClick();
                } else if (editText.equals(str)) {
                    RouterNavigation.openPhotoEditor(0, MessageHelper.resolveImagePath(imageMessage, revoked, expired), null);
                }
            }
        }).run();
    }

    /**
     * Handles the menu built by showMenu, which has no scan entry.
     */
    private void onMenuItemClick(String item) {
        if (savePicText.equals(item)) {
            downloadIv.performClick();
        } else if (editText.equals(item)) {
            RouterNavigation.openPhotoEditor(0, MessageHelper.resolveImagePath(imageMessage, revoked, expired), null);
        }
    }

    /**
     * The message is refreshed first, so paths and the revoked and expired flags reflect the
     * database. "View original" shows a matching local copy at once, or queues download method 1
     * and shows 0%, which 2053 events then advance.
     */
    @OnClick({R2.id.look_tv, R2.id.download_iv})
    public void onViewClicked(View view) {
        int id = view.getId();
        getAttachmentMessage();
        if (id == R.id.look_tv) {
            // 加载原图
            String originalPath = MessageHelper.findPictureFileWithSize(imageMessage.getMd5(), imageMessage.getContentType(), imageMessage.getSize());
            if (!TextUtils.isEmpty(originalPath)) {
                lookTv.setVisibility(GONE);
                setImage(originalPath);
                return;
            }

            MessageHelper.enqueueAttachmentSend(messageId, fromSelf, imageMessage.getOriginal(),
                    imageMessage.getMd5(), imageMessage.getContentType(), 1);
            lookTv.setText("0%");
        } else if (id == R.id.download_iv) {
            // 本地有可用文件时直接保存到相册，否则下载
            String pathToSave = "";
            // The file to save is chosen in this order: an original whose size matches; the local
            // path only when no original is declared; a file matched by md5, type and size; and,
            // for revoked or expired messages, any existing local path even if its size differs.
            if (MessageHelper.isPathSizeMatch(imageMessage.getOriginalPath(), imageMessage.getSize())) {
                pathToSave = imageMessage.getOriginalPath();
            } else if (TextUtils.isEmpty(imageMessage.getOriginal()) && MessageHelper.isPathSizeMatch(imageMessage.getPath(), imageMessage.getSize())) {
                pathToSave = imageMessage.getPath();
            } else {
                pathToSave = "";
            }
            if (TextUtils.isEmpty(pathToSave)) {
                String pictureFilePath = MessageHelper.findPictureFileWithSize(imageMessage.getMd5(), imageMessage.getContentType(), imageMessage.getSize());
                if (!TextUtils.isEmpty(pictureFilePath)) {
                    pathToSave = pictureFilePath;
                }
            }

            if (TextUtils.isEmpty(pathToSave)) {
                if ((revoked || expired) && MessageHelper.pathExists(imageMessage.getPath())) {
                    pathToSave = imageMessage.getPath();
                }
            }
            if (!TextUtils.isEmpty(pathToSave)) {
                //保存到相册
                MessageHelper.saveToGallery(new File(pathToSave));
                ToastUtils.showRes(R.string.image_save_successfully);
                setImage(pathToSave);
                return;
            }

            pb.setVisibility(VISIBLE);
            pbTv.setText("");
            // The original URL is preferred over the preview URL, so a save fetches the full image
            // when one is declared.
            String url = TextUtils.isEmpty(imageMessage.getOriginal()) ? imageMessage.getUrl() : imageMessage.getOriginal();
            MessageHelper.enqueueAttachmentSend(messageId, fromSelf, url, imageMessage.getMd5(),
                    imageMessage.getContentType(), 2);
        }
    }

    /**
     * true hides the button and remembers its state, and false restores it. Calling false first
     * restores the field's default 0, which is View.VISIBLE.
     */
    public void setDownloadIvVisibility(boolean visible) {
        if (visible) {
            downloadIvVisibility = downloadIv.getVisibility();
            downloadIv.setVisibility(GONE);
        } else {
            downloadIv.setVisibility(downloadIvVisibility);
        }
    }

    /**
     * Tall images are shown by the tiling view, so the PhotoView scale is not consulted for them.
     */
    public boolean isZoomed() {
        if (tallImage) {
            return false;
        }
        return imageIv.getScale() > 1.0f;
    }

    /**
     * Always returns false. Both items are removed only when the message is revoked or expired and
     * has no local path; if none remain, no dialog is shown and no QR decode starts.
     */
    public boolean showMenu() {
        ArrayList<String> menuList = new ArrayList<>(Arrays.asList(
                savePicText, editText
        ));
        if (revoked || expired) {
            if (TextUtils.isEmpty(imageMessage.getPath())) {
                menuList.remove(savePicText);
                menuList.remove(editText);
            }
        }
        if (menuList.size() == 0) {
            return false;
        }
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        menuDialog = new BottomMenuDialog(getContext())
                .setItemsFromStrings(menuList.toArray(new String[0]))
                .setOnItemSelectListener(this::onMenuItemClick);
        try {
            menuDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLongPressMenu();
        return false;
    }

    /**
     * If no image message can be read, the method returns before touching any view, so the
     * previous contents remain. Scale type and zoom are reset before updateView so a new image
     * does not inherit the old zoom.
     */
    public void bind(long id, boolean isMine, ChatMediaView itemListener, MediaPreviewActions actions) {
        this.messageId = id;
        this.fromSelf = isMine;
        this.itemListener = itemListener;
        this.closeListener = actions;
        getAttachmentMessage();
        if (imageMessage == null) {
            return;
        }

        imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageIv.resetScale();
        if (actions != null) {
            imageIv.setOnClickListener(v -> closeOnImageClick(actions, v));
            subImageIv.setOnClickListener(v -> closeOnSubImageClick(actions, v));
        }
        updateView();
    }

    /**
     * Keys 2053, 2054 and 2055 carry progress, success and failure. findJsonByMd5 picks this
     * image's entry from the payload, so downloads for other images are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePicture(EventBusHelper.EventMessage eventMessage) {
        int key = eventMessage.key;
        if (imageMessage == null) {
            return;
        }
        if (2053 == key) {
            JsonObject object = MessageHelper.findJsonByMd5(eventMessage.obj, imageMessage.getMd5());
            if (object == null) {
                return;
            }

            // Progress is shown only for original downloads (method 1), on the "view original"
            // label.
            if (!object.has("method") || 1 != object.get("method").getAsInt()) {
                return;
            }
            int percent = object.get("progress").getAsInt();
            lookTv.setText(percent + "%");
        } else if (2054 == key) {
            JsonObject object = MessageHelper.findJsonByMd5(eventMessage.obj, imageMessage.getMd5());
            if (object == null) {
                return;
            }
            LogUtils.logDebug("event：下载成功处理事件");
            pb.setVisibility(GONE);
            pbTv.setText("");
            int method = object.get("method").getAsInt();
            // Re-reads the message so the paths written by the finished download are used.
            getAttachmentMessage();
            if (imageMessage == null) {
                return;
            }
            // Method 0 shows the preview path and method 1 the original. Method 2 shows the
            // original if present, otherwise the preview path, and confirms the save.
            if (method == 0) {
                setImage(imageMessage.getPath());
            } else if (method == 1) {
                lookTv.setVisibility(GONE);
                setImage(imageMessage.getOriginalPath());
            } else if (method == 2) {
                if (!TextUtils.isEmpty(imageMessage.getOriginalPath())) {
                    setImage(imageMessage.getOriginalPath());
                } else {
                    setImage(imageMessage.getPath());
                }
                lookTv.setVisibility(View.GONE);
                ToastUtils.showRes(R.string.image_save_successfully);
            }
        } else if (2055 == key) {
            JsonObject object = MessageHelper.findJsonByMd5(eventMessage.obj, imageMessage.getMd5());
            if (object == null) {
                return;
            }
            LogUtils.logDebug("event：下载失败处理事件");
            getAttachmentMessage();
            // Only revocation, not expiry, turns a failed download into the overdue tip.
            if (revoked) {
                overdueTip.setVisibility(VISIBLE);
                downloadIv.setVisibility(GONE);
                lookTv.setVisibility(GONE);
            }
            int method = object.get("method").getAsInt();
            // Method 0 failures only hide the progress. The failure toast appears
            // only for save or original downloads, and only on the currently shown page.
            if (method == 0 || method == 1 || method == 2) {
                pb.setVisibility(GONE);
                pbTv.setText("");
                if (messageId == PreviewChatMediaPageActivity.currentId) {
                    if (method != 0) {
                        ToastUtils.showRes(R.string.save_failed);
                    }
                }
                // Replaces the percentage left by progress events with the "view original" label
                // and size again.
                if (method == 1) {
                    String lookText = getResources().getString(R.string.message_look_origin);
                    if (imageMessage.getSize() > 0) {
                        lookText = lookText + "(" + ActivityUtils.formatFileSize(imageMessage.getSize()) + ")";
                    }
                    lookTv.setText(lookText);
                }
            }
        }
    }

    /**
     * Events are only delivered between attach and detach; anything posted while detached is not
     * received by this view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

}
