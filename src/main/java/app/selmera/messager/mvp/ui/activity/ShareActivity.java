/*
 * Receives content that other apps share through ACTION_SEND or ACTION_SEND_MULTIPLE and checks it
 * against count, size, length and duration limits. It shows a preview and passes the content to
 * the main screen for sending. handleIntent resets the flag fields and sorts the intent into text,
 * link, a single image or video, or up to nine media items. It then switches panels and starts the
 * matching preview load. Link previews take their title, description and icon from intent extras,
 * a JSON message, a Jsoup page fetch or Glide icon loads. The forward click builds bundles from
 * the same fields, and one Disposable holds the RxJava work.
 */
package app.selmera.messager.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Size;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.manager.SessionHelper;
import app.selmera.base.util.UIUtil;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.FileCacheHelper;
import app.selmera.base.util.NetworkUtils;
import app.selmera.base.util.TimeUtil;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.SettingItemView;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.CursorUtils;
import app.selmera.lib.message.bean.message.URLMessage;
import app.selmera.messager.R;
import app.selmera.messager.mvp.ui.adapter.ShareImageAdapter;
import app.selmera.router.RouterNavigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Its fields are written by handleIntent and read later by the click handlers and the async
 * callbacks, so they always describe the last share that was handled.
 */
public class ShareActivity extends AppCompatActivity {

    /**
     * Shown only for a rejected share, where clicking it finishes the activity; forwardBtn is
     * shown only for an accepted share.
     */
    @BindView(R.id.back_btn)
    Button backBtn;
    @BindView(R.id.forward_btn)
    SettingItemView forwardBtn;

    @BindView(R.id.content)
    ConstraintLayout content;
    @BindView(R.id.error_wrap)
    ConstraintLayout errorWrap;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;

    /**
     * Used for a single image or video; multiImageRv is filled only when more than one item is
     * shared.
     */
    @BindView(R.id.cover_iv)
    ImageView coverIv;
    @BindView(R.id.video_flag_iv)
    ImageView videoFlagIv;
    @BindView(R.id.video_time_tv)
    TextView videoTimeTv;

    @BindView(R.id.multi_image_rv)
    RecyclerView multiImageRv;

    @BindView(R.id.file_wrap)
    ConstraintLayout fileWrap;
    @BindView(R.id.file_type_iv)
    ImageView fileTypeIv;
    @BindView(R.id.file_type_tv)
    TextView fileTypeTv;
    @BindView(R.id.file_content_tv)
    TextView fileContentTv;
    @BindView(R.id.file_size_tv)
    TextView fileSizeTv;

    @BindView(R.id.link_wrap)
    ConstraintLayout linkWrap;
    @BindView(R.id.link_icon_iv)
    ImageView linkIconIv;
    @BindView(R.id.link_title_tv)
    TextView linkTitleTv;
    @BindView(R.id.link_title_desc)
    TextView linkTitleDesc;

    @BindView(R.id.text_wrap)
    ConstraintLayout textWrap;
    @BindView(R.id.text_content_tv)
    TextView textContentTv;
    @BindView(R.id.text_length_tv)
    TextView textLengthTv;

    @BindView(R.id.text_background_view)
    View textBackgroundView;
    @BindView(R.id.link_background_view)
    View linkBackgroundView;

    public static final String FAVICON_URL_PREFIX = "https://www.google.com/s2/favicons?domain=";
    /**
     * With the checks in handleIntent, a video is rejected only when it is larger than this
     * (104,857,600 bytes), because any such size is also over LARGE_VIDEO_BYTES.
     */
    public static final long MAX_VIDEO_BYTES = 100 * 1024 * 1024L;
    /**
     * Equal to LARGE_IMAGE_BYTES, so the tooLarge && largeFile test rejects any image over
     * 20,971,520 bytes.
     */
    public static final long MAX_IMAGE_BYTES = 20 * 1024 * 1024L;
    /**
     * Longer text is cut to this many chars rather than rejected; the counter label writes the
     * same limit as the literal 5000.
     */
    public static final long MAX_TEXT_LENGTH = 5000;
    public static final long LARGE_VIDEO_BYTES = 50 * 1024 * 1024L;
    public static final long LARGE_IMAGE_BYTES = 20 * 1024 * 1024L;
    /**
     * Longer videos set tooLong, which rejects a share only together with tooLarge.
     */
    public static final long MAX_VIDEO_DURATION_MS = 60 * 1000L;

