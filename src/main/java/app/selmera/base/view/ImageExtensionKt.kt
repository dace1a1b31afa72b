/*
 * Loads images into ImageViews through Glide, and can also download an image to a local file or
 * look up Glide's disk cache for a URL. Each public ImageView extension is a preset that forwards
 * to the private loadImage. loadImage turns its flags into a list of bitmap transformations and
 * request options, and maps the data to a load target. It then starts one display request (GIF,
 * Bitmap or Drawable) and, if isFile is set, a separate background file download.
 * getCachedImagePath and diskCacheKey rebuild the cache file name from a URL string without
 * starting a request.
 */
@file:JvmName("ImageExtensionKt")

package app.selmera.base.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import app.selmera.base.R
import app.selmera.base.network.RequestHeadInterceptor
import app.selmera.base.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.EmptySignature
import com.bumptech.glide.util.Util
import java.io.File
import java.security.MessageDigest
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.io.NoSuchFileException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 加载头像（设置背景图和失败图）
 * @param url 图片来源（String/Uri/File 等）
 * @param cornerRadius 圆角半径（默认 -1 表示圆形）
 */
fun ImageView.loadAvatar(
    url: Any?,
    cornerRadius: Int = -1,
    placeholder: Int = R.drawable.default_avatar
) = loadImage(corner = cornerRadius, backGround = placeholder, error = placeholder, data = url)

/**
 * 统一的图片加载实现：接收者为 ImageView 时显示到控件，isFile 为 true 时另行下载为文件
 */
