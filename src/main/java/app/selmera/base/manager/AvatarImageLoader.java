/*
 * Loads images through Glide into ImageViews or Bitmap targets, or returns a Bitmap synchronously.
 * A name that does not start with "http" is expanded to the API server URL plus AVATAR_PATH.
 * Requests whose scheme, host and port match the API server also carry X-TOKEN and X-DEVICE
 * headers built from the current account. Other hosts get only the fixed headers. Those two header
 * values are built once and kept in static fields until clearCache empties them, so after the
 * account changes the old values keep being sent until clearCache is called. The public methods
 * build RequestOptions and pass them to loadWithOptionsAndListener or fetchBitmap, which share the
 * empty-name fallback and URL building.
 */
package app.selmera.base.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.base.network.RequestHeadInterceptor;
import app.selmera.base.network.ServerEnvironment;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.CachePathUtil;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.umeng.lib.util.ChannelUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Every member is static. The header cache is shared by all loads in the process.
 */
@Deprecated
public class AvatarImageLoader {

    /** 头像图片路径 */
    public static final String AVATAR_PATH = "/v1/attachments/avatar/";

    /** 当前账号 token（用于 X-TOKEN header） */
    private static String cachedToken = null;
    /** 设备信息（用于 X-DEVICE header） */
    private static String cachedDeviceInfo = null;

    /**
     * 清除缓存的请求头，下次图片加载时重新从当前账号读取。
     */
    public static void clearCache() {
        // Both fields are reset together. ensureHeaders rebuilds both as soon as either one is
        // empty.
        cachedToken = null;
        cachedDeviceInfo = null;
    }

    /**
     * 获取当前登录账号信息，供内部方法复用。
     */
    private static Account getCurrentAccount() {
        // The result may be passed on as null: getAccountToken and buildDeviceHeader both check
        // for a null account.
        return DatabaseManager.getAccountManager().getAccount();
    }

    /**
     * 从 Account 中提取 token 字符串。
     */
    private static String getAccountToken(Account account) {
        // Returns "" rather than null for a missing account or blank token, so the header value
        // added later is never null.
        if (account != null && !TextUtils.isEmpty(account.getToken())) {
            return account.getToken();
        }
        return "";
    }