    /**
     * Duration in ms shown under a single cover; in a multiple share each video overwrites it, so
     * the last video's value remains.
     */
    private long videoDuration;

    /**
     * handleIntent rebuilds these flags on every call. invalidShare shows the error panel; the
     * others choose the preview panel and, in onForwardClick, the share type.
     */
    boolean invalidShare = false;
    boolean hasImage = false;
    boolean hasVideo = false;
    boolean hasOther = false;
    boolean hasMultiple = false;
    boolean isLink = false;
    boolean hasFile = false;
    boolean isText = false;

    // 当前选择的项目是否超过预定上传大小
    boolean tooLarge = false;

    /**
     * Set above the LARGE_* limits; the rejection tests combine it with tooLarge.
     */
    boolean largeFile = false;
    boolean tooLong = false;

    /**
     * Start from intent extras, may be replaced by onLinkInfoFetched, and are sent as TITLE and
     * DESC when no message JSON parses.
     */
    String linkTitle = "";
    String linkDescription = "";
    String imageUrl = "";
    /**
     * Path set by setIconFile; stays empty until an icon load succeeds.
     */
    String iconPath = "";
    /**
     * Raw EXTRA_TEXT. It is also the address Jsoup fetches for a link and is truncated to
     * MAX_TEXT_LENGTH for plain text.
     */
    String sharedText;
    /**
     * Optional URLMessage JSON from the "message" extra; when it parses, it overrides the separate
     * link fields in both the preview and the forward bundle.
     */
    String message;

    /**
     * Sent as the "medias" list; handleIntent fills it and adds title, size and video thumbnail
     * before display.
     */
    ArrayList<MediaBean> mediaList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        // Views must be bound before handleIntent, which sets their visibility and content.
        ButterKnife.bind(this);

        // Without a valid session the user is sent to login and nothing from the intent is read.
        if (!SessionHelper.isSessionValid()) {
            RouterNavigation.exitToLogin(this, false);
            finish();
            return;
        }