@SuppressLint("CheckResult")
private fun Any.loadImage(
    backGround: Int = 0,
    placeholder: Int = 0,
    error: Int = placeholder,
    scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP,
    inSideError: Boolean = false,
    data: Any? = null,
    corner: Int = SpanUtils.dpToPx(6),
    cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL,
    gif: Boolean = false,
    imgBitMap: Boolean = false,
    isFile: Boolean = false,
    callbackFile: ((File) -> Unit)? = null,
    fail: ((Exception?) -> Unit)? = null,
    callback: ((Any) -> Unit)? = null,
    blur: Int? = null,
    sampling: Int = 1,
    overlayColor: Int? = null,
    width: Int? = null,
    height: Int? = null
) {
    // A receiver that is neither a Context nor an ImageView makes the next line return, so nothing
    // loads; imageView stays null when the receiver is a plain Context.
    val imageView = this as? ImageView
    val context = (this as? Context) ?: (imageView ?: return).context
    if (backGround != 0) imageView?.setBackgroundResource(backGround)

    // Transformations run in list order: the scale crop first, then corner shaping, blur and
    // colour overlay. For example, loadAvatar's defaults give [CenterCrop, CircleCrop].
    val transformations = mutableListOf<Transformation<Bitmap>>().apply {
        add(
            when (scaleType) {
                ImageView.ScaleType.FIT_CENTER -> FitCenter()
                ImageView.ScaleType.CENTER_INSIDE -> CenterInside()
                else -> CenterCrop()
            }
        )
        // A positive corner rounds the chosen corners, -1 crops to a circle, and 0 or any other
        // negative value adds no corner shaping.
        if (corner > 0) add(RoundedCornersTransformation(corner, 0, cornerType))
        if (corner == -1) add(CircleCrop())
        blur?.let { add(BlurTransformation(it, sampling)) }
        overlayColor?.let { add(ColorFilterTransformation(it)) }
    }

    // The default for error is the placeholder argument, so callers that pass only placeholder
    // also get it as the error drawable.
    val requestOptions = RequestOptions()
        .transform(*transformations.toTypedArray())
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(error)

    // Wraps the caller's fail callback. When inSideError is set, the view switches to
    // CENTER_INSIDE first, so the error image is not cropped.
    val onFail: (Exception?) -> Unit = { exception ->
        if (inSideError) (this as? ImageView)?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        fail?.invoke(exception)
    }
    // Strings starting with "http" are wrapped in a GlideUrl that carries the shared request
    // headers. An empty string, null, or an unsupported type such as a Bitmap falls back to the
    // placeholder resource, or to "" when placeholder is 0.
    val loadObject = when (data) {
        is Int -> data
        is Uri -> data
        is String -> if(data.isEmpty()) null else if(data.startsWith("http")) GlideUrl(data, headers) else data
        is File -> data
        else -> null
    } ?: (if (placeholder != 0) placeholder else "")

    val activity = (context as? Activity)
    // Returns before any request starts for a finishing or destroyed Activity, which also skips
    // the file download below.
    if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
    if (this is ImageView) {
        when {
            gif -> {
                val builder = Glide.with(context).asGif().listener(
                    CallbackRequestListener(onFail, { r -> callback?.invoke(r) })
                )
                // The size is overridden only when both dimensions are given and non-negative;
                // otherwise Glide sizes the image to the target view.
                if (width != null && width >= 0 && height != null && height >= 0) {
                    builder.override(width, height)
                }

                builder.load(loadObject)
                    .apply(requestOptions)
                    .into(this)
            }

            imgBitMap -> {
                val builder = Glide.with(context).asBitmap()
                    .listener(
                        CallbackRequestListener(onFail, { r -> callback?.invoke(r) })
                    )
                if (width != null && width >= 0 && height != null && height >= 0) {
                    builder.override(width, height)
                }
                builder.load(loadObject)
                    .apply(requestOptions)
                    .into(this)
            }

            else -> {
                val builder = Glide.with(context).asDrawable()
                    .listener(
                        CallbackRequestListener(
                            onFail,
                            { r -> callback?.invoke(r) })
                    )
                if (width != null && width >= 0 && height != null && height >= 0) {
                    builder.override(width, height)
                }
                builder.load(loadObject).apply(requestOptions)
                    .into(this)
            }
        }
    }

    // This runs apart from the display branch above, so an ImageView receiver with isFile set both
    // shows the image and downloads it. The file request does not apply requestOptions, so no
    // transformations are used.
    if (isFile) {
        CoroutineScope(EmptyCoroutineContext).launch(Dispatchers.IO) {
            try {
                val builder = Glide.with(context).asFile()
                if (width != null && width >= 0 && height != null && height >= 0) {
                    builder.override(width, height)
                }
                // submit().get() blocks until the file is ready, which is why this runs on
                // Dispatchers.IO.
                val file = builder
                    .load(loadObject)
                    .submit()
                    .get()
                // Callbacks are posted to the main thread. A zero-length file is reported through
                // onFail with NoSuchFileException instead of being passed to callbackFile.
                withContext(Dispatchers.Main) {
                    if (file.length() > 0) callbackFile?.invoke(file)
                    else onFail(NoSuchFileException(file))
                }
            } catch (e: Exception) {
                // Any exception thrown by get(), including a load failure, reaches onFail on the
                // main thread.
                withContext(Dispatchers.Main) { onFail(e) }
            }
        }
    }
}


/**
 * 通用加载函数，支持多种加载方式和配置
 * @param placeholder 加载失败时显示的图片
 * @param blur 模糊参数，null表示不使用模糊
 * @param sampling 模糊时的采样率，默认1
 * @param overlayColor 覆盖颜色，null表示不使用
 * @param type 加载方式：1 为 Bitmap，2 为 GIF，3 为文件，其他为 Drawable
 * @param fail 失败回调
 * @param callback 成功回调，type 为 3 时回调下载的文件
 */
fun ImageView.loadWithType(
    url: Any?,
    placeholder: Int = R.drawable.img_tulie,
    blur: Int? = null,
    sampling: Int = 1,
    overlayColor: Int? = null,
    type: Int = 0,
    width: Int? = null,
    height: Int? = null,
    fail: ((Exception?) -> Unit)? = null,
    callback: ((Any) -> Unit)? = null,
    ){

    // Type 3 still goes through the Drawable display branch, because gif and imgBitMap are both
    // false. Its callback receives only the downloaded File, not the display result. corner = 0
    // disables rounding.
    loadImage(
        data = url,
        corner = 0,
        error = placeholder,
        gif = type == 2,
        imgBitMap = type == 1,
        isFile = type == 3,
        blur = blur,
        sampling = sampling,
        overlayColor = overlayColor,
        callback = if(type == 3) null else callback,
        callbackFile = if(type != 3) null else fun(file: File) { callback?.invoke(file) },
        fail = fail,
        width = width,
        height = height
    )

}