    /**
     * 构建 X-DEVICE header 值。
     * 格式：versionName,language,11,deviceId,channelCode
     */
    private static String buildDeviceHeader(Account account) {
        // Joins five comma-separated parts. For example, version "2.3.0", language "en", device
        // "abc" and channel 7 give "2.3.0,en,11,abc,7". An empty language still keeps its commas,
        // giving "2.3.0,,11,abc,7". With no account, or with ext JSON that does not parse, the
        // header is "".
        if (account == null) return "";
        AccountExt ext = app.selmera.lib.base.util.GsonUtils.fromJson(account.getExt(), AccountExt.class);
        if (ext == null) return "";
        String language = TextUtils.isEmpty(ext.language) ? "" : ext.language;
        String deviceId = TextUtils.isEmpty(account.getDeviceId()) ? "" : account.getDeviceId();
        String versionName;
        try {
            // If the package info lookup fails, the version falls back to "1.0.0" so the header
            // keeps all five parts.
            PackageInfo packageInfo = BaseApplication.getContext().getPackageManager().getPackageInfo(BaseApplication.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0.0";
        }
        // The channel code is converted to text with String.valueOf before it is joined into the
        // header.
        String channelCode = String.valueOf(ChannelUtil.getChannelCode(BaseApplication.getContext()));
        return versionName + ","
                + language
                + ",11,"
                + deviceId
                + ","
                + channelCode;
    }

    /**
     * 确保 cachedToken 和 cachedDeviceInfo 已初始化。
     * 任一为空时从当前账号读取，否则沿用缓存值。
     */
    private static void ensureHeaders() {
        // Rebuilds when either value is empty. With no account both come back as "", so the
        // rebuild runs again on every call until an account exists.
        if (TextUtils.isEmpty(cachedToken) || TextUtils.isEmpty(cachedDeviceInfo)) {
            Account account = getCurrentAccount();
            cachedToken = getAccountToken(account);
            cachedDeviceInfo = buildDeviceHeader(account);
        }
    }

    /**
     * 判断图片地址是否指向当前 API 服务器（协议、主机、端口一致）。
     */
    private static boolean isApiServerUrl(String imageUrl) {
        String apiUrl = ServerEnvironment.INSTANCE.getApiUrl();
        // An empty API URL or image URL means no account headers are attached.
        if (TextUtils.isEmpty(apiUrl) || TextUtils.isEmpty(imageUrl)) return false;
        Uri api = Uri.parse(apiUrl);
        Uri target = Uri.parse(imageUrl);
        // A relative path or unparsable image URL has a null host, and equalsIgnoreCase(null) is
        // false, so the result is false.
        return api.getHost() != null && api.getScheme() != null
                && api.getHost().equalsIgnoreCase(target.getHost())
                && api.getScheme().equalsIgnoreCase(target.getScheme())
                && api.getPort() == target.getPort();
    }

    /**
     * 构建 GlideUrl，仅对 API 服务器地址附带账号请求头。
     */
    private static GlideUrl buildGlideUrl(String imageUrl) {
        // These three headers go with every request, whatever the host.
        LazyHeaders.Builder headers = new LazyHeaders.Builder()
                .addHeader("Referer", "https://images.example/")
                .addHeader("User-Agent", RequestHeadInterceptor.USER_AGENT)
                .addHeader("Content-Type", "image/jpeg");
        // The account token and device header are added only for the API server; other hosts never
        // receive them.
        if (isApiServerUrl(imageUrl)) {
            ensureHeaders();
            headers.addHeader("X-TOKEN", cachedToken)
                    .addHeader("X-DEVICE", cachedDeviceInfo);
        }
        return new GlideUrl(imageUrl, headers.build());
    }

    // 共享的动画配置
    private static final DrawableCrossFadeFactory FADE_FACTORY =
            new DrawableCrossFadeFactory.Builder(200)
                    .setCrossFadeEnabled(true)
                    .build();

    /**
     * 加载圆形图片 - 通用方法
     * @param context 上下文
     * @param imageName 图片名称
     * @param defaultImage 默认图片资源ID
     * @param imageView 目标ImageView
     */
    public static void loadCircleImage(Context context, String imageName, @DrawableRes int defaultImage, ImageView imageView) {
        // Sets a 320-pixel target size and a circular crop. DATA keeps only the downloaded source
        // on disk, so other sizes and crops reuse that copy but decode and transform again.
        RequestOptions options = new RequestOptions()
                .priority(Priority.LOW)
                .dontAnimate()
                .error(defaultImage)
                .placeholder(defaultImage)
                .override(320)

                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .circleCrop();

        loadWithOptions(context, imageName, defaultImage, imageView, options);
    }

    /**
     * 加载普通图片 - 通用方法
     */
    public static void loadImage(Context context, @Nullable String imageName, @DrawableRes int defaultImage, ImageView imageView) {
        // Same as loadImageWithListener with no listener.
        loadImageWithListener(context, imageName, defaultImage, imageView, null);
    }

    /**
     * 加载普通图片 - 通用方法
     */
    public static void loadImageWithListener(Context context, @Nullable String imageName, @DrawableRes int defaultImage, ImageView imageView, RequestListener<Drawable> listener) {
        // Applies no crop or transform, so the ImageView's own scaleType decides how the image
        // fits.
        RequestOptions options = new RequestOptions()
                .priority(Priority.LOW)
                .dontAnimate()
                .error(defaultImage)
                .placeholder(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        loadWithOptionsAndListener(context, imageName, defaultImage, imageView, options, listener);
    }


    /**
     * 加载模糊背景图片
     */
    public static void loadBlurredImage(Context context, String imageName, @DrawableRes int defaultImage, ImageView imageView) {
        // Uses blur radius 5, sampling 1 and a fixed tint. All three are non-zero, so
        // loadTransformedImage applies blur and then the colour filter.
        loadTransformedImage(context,imageName, defaultImage, imageView, 5, 1, Color.parseColor("#26000000"));
    }

    /**
     * 加载带颜色滤镜的图片
     */
    public static void loadBlurredImageWithColor(Context context, String imageName, @DrawableRes int defaultImage, ImageView imageView, int color) {
        // Radius and sampling are 0, so despite the name only the colour filter is applied.
        // Passing colour 0 applies no transform at all.
        loadTransformedImage(context,imageName, defaultImage, imageView, 0, 0, color);
    }

    /**
     * 加载模糊背景图片
     */
    public static void loadBlurredImageWithSize(Context context, String imageName, @DrawableRes int defaultImage, ImageView imageView, int radius, int sampling) {
        // Caller-chosen blur with the same fixed tint as loadBlurredImage.
        loadTransformedImage(context,imageName, defaultImage, imageView, radius, sampling, Color.parseColor("#26000000"));
    }

    /**
     * 加载模糊背景图片
     */
    public static void loadTransformedImage(Context context, String imageName, @DrawableRes int defaultImage, ImageView imageView, int radius, int sampling, int color) {
        // ALL keeps both the source and the transformed result on disk, so a repeated load with
        // the same transform can skip both the blur and the download.
        RequestOptions options = new RequestOptions()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();

        // A defaultImage of 0 sets no placeholder or error drawable.
        if(defaultImage != 0){
            options = options.error(defaultImage)
                    .placeholder(defaultImage);
        }

        // Blur needs both radius and sampling to be non-zero, and a colour of 0 means no filter.
        // For example, radius 10, sampling 0 and colour 0 match no branch and load the image
        // untransformed.
        if (radius != 0 && sampling != 0 && color != 0){
            options = options.transform(
                    new BlurTransformation(radius, sampling),
                    new ColorFilterTransformation(color)
            );
        }else if (radius != 0 && sampling != 0){
            options = options.transform(
                    new BlurTransformation(radius, sampling)
            );
        }else if (color != 0){
            options = options.transform(
                    new ColorFilterTransformation(color)
            );
        }

        loadWithOptions(context, imageName, defaultImage, imageView, options);
    }

    // 加载居中裁剪图片
    // android:scaleType="fitCenter"：宽高都按原比例放大缩小，很容易出现边上留白（白边）的情况
    // android:scaleType="fitXY"：图片水平和垂直方向各自按照自己的缩放比例缩放，因此图片会变形
    // android:scaleType="centerCrop"：宽高都按照原比例进行放大缩小，且很大程度保证显示图片的主体部分，但很容易丢失图片头尾的信息
    public static void loadCenterCropImage(Context context, String imageName, @DrawableRes int defaultImage, ImageView imageView) {
        // Same as loadCenterCropWithListener with no listener.
        loadCenterCropWithListener(context, imageName, defaultImage, imageView, null);
    }

    public static void loadCenterCropWithListener(Context context, String imageName, @DrawableRes int defaultImage, ImageView imageView, RequestListener<Drawable> listener) {
        // centerCrop fills the view and trims the overflowing edges, as the comment above
        // describes.
        RequestOptions options = new RequestOptions()
                .priority(Priority.LOW)
                .dontAnimate()
                .error(defaultImage)
                .placeholder(defaultImage)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        loadWithOptionsAndListener(context, imageName, defaultImage, imageView, options, listener);
    }

    /**
     * loadAvatarIntoTarget 函数用于将头像图片加载到指定的 SimpleTarget 中。
     * <p>
     * 主要功能是根据提供的图片名称构建完整的图片 URL，并使用 Glide 库将图片加载到目标中。
     */
    public static void loadAvatarIntoTarget(Context context, String imageName, SimpleTarget<Bitmap> target) {
        // a. 检查图片名称是否为空或者为"null"，如果是，则直接返回
        if (TextUtils.isEmpty(imageName) || "null".equals(imageName)) return;

        // An empty name or the text "null" has already returned without a request, so the target
        // gets neither the placeholder nor any callback.
        String imageUrl = imageName;
        // b. 如果图片名称不以"http"开头，则添加预定义的头像路径前缀
        if (!imageUrl.startsWith("http")) {
            imageUrl = ServerEnvironment.INSTANCE.getApiUrl() + AVATAR_PATH + imageName;
        }

        // 请求头缓存为空时初始化
        ensureHeaders();

        // c. 构建 GlideUrl 对象，包含图片 URL 和请求头设置
        GlideUrl glideUrl = buildGlideUrl(imageUrl);

        // asBitmap comes first so the later options and the target work with Bitmap. The
        // placeholder is a fixed card drawable, not one chosen by the caller.
        Glide.with(context)
                .asBitmap() // 必须从这里开始转换！
                .priority(Priority.NORMAL)
                .dontAnimate()
                .placeholder(R.drawable.ic_card_placeholder)
                .error(R.drawable.ic_card_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(glideUrl)
                .into(target);

    }

    // 在你的 UI 线程中调用此方法
    public static void loadBlurImage(Context context, String url, ImageView targetImageView) {
        // Blurs with radius 5 and sampling 1 and adds the same fixed tint as loadBlurredImage. The
        // URL is passed unchanged, so no avatar path is added and no headers are sent.
        RequestOptions options = new RequestOptions()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();

        if (Color.parseColor("#26000000") != 0){
            options = options.transform(
                    new BlurTransformation(5, 1),
                    new ColorFilterTransformation(Color.parseColor("#26000000"))
            );
        }else {
            options = options.transform(
                    new BlurTransformation(5, 1)
            );
        }

        // 这行代码可以安全地从主线程调用，它会将繁重的工作交给后台线程处理。
        Glide.with(context)
                .load(url) // 传入你的 URL
                .apply(options) // 应用配置
                .into(targetImageView); // 直接关联到目标 ImageView
    }

    /**
     * 获取图片
     * @param context 上下文
     * @param imageUrl 图片地址
     */
    public static void loadPlainImage(Context context, String imageUrl, ImageView imageView) {
        // Uses Glide's default options with no placeholder, no avatar path and no extra headers.
        Glide.with(context)
                .load(imageUrl)
                .into(imageView);
    }

    /**
     * 加载普通图片 - 通用方法
     */
    public static void loadImageNoCrop(Context context, String imageName, @DrawableRes int defaultImage, ImageView imageView) {

        // The same options as loadImage, without a listener parameter.
        RequestOptions options = new RequestOptions()
                .priority(Priority.LOW)
                .dontAnimate()
                .error(defaultImage)
                .placeholder(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        loadWithOptions(context, imageName, defaultImage, imageView, options);
    }

    /**
     * 加载圆角图片 - 通用方法
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageName 图片名称
     * @param defaultImage 默认图片资源ID
     * @param radius 圆角半径
     * @param cornerType 圆角类型
     */
    public static void loadRoundedImage(Context context, ImageView imageView, String imageName, int defaultImage,
                                  int radius, RoundedCornersTransformation.CornerType cornerType) {

        // CenterCrop runs before rounding, so the corners are cut on the cropped bounds. The
        // margin is 0, and cornerType picks which corners are rounded.
        RequestOptions options = new RequestOptions()
                .priority(Priority.LOW)
                .dontAnimate()
                .transform(new CenterCrop(), new RoundedCornersTransformation(radius, 0, cornerType))
                .error(defaultImage)
                .placeholder(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        loadWithOptions(context, imageName, defaultImage, imageView, options);
    }

    /**
     * 通用加载方法
     */
    private static void loadWithOptions(Context context, @Nullable String imageName, @DrawableRes int defaultImage,
                                        ImageView imageView, RequestOptions options) {

        // Passes a null listener, so the request is started without a callback.
        loadWithOptionsAndListener(context, imageName, defaultImage, imageView, options, null);

    }

    /**
     * 通用加载方法
     */
    private static void loadWithOptionsAndListener(Context context, @Nullable String imageName, @DrawableRes int defaultImage,
                                        ImageView imageView, RequestOptions options, RequestListener<Drawable> listener) {

        // A null, empty or "null" name loads the default resource with the same options, so circle
        // crops and blurs also apply to the fallback.
        if (imageName == null || TextUtils.isEmpty(imageName) || "null".equals(imageName)) {
            Glide.with(context)
                    .load(defaultImage)
                    .apply(options)
                    .into(imageView);
            return;
        }

        // 本地路径
        if (CachePathUtil.isLocalPath(imageName)) {
            // Local paths are checked before the "http" test, so they never get the API prefix or
            // any headers.
            Glide.with(context)
                    .load(imageName)
                    .apply(options)
                    .into(imageView);
            return;
        }

        String imageUrl = imageName;

        // Same expansion as loadAvatarIntoTarget: anything not starting with "http" is treated as
        // a file name under AVATAR_PATH.
        if (!imageUrl.startsWith("http")) {
            imageUrl = ServerEnvironment.INSTANCE.getApiUrl() + AVATAR_PATH + imageName;
        }

        // b. 构建 GlideUrl，并设置请求头
        // 请求头缓存为空时初始化
        ensureHeaders();

        GlideUrl glideUrl = buildGlideUrl(imageUrl);

        // The request is built first so a listener can be attached before into starts it.
        RequestBuilder<Drawable> load = Glide.with(context)
                .load(glideUrl) // 这里需要的类型是 GlideUrl
                .apply(options);

        // 添加监听器
        if (listener != null){
            load.listener(listener);
        }

        load.into(imageView);
    }


    /**
     * 阻塞线程同步加载圆圈图片
     */
    @Nullable
    @WorkerThread
    public static Bitmap loadBitmapSync(Context context, String imageName, @DrawableRes int defaultImage) {

        // Always requests a circular crop.
        return loadBitmapSyncOptional(context, imageName, defaultImage, true);

    }


    /**
     * 阻塞线程同步加载图片，可选圆形裁剪
     */
    @Nullable
    @WorkerThread
    public static Bitmap loadBitmapSyncOptional(Context context, @Nullable String imageName, @DrawableRes int defaultImage, boolean isCircle) {

        // Blocks until the image loads, as @WorkerThread marks. Glide's future get is meant to be
        // called off the main thread.
        RequestOptions options = new RequestOptions()
                .priority(Priority.LOW)
                .dontAnimate()
                .error(defaultImage)
                .placeholder(defaultImage)
                .override(320)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        // With isCircle false the 320-pixel size still applies but the image is not cropped.
        if (isCircle) {
            options.circleCrop();
        }

        // A failed load surfaces as ExecutionException, so the caller gets null rather than the
        // default image.
        Bitmap bitmap = null;
        try {
            bitmap = fetchBitmap(context, imageName, defaultImage, options);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Empty names return the default drawable converted directly without Glide, so the 320-pixel
     * size and circle crop are not applied to it.
     */
    private static Bitmap fetchBitmap(Context context, String imageName, @DrawableRes int defaultImage, RequestOptions options) throws ExecutionException, InterruptedException {

        if (imageName == null || TextUtils.isEmpty(imageName) || "null".equals(imageName)) {

            return BitmapUtil.drawableToBitmap(ResourceUtil.getDrawable(defaultImage));
        }

        String imageUrl = imageName;

        if (!imageUrl.startsWith("http")) {
            imageUrl = ServerEnvironment.INSTANCE.getApiUrl() + AVATAR_PATH + imageName;
        }

        // b. 构建 GlideUrl，并设置请求头
        // 请求头缓存为空时初始化
        ensureHeaders();

        GlideUrl glideUrl = buildGlideUrl(imageUrl);

        // submit starts the request and get blocks the calling thread until the Bitmap or a
        // failure arrives.
        return Glide.with(context)
                .asBitmap()
                .load(glideUrl) // 这里需要的类型是 GlideUrl
                .apply(options)
                .submit()
                .get();

    }

}