        handleIntent(getIntent());
    }

    /**
     * Holds either the thumbnail stream or the page fetch. The text, link and media branches of
     * handleIntent are exclusive, so each call starts at most one of them.
     */
    private Disposable disposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending thumbnail list or page fetch so that its callbacks no longer run after
        // destruction.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A share delivered to an existing instance goes through the same handling as the first
        // one.
        handleIntent(intent);
    }

    /**
     * Only logs, so the preview stays empty when thumbnail loading fails.
     */
    private static void logThumbnailError(Throwable t) throws Exception {
        LogUtils.logError("压缩图片显示失败：" + t.getMessage());
    }

    @SuppressLint("CheckResult")
    private void handleIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }

        mediaList.clear();
        // A share that arrives through onNewIntent starts from the same state as a first one.
        invalidShare = false;
        hasImage = false;
        hasVideo = false;
        hasOther = false;
        hasMultiple = false;
        isLink = false;
        hasFile = false;
        isText = false;
        tooLarge = false;
        largeFile = false;
        tooLong = false;
        message = null;
        iconPath = "";
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();

        if (intent.getExtras() != null)
            LogUtils.logDebug("分享内容：" + intent.getExtras().toString());

        // A missing type is treated as empty, so it reaches the final else and the share is
        // rejected.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            String mimeType = intent.getType();
            if (mimeType == null)
                mimeType = "";
            if ("text/plain".equals(mimeType)) {
                // 分享的文本
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // text/plain with a stream attached is rejected instead of being read as text.
                if (imageUri != null) {
                    invalidShare = true;
                } else {
                    String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                    sharedText = text;
                    if (TextUtils.isEmpty(text)) {
                        invalidShare = true;
                    } else {

                        // Only text that matches the URL pattern as a whole counts as a link; a
                        // URL inside longer text is shared as plain text.
                        Matcher matcher = NetworkUtils.matchUrl(text);
                        if (matcher != null && matcher.matches()) {
                            if (intent.hasExtra("message"))
                                message = intent.getStringExtra("message");

                            // 分享的http/s链接
                            isLink = true;
                            // Each link field falls back on something derived from the text: the
                            // title on the extracted URL, the description on the full text.
                            linkTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
                            if (TextUtils.isEmpty(linkTitle))
                                linkTitle = UIUtil.extractUrl(text);
                            linkDescription = intent.getStringExtra("desc");
                            if (TextUtils.isEmpty(linkDescription))
                                linkDescription = text;
                            imageUrl = intent.getStringExtra("img");
                        } else {
                            // 分享的文本
                            isText = true;
                        }
                    }
                }
            } else if (mimeType.startsWith("image/")) {

                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    invalidShare = true;
                } else {
                    try {
                        // Size comes from the provider's _size column; a value that doesn't parse
                        // as a long rejects the share.
                        String[] columns = CursorUtils.queryColumns(this, imageUri, "mime_type", "_size");
                        String type = columns[0];
                        long size = Long.parseLong(columns[1]);
                        if (size > MAX_IMAGE_BYTES)
                            tooLarge = true;
                        if (size > LARGE_IMAGE_BYTES)
                            largeFile = true;

                        hasImage = true;

                        // Both flags use the same limit, so a 25 MiB image is rejected and a 15
                        // MiB one is kept with neither flag set.
                        if (tooLarge && largeFile)
                            invalidShare = true;
                        else
                            mediaList.add(new MediaBean(type, imageUri, 0));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        invalidShare = true;
                    }
                }
            } else if (mimeType.startsWith("video/")) {
                Uri videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (videoUri == null) {
                    invalidShare = true;
                } else {
                    String[] columns = CursorUtils.queryColumns(this, videoUri, "mime_type", "_size", "duration");
                    try {
                        String type = columns[0];
                        long size = Long.parseLong(columns[1]);
                        // A duration column of -1 is replaced by reading the file's metadata,
                        // which can itself return -1; a non-numeric column rejects the share.
                        videoDuration = Long.parseLong(columns[2]);
                        if (videoDuration == -1)
                            videoDuration = getVideoDuration(videoUri);

                        if (size > MAX_VIDEO_BYTES)
                            tooLarge = true;
                        if (size > LARGE_VIDEO_BYTES)
                            largeFile = true;
                        if (videoDuration > MAX_VIDEO_DURATION_MS)
                            tooLong = true;

                        hasVideo = true;

                        // Over 100 MiB always rejects, since that is also over 50 MiB. A 70 MiB or
                        // three-minute video only sets largeFile or tooLong and is still accepted.
                        if (tooLarge && (largeFile || tooLong))
                            invalidShare = true;
                        else
                            mediaList.add(new MediaBean(type, videoUri, videoDuration));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        invalidShare = true;
                    }
                }
            } else {
                // 文件分享
                invalidShare = true;
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            // One to nine streams are accepted; null, empty or ten or more rejects the whole
            // share.
            List<Uri> imageList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (imageList == null || imageList.isEmpty() || imageList.size() > 9) {
                invalidShare = true;
            } else {
                for (Uri uri : imageList) {

                    try {
                        // Each item is classified by the provider's mime_type, not by the intent
                        // type.
                        String[] columns = CursorUtils.queryColumns(this, uri, "mime_type", "_size");
                        String type = columns[0];
                        long size = Long.parseLong(columns[1]);

                        // The flags are shared by all items, so a limit hit by one item stays set
                        // for later ones; the first rejection stops the loop.
                        if (type.startsWith("video")) {
                            // Read from metadata here; -1 on failure, which never counts as too
                            // long.
                            long duration = getVideoDuration(uri);
                            videoDuration = duration;

                            if (size > MAX_VIDEO_BYTES)
                                tooLarge = true;
                            if (size > LARGE_VIDEO_BYTES)
                                largeFile = true;
                            if (duration > MAX_VIDEO_DURATION_MS)
                                tooLong = true;

                            if (tooLarge && (largeFile || tooLong)) {
                                invalidShare = true;
                                break;
                            }

                            mediaList.add(new MediaBean(type, uri, duration));
                            hasMultiple = true;
                        } else if (type.startsWith("image")) {
                            if (size > MAX_IMAGE_BYTES)
                                tooLarge = true;
                            if (size > LARGE_IMAGE_BYTES)
                                largeFile = true;

                            if (tooLarge && largeFile) {
                                invalidShare = true;
                                break;
                            }

                            mediaList.add(new MediaBean(type, uri, 0));
                            hasMultiple = true;
                        } else {
                            // Anything other than image or video rejects the whole multiple share.
                            invalidShare = true;
                            break;
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        invalidShare = true;
                        break;
                    }
                    if (invalidShare)
                        break;
                }
            }
        } else {
            // 不支持的分享动作
            invalidShare = true;
        }

        // For exactly one item the two flags are recomputed from its mime type; the local hasImage
        // shadows the field and is copied into it. Example: one video sent through
        // ACTION_SEND_MULTIPLE ends with hasVideo true, hasImage false and hasMultiple still true.
        if (mediaList.size() > 0) {
            int videoNum = 0;
            boolean hasImage = false;
            for (MediaBean media : mediaList) {
                if (media.mimeType.startsWith("video"))
                    videoNum += 1;
                if (media.mimeType.startsWith("image"))
                    hasImage = true;
            }
            // A single item, also from a multiple share, is shown on the cover.
            if (mediaList.size() == 1) {
                this.hasImage = hasImage;
                hasVideo = videoNum > 0;
            }
        }

        // The error panel and back button appear only for a rejected share; the divider lines and
        // forward button appear only for an accepted one.
        errorWrap.setVisibility(invalidShare ? View.VISIBLE : View.GONE);
        backBtn.setVisibility(invalidShare ? View.VISIBLE : View.GONE);
        line1.setVisibility(invalidShare ? View.GONE : View.VISIBLE);
        forwardBtn.setVisibility(invalidShare ? View.GONE : View.VISIBLE);
        line2.setVisibility(invalidShare ? View.GONE : View.VISIBLE);

        coverIv.setVisibility((hasImage || hasVideo) ? View.VISIBLE : View.GONE);
        videoFlagIv.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        videoTimeTv.setVisibility(hasVideo ? View.VISIBLE : View.GONE);

        multiImageRv.setVisibility(hasMultiple ? View.VISIBLE : View.GONE);

        fileWrap.setVisibility(hasFile ? View.VISIBLE : View.GONE);

        linkWrap.setVisibility(isLink ? View.VISIBLE : View.GONE);

        textWrap.setVisibility(isText ? View.VISIBLE : View.GONE);

        // A rejected share stops here, so no forward listener is set and no preview loads.
        if (invalidShare) {
            backBtn.setOnClickListener(this::onBackClick);
            return;
        } else if (mediaList.size() > 0) {
            for (MediaBean media : mediaList) {
                try {
                    // Title is assigned before the integer parses, so a failed parse keeps the
                    // title but leaves width and height unchanged. Video thumbnails are written on
                    // the calling thread, before the Rx chain starts.
                    String[] columns = CursorUtils.queryColumns(this, media.getUri(), "title", "width", "height");
                    if (media.mimeType.startsWith("video"))
                        media.thumbnailPath = createVideoThumbnail(media.getUri());
                    media.title = columns[0];
                    media.width = Integer.parseInt(columns[1]);
                    media.height = Integer.parseInt(columns[2]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (isText) {
            // Over 5000 chars the text is cut and the counter shows the limit in red: 6200 chars
            // give "5000/5000". Otherwise it shows the real length in blue, such as "120/5000".
            // The span colors only the number before the slash.
            long length = sharedText.length();
            if (length > MAX_TEXT_LENGTH) {
                sharedText = sharedText.substring(0, (int) MAX_TEXT_LENGTH);
                SpannableString string = new SpannableString(MAX_TEXT_LENGTH + "/5000");
                string.setSpan(new ForegroundColorSpan(ResourceUtil.getColorWithContext(this, R.color.base_red_f54141)), 0, String.valueOf(MAX_TEXT_LENGTH).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textLengthTv.setText(string);
            } else {
                SpannableString string = new SpannableString(length + "/5000");
                string.setSpan(new ForegroundColorSpan(ResourceUtil.getColorWithContext(this, R.color.blue_3bc3ff)), 0, String.valueOf(length).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textLengthTv.setText(string);
            }
            textContentTv.setText(sharedText);
            textContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        } else if (isLink) {
            linkTitleTv.setText(linkTitle);
            linkTitleDesc.setText(linkDescription);
            // Icon sources in order: the parsed message JSON, then the "img" extra, then the page
            // fetch with a site icon lookup.
            if (!TextUtils.isEmpty(message)) {
                restoreLinkMessage();
            } else if (!TextUtils.isEmpty(imageUrl)) {
                loadIconFromUrl();
            } else {
                loadFavicon();
            }
        } else if (hasImage || hasVideo || hasMultiple) {

            // Base options; showThumbnails adds override(1080) with centerInside for the cover and
            // centerCrop for the grid.
            RequestOptions defaultOptions = new RequestOptions()
                    .priority(Priority.LOW)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .override(200)
                    .dontAnimate();

            // The identity map only carries the items through the io and main schedulers; toList
            // delivers them as one complete list.
            disposable = Observable.fromIterable(mediaList)
                    .map(ShareActivity::passThrough)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toList()
                    .subscribe(thumbnails -> showThumbnails(defaultOptions, thumbnails), ShareActivity::logThumbnailError);

        }

        forwardBtn.setOnClickListener(this::onForwardClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * One item fills the cover, using the video thumbnail file when there is one and the content
     * Uri otherwise; more than one item fills a three-column grid.
     */
    private void showThumbnails(RequestOptions defaultOptions, List<MediaBean> thumbnails) throws Exception {
        if (thumbnails.size() == 1 && coverIv != null) {
            if (!TextUtils.isEmpty(thumbnails.get(0).thumbnailPath)) {
                Glide.with(this).load(thumbnails.get(0).thumbnailPath).apply(defaultOptions.override(1080).centerInside()).into(coverIv);
            } else {
                Glide.with(this).load(thumbnails.get(0).getUri()).apply(defaultOptions.override(1080).centerInside()).into(coverIv);
            }
            videoTimeTv.setText(TimeUtil.formatMmSs(videoDuration));
        } else if (thumbnails.size() > 1 && multiImageRv != null && hasMultiple) {
            // Cell width is a third of the screen width minus 24 dp; a 1080 px screen at density 3
            // gives (1080 - 72) / 3 = 336 px.
            int itemWidth = (ScreenUtil2.getSystemScreenWidthWithContext(this) - ScreenUtil2.dpToPxWithContext(this, 24.0F)) / 3;
            multiImageRv.setLayoutManager(new GridLayoutManager(this, 3));
            multiImageRv.setAdapter(new ShareImageAdapter(itemWidth, thumbnails, defaultOptions.centerCrop()));
        }
    }

    private static MediaBean passThrough(MediaBean mediaBean) throws Exception {
        return mediaBean;
    }

    /**
     * Runs on the io scheduler. It downloads the page at sharedText and emits one list: the title,
     * the keywords meta and the first description meta. Missing tags give empty strings, and IO
     * errors go to onLinkInfoError.
     */
    private void fetchLinkInfo(ObservableEmitter<ArrayList<String>> emitter) throws Exception {
        Document document = Jsoup.connect(sharedText).get();
        String title = document.head().select("title").text();
        String keywords = document.head().select("meta[name=keywords]").attr("content");
        String description = "";
        ArrayList<Element> select = document.head().select("meta[name=description]");
        if (select != null && !select.isEmpty())
            description = select.get(0).attr("content");

        emitter.onNext(new ArrayList<>(Arrays.asList(title, keywords, description)));
    }

    /**
     * Hides the dialog shown by loadFavicon and replaces only fields whose fetched value is
     * non-empty: index 0 for the title, 2 for the description; keywords at 1 are not used.
     */
    private void onLinkInfoFetched(List<String> list) throws Exception {
        LoadingDialog.hideLoading();
        if (linkTitleTv != null && !TextUtils.isEmpty(list.get(0))) {
            linkTitle = list.get(0);
            linkTitleTv.setText(list.get(0));
        }
        if (linkTitleDesc != null && !TextUtils.isEmpty(list.get(2))) {
            linkDescription = list.get(2);
            linkTitleDesc.setText(list.get(2));
        }
    }

    /**
     * On failure the views keep the title and description derived from the intent.
     */
    private void onLinkInfoError(Throwable t) throws Exception {
        LoadingDialog.hideLoading();
        LogUtils.logError("获取链接信息失败：" + t.getMessage());

        // 沿用默认标题
        linkTitleTv.setText(linkTitle);

        // 沿用默认描述
        linkTitleDesc.setText(linkDescription);
    }

    /**
     * Type 1 is text, 10 is a link and 2 is media, and every call passes isMoment false. The
     * activity finishes even when no branch matches.
     */
    private void onForwardClick(View view) {
        if (isText) {
            RouterNavigation.openMainForShare(buildSelectBundle(), buildShareBundle(1, false));
        } else if (isLink) {
            RouterNavigation.openMainForShare(buildSelectBundle(), buildUrlBundle(false));
        } else if (hasImage || hasVideo || hasMultiple) {
            RouterNavigation.openMainForShare(buildSelectBundle(), buildShareBundle(2, false));
        }
        finish();
    }

    private Bundle buildSelectBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasRoom", true);
        bundle.putBoolean("withSel", true);
        return bundle;
    }

    @SuppressLint("CheckResult")
    private void loadFavicon() {
        // Only the page-fetch callbacks hide this dialog; the icon loads below don't.
        LoadingDialog.showLoading(this);

        LogUtils.logDebug("分享的链接：" + sharedText);

        // 1. 获取链接信息，标题，描述
        disposable = Observable.create(this::fetchLinkInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLinkInfoFetched, this::onLinkInfoError);


        // 2. 获取图标
        String prefix = UIUtil.extractUrl(sharedText);
        if (prefix.contains("syralia"))
            prefix += "/favicon_syralia.ico";
        else
            prefix += "favicon.ico";
        Glide.with(this).asFile().load(prefix).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                LogUtils.logDebug("获取网址图标成功(1)");
                setIconFile(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                LogUtils.logError("获取网址图标出错(1)");

                // 如果获取失败,再尝试从谷歌获取
                // Only the host is sent; a link without a scheme has none and goes as it is.
                String host = Uri.parse(sharedText).getHost();
                // The host or the raw text is URI-encoded before it is appended to
                // FAVICON_URL_PREFIX.
                Glide.with(ShareActivity.this).asFile().load(FAVICON_URL_PREFIX + Uri.encode(host != null ? host : sharedText)).into(new CustomTarget<File>() {

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        LogUtils.logDebug("获取网址图标成功(2)");
                        setIconFile(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        LogUtils.logError("获取网址图标出错(2)");
                    }
                });
            }
        });
    }

    /**
     * Loads the "img" extra as the icon and hides the dialog on both success and failure.
     */
    private void loadIconFromUrl() {
        LoadingDialog.showLoading(this);

        Glide.with(this).asFile().load(imageUrl).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                LogUtils.logDebug("获取网址图标成功(3)");
                setIconFile(resource);
                LoadingDialog.hideLoading();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                LogUtils.logError("获取网址图标出错(2)");

                LoadingDialog.hideLoading();
            }
        });
    }

    private void restoreLinkMessage() {
        // Title, description and image come from the JSON, and the image goes straight into the
        // view, so iconPath stays empty. JSON that doesn't parse falls back to the fetch path.
        URLMessage message = GsonUtils.fromJson(this.message, URLMessage.class);
        if (message == null) {
            loadFavicon();
            return;
        }

        linkTitleTv.setText(message.getTitle());
        linkTitleDesc.setText(message.getDescription());

        Glide.with(this).load(message.getImagePath()).into(linkIconIv);
    }

    private Bundle buildPathsBundle(ArrayList<String> shareImagePaths) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("paths", shareImagePaths);
        return bundle;
    }

    private Bundle buildShareBundle(int type, boolean isMoment) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        // The text is added only for type 1, and the media list whenever it is non-empty.
        if (type == 1 && !TextUtils.isEmpty(sharedText))
            bundle.putString("text", sharedText);
        if (mediaList.size() > 0)
            bundle.putParcelableArrayList("medias", mediaList);
        bundle.putBoolean("isMoment", isMoment);
        return bundle;
    }

    /**
     * When the message JSON parses, it replaces the separate fields. iconPath stays empty if
     * no icon arrived before forward was pressed.
     */
    private Bundle buildUrlBundle(boolean isMoment) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 10);
        URLMessage urlMessage = TextUtils.isEmpty(this.message) ? null : GsonUtils.fromJson(this.message, URLMessage.class);
        if (urlMessage != null) {
            bundle.putParcelable("urlMessage", urlMessage);
        } else {
            bundle.putString("URL", sharedText);
            bundle.putString("TITLE", linkTitle);
            bundle.putString("DESC", linkDescription);
            bundle.putString("PATH", iconPath);
        }
        bundle.putBoolean("isMoment", isMoment);
        return bundle;
    }

    private void setIconFile(File resource) {
        // The icon is ignored when there is no shared text; otherwise the prepared path is
        // displayed and kept for the PATH extra.
        if (sharedText == null)
            return;
        iconPath = FileCacheHelper.prepareUploadFile(resource);
        Glide.with(this).load(iconPath).into(linkIconIv);
    }

    /**
     * Returns a JPEG path for a video's preview frame, or null on any exception, in which case
     * showThumbnails loads the Uri instead.
     */
    private String createVideoThumbnail(Uri uri) {

        try {
            // The temp file name is built from the current time in ms.
            File path = File.createTempFile(System.currentTimeMillis() + "", ".jpg");
            Bitmap bitmap;
            // From API 29 the content resolver's thumbnail is used, bounded by 640 x 640; earlier
            // versions take the frame at time 0.
            if (Build.VERSION.SDK_INT >= 29) {
                bitmap = getApplicationContext().getContentResolver().loadThumbnail(uri, new Size(640, 640), null);
            } else {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(this, uri);
                    bitmap = media.getFrameAtTime(0);
                } finally {
                    media.release();
                }
            }
            BitmapUtil.saveBitmap(bitmap, path, false, 60);
            return path.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns the duration in ms from the file's metadata, or -1 when it can't be read.
     */
    private long getVideoDuration(Uri videoUri) {

        MediaMetadataRetriever retriever = null;

        // retrieve media meta data
        long duration = -1;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, videoUri);

            String duration_Metadata_KEY = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            // A missing duration key gives null, which parseLong rejects with
            // NumberFormatException. The catch handles it as a RuntimeException and the result
            // stays -1.
            duration = Long.parseLong(duration_Metadata_KEY);

        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // release MediaRetriever object, also when reading the metadata throws
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (RuntimeException | IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return duration;
    }

}