/**
 * 加载礼物图标，失败时使用默认图
 */
fun ImageView.loadGiftIcon(url: String?){
    // CENTER_INSIDE with no corner shows the icon whole. When the load fails, the gift background
    // drawable is shown.
    loadImage(
        error = R.drawable.icon_gift_bg,
        placeholder = 0,
        corner = 0,
        scaleType = ImageView.ScaleType.CENTER_INSIDE,
        data = url
    )
}

/**
 * 加载带圆角的头像，带背景和错误时使用默认图
 */
fun ImageView.loadCornerAvatar(url: String?){
    // The background drawable stays behind the image. On failure, the error avatar is shown with
    // CENTER_INSIDE, and the corners are rounded by 10dp.
    loadImage(
        backGround = R.drawable.default_avatar_cor10_f7f7fc,
        error = R.drawable.default_avatar_no_background,
        inSideError = true,
        data = url,
        corner = SpanUtils.dpToPx(10)
    )
}

/**
 * 加载GIF图片
 */
fun ImageView.loadGif(url: Any?){
    // Uses loadImage's defaults: CenterCrop, 6dp rounding on all corners, and no placeholder or
    // error image.
    loadImage(
        data = url,
        gif = true
    )
}

/**
 * 加载普通图片
 */
fun ImageView.loadPlain(url: String?){
    // Gets the same defaults as loadGif but as a Drawable request: CenterCrop with 6dp rounded
    // corners.
    loadImage(
        data = url
    )
}

/**
 * 检查指定URL是否有缓存，返回缓存文件路径，若无缓存返回null
 */
fun getCachedImagePath(context: Context, url: String?): String? {
    // The result is a path only when the cache file exists and is non-empty; a null URL or a
    // failed key computation yields null.
    if (url == null) return null
    val key = diskCacheKey(url) ?: return null
    // image_manager_disk_cache is Glide's default internal disk cache folder under the app cache
    // directory.
    val cacheFile = File(context.cacheDir, "image_manager_disk_cache/$key")
    return if (cacheFile.exists() && cacheFile.length() > 0) cacheFile.absolutePath else null
}

/**
 * 计算Glide缓存key
 * 参考 Glide 内部逻辑生成 key
 */
fun diskCacheKey(url: String): String? {
    // Any exception, for example from creating the GlideUrl or getting the digest, returns null
    // instead of a key.
    return try {
        val messageDigest = MessageDigest.getInstance("SHA-256")

        // 构造 Glide 缓存签名
        val signature = EmptySignature.obtain()

        // 将 url 用 GlideUrl 包装
        val glideUrl = GlideUrl(url)

        // 更新摘要，生成key
        signature.updateDiskCacheKey(messageDigest)
        // The digest takes the empty signature's bytes first, then the URL's, and that order
        // determines the resulting hash.
        glideUrl.updateDiskCacheKey(messageDigest)

        val hash = Util.sha256BytesToHex(messageDigest.digest())
        // 实际磁盘缓存文件名通常带 .0 后缀
        "$hash.0"
    } catch (e: Exception) {
        null
    }
}

/**
 * Loads with FIT_CENTER by default and no corner shaping. The placeholder is used as the error
 * drawable and as the load target when url cannot be used.
 */
fun ImageView.loadScaled(
    url: Any?,
    scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
    gif: Boolean = false,
    isFile: Boolean = false,
    placeholder: Int = 0,
    callback: ((Any) -> Unit)? = null,
    callbackFile: ((File) -> Unit)? = null,
) {
    loadImage(
        data = url,
        corner = 0,
        scaleType = scaleType,
        placeholder = placeholder,
        gif = gif,
        isFile = isFile,
        callback = callback,
        callbackFile = callbackFile,
    )
}

/** 预定义 Header */
private val headers = LazyHeaders.Builder()
    .addHeader("Referer", "https://app.example/")
    .addHeader("User-Agent", RequestHeadInterceptor.USER_AGENT)
    .addHeader("Content-Type", "image/*")
    .build()
