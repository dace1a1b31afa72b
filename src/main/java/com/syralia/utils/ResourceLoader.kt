/*
 * Loads strings, colors, assets, bitmaps and image bounds through a context that LocaleManager
 * rebuilds on every access. Asset copying recurses: copyAssetsDir lists one level and passes each
 * entry to copyAssetFile, which streams files out through MediaFileUtils and calls back into
 * copyAssetsDir for anything it cannot open. Bitmap helpers either read only bounds with
 * inJustDecodeBounds or, in decodeSampledBitmap, read bounds first and then decode with a computed
 * inSampleSize on the same Options. Content-resolver access, screen density and the raw-resource
 * package name use AppContextHolder's context directly.
 */
package com.syralia.utils

import android.content.ContentResolver
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.AnyRes
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.syralia.helper.LocaleManager
import java.io.File
import java.io.InputStream

object ResourceLoader {
    /**
     * A getter, not a stored value: each access calls LocaleManager.createLocalizedContext again,
     * so every lookup below works on a newly created context.
     */
    private val context: Context get() = LocaleManager.createLocalizedContext(AppContextHolder.getAppContext())

    /**
     * Zero is the id Android uses for no resource; getIdentifier in getResourceId also returns 0
     * when nothing matches.
     */
    @AnyRes
    const val emptyResId = 0

    /**
     * 判断是否为文件
     *
     * @param assetsFilePath 源文件或文件夹路径
     * @return true为文件 false为文件夹
     */
    private fun canOpenAsset(assetsFilePath: String): Boolean {
        // AssetManager.open succeeds only for files, so a directory path, like a missing one,
        // lands in the catch and yields false.
        val stream = try {
            context.assets.open(assetsFilePath)
        } catch (e: Exception) {
            return false
        }
        try {
            stream.close()
        } catch (e: Exception) {
            // 关闭失败不影响判断结果
        }
        return true
    }

    /**
     * 复制文件
     *
     * @param assetsFilePath 源文件路径
     * @param saveDirPath    保存路径
     * @param fileName       文件名
     */
    private fun copyAssetFile(assetsFilePath: String, saveDirPath: String, fileName: String) {
        // Anything that cannot be opened is treated as a directory and copied recursively into
        // saveDirPath/fileName; that nested call passes no matches, so filtering applies only at
        // the top level.
        when (canOpenAsset(assetsFilePath)) {
            true -> {
                val inputStream = context.assets.open(assetsFilePath)
                val outFileAbsolutePath = File(saveDirPath, fileName).absolutePath
                MediaFileUtils.saveStreamToFile(inputStream, outFileAbsolutePath)
            }
            else -> copyAssetsDir(assetsFilePath, "$saveDirPath${File.separator}$fileName")
        }
    }

    /**
     * 复制文件
     *
     * @param matches 待复制文件集合
     * @param saveDirPath 保存路径
     */
    fun copyAssets(saveDirPath: String?, matches: List<String>? = null) {
        copyAssetsDir("", saveDirPath, matches)
    }

    /**
     * 复制指定路径下的文件夹
     *
     * @param sourceDirPath 源文件或文件夹路径
     * @param saveDirPath 保存路径
     * @param matches 待复制文件集合
     */
    fun copyAssetsDir(sourceDirPath: String, saveDirPath: String?, matches: List<String>? = null) {
        // A null target copies nothing, and a null listing also stops here before any directory is
        // created.
        if (saveDirPath == null) return
        val assets = context.assets.list(sourceDirPath) ?: return
        File(saveDirPath).mkdirs()
        // Builds asset-relative paths: at the root (empty sourceDirPath) names stay bare, deeper
        // levels join parent and name, e.g. listing "fonts" with entry "a.ttf" gives
        // "fonts/a.ttf".
        val result = assets.map { if (sourceDirPath == "") it else sourceDirPath + File.separator + it }
        // zip only walks full path and bare name together; matches is checked against the bare
        // name, so copyAssets(dir, listOf("fonts")) copies the whole fonts subtree to dir/fonts
        // and skips every other root entry.
        result.zip(assets) { res, fileName ->
            if (null != matches && matches.contains(fileName).not()) return@zip
            copyAssetFile(res, saveDirPath, fileName)
        }
    }

    fun saveAssetToFile(fileName: String, savePath: String): Boolean {
        return MediaFileUtils.saveStreamToFile(context.assets.open(fileName), savePath)
    }

    fun loadAnimation(@AnimRes id: Int) = AnimationUtils.loadAnimation(context, id)

    /**
     * 加载assets中指定文件名称的资源
     *
     */
    fun decodeAssetBitmap(
        fileName: String,
        width: Int = DimensionUtils.dpToPxInt(35),
        height: Int = DimensionUtils.dpToPxInt(35),
    ): Bitmap? {
        // Declares the asset as 480 dpi and the target as the device density, so decoding first
        // scales by densityDpi/480 (a 96px asset becomes 64px at 320 dpi) before
        // createScaledBitmap forces the final width and height.
        val options = BitmapFactory.Options()
        return context.assets.open(fileName).use {
            options.run {
                inDensity = 480
                inScreenDensity = AppContextHolder.getAppContext().resources.displayMetrics.densityDpi
                inTargetDensity = AppContextHolder.getAppContext().resources.displayMetrics.densityDpi
            }
            // A stream that does not decode yields null and skips scaling; use closes the asset
            // stream in either case.
            BitmapFactory.decodeStream(it, null, options)?.let { bitmap ->
                Bitmap.createScaledBitmap(bitmap, width, height, true)
            }
        }
    }

    val assetUriPrefix: String
        get() = "file:///android_asset/"

    /**
     * A null fileName is interpolated as the text "null"; the default empty name returns the bare
     * prefix.
     */
    fun getAssetUri(fileName: String? = "") = "$assetUriPrefix$fileName"

    /**
     * 获取assets下指定文件名称的文件的所有文本
     *
     */
    fun readAssetText(fileName: String): String? {
        // Reads in one call into a buffer sized by available() and decodes it as UTF-8, Kotlin's
        // default for String(ByteArray); a missing asset throws rather than returning null.
        return context.resources.assets.open(fileName).use {
            val size = it.available()
            val buffer = ByteArray(size).also { b -> it.read(b) }
            String(buffer)
        }
    }

    fun decodeResourceBitmap(@DrawableRes id: Int, config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap? {
        val options = BitmapFactory.Options().apply {
            inPreferredConfig = config
        }
        return BitmapFactory.decodeResource(context.resources, id, options)
    }

    fun decodeResourceWithOptions(@DrawableRes id: Int, options: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeResource(context.resources, id, options)
    }

    /**
     * 适用用本地准备待加载的资源
     */
    fun decodeSampledBitmap(
        path: String?,
        options: BitmapFactory.Options,
        width: Int? = null,
        height: Int? = null,
        isLimitMax: Boolean = false
    ): Bitmap? {
        path ?: return null
        if (File(path).exists().not()) return null
        // Sampling runs only when both sizes are given and positive; otherwise the caller's
        // options decode the full image as they are.
        if ((width != null) && (width > 0) && (height != null) && (height > 0)) {
            // The first pass fills only outWidth and outHeight, which calculateInSampleSize then
            // reads from these same options.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            options.inSampleSize = if (isLimitMax) {
                // With isLimitMax the requested size is first passed through
                // BitmapUtils.calculateFitSize and the sample size is computed against its result.
                val size = BitmapUtils.calculateFitSize(width, height)
                BitmapUtils.calculateInSampleSize(options, size.width, size.height)
            }
            else {
                BitmapUtils.calculateInSampleSize(options, width, height)
            }
            options.inJustDecodeBounds = false
            // Disabling density scaling keeps the second pass at the sampled pixel size; these
            // settings remain on the caller's Options object afterwards.
            options.inScaled = false
        }
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * 依据大小要求返回符合限定条件的bitmap
     *
     * @param path        目标bitmap路径
     * @param width       目标宽
     * @param height      目标高
     * @param config      色彩因子
     * @param isLimitMax  是否继续对图片进行尺寸限制, true则继续限制图片尺寸
     */
    fun decodeFileBitmap(
        path: String?,
        width: Int? = null,
        height: Int? = null,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888,
        isLimitMax: Boolean = false
    ): Bitmap? {
        val options = BitmapFactory.Options().apply {
            inPreferredConfig = config
        }
        return decodeSampledBitmap(path, options, width, height, isLimitMax)
    }

    fun getResourceBounds(@DrawableRes id: Int): BitmapFactory.Options {
        return BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            BitmapFactory.decodeResource(context.resources, id, this)
        }
    }

    /**
     * Opens a stream on uri: null when the resolver gives none or cannot open it (a missing file,
     * a revoked permission), and the error is printed.
     */
    fun openUriStream(resolver: ContentResolver?, uri: Uri): InputStream? = try {
        resolver?.openInputStream(uri)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * 获取uri对应图片的宽, 高, 等信息
     *
     * @return BitmapFactory.Options
     */
    fun getUriBounds(uri: Uri?): BitmapFactory.Options? {
        uri ?: return null
        // Returns null when the resolver gives no stream or cannot open one. The stream is closed
        // after the bounds are read.
        return openUriStream(AppContextHolder.getAppContext().contentResolver, uri)?.use {
            BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                BitmapFactory.decodeStream(it, null, this)
            }
        }
    }

    /**
     * 获取指定路径文件的宽, 高, 等信息
     */
    fun getFileBounds(filePath: File?) : BitmapFactory.Options = readFileBounds(filePath?.absolutePath ?: "")

    /**
     * 获取指定路径文件的宽, 高, 等信息
     */
    fun readFileBounds(filePath: String, isFitRate : Boolean = false) : BitmapFactory.Options {
        // For a null file getFileBounds passes an empty path; the decode then fails and
        // BitmapFactory leaves both sizes at -1.
        return BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, this)

            // For example, a 4000x3000 file tagged ROTATE_90 reports 3000x4000, matching the
            // upright image.
            if (isFitRate) {
                // 如果图片被旋转，这里需要交换宽高，方便计算宽高比
                when (getExifOrientation(filePath)) {
                    ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_270 -> {
                        val t = outWidth
                        outWidth = outHeight
                        outHeight = t
                    }
                }
            }
        }
    }

    /**
     * 获取uri对应图片的宽, 高, 等信息
     *
     * @return BitmapFactory.Options
     */
    fun getUriBoundsWithContext(context: Context?, uri: Uri?): BitmapFactory.Options? {
        context ?: return null
        uri ?: return null
        return openUriStream(context.contentResolver, uri)?.use {
            BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                BitmapFactory.decodeStream(it, null, this)
            }
        }
    }

    fun getColor(@ColorRes id: Int) = ContextCompat.getColor(context, id)

    fun getColorStateList(@ColorRes id: Int): ColorStateList? {
        return ContextCompat.getColorStateList(context, id)
    }

    fun getDimension(@DimenRes id: Int) = context.resources.getDimension(id)

    fun getDimensionPixelOffset(@DimenRes id: Int) = context.resources.getDimensionPixelOffset(id)

    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /**
     * Looks up the name within this package, using type.text as the resource type name.
     */
    fun getResourceId(name: String, type: ResType) = context.resources.getIdentifier(name, type.text, context.packageName)

    /**
     * 获取图片Orientation属性
     *
     * @param filePath 文件路径
     */
    fun getExifOrientation(filePath: String) : Int {
        // Any failure to read EXIF is printed and reported as ORIENTATION_NORMAL, the same value a
        // file without an orientation tag gives.
        return try {
            val exifInterface = ExifInterface(filePath)
            exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (exception : Exception) {
            exception.printStackTrace()
            ExifInterface.ORIENTATION_NORMAL
        }
    }

    /**
     * 获取图片需要旋转方向
     *
     * @param filePath 文件路径
     */
    fun getRotationDegrees(filePath: String) : Int {
        // Unlike getExifOrientation, exceptions from ExifInterface are not caught and reach the
        // caller; flipped or transposed orientations map to 0.
        val exifOrientation = ExifInterface(filePath)
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    fun getIntArray(@ArrayRes id: Int): IntArray = context.resources.getIntArray(id)

    fun getNinePatch(@DrawableRes id: Int): NinePatch? {
        // Decodes with ARGB_8888 and wraps the bitmap with its own nine-patch chunk; null when the
        // resource does not decode.
        return decodeResourceBitmap(id)?.let {
            return NinePatch(it, it.ninePatchChunk, null)
        }
    }

    fun openRawResource(@RawRes id: Int): InputStream = context.resources.openRawResource(id)

    fun getRawResourceUriString(@RawRes id: Int): String = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${AppContextHolder.getAppContext().packageName}/$id"

    fun getRawResourceUri(@RawRes id: Int) = Uri.parse(getRawResourceUriString(id))

    fun getString(@StringRes id: Int): String = context.getString(id)

    /**
     * Member extensions of this object: callable only inside ResourceLoader or within a scope such
     * as with(ResourceLoader).
     */
    fun @receiver:StringRes Int.resString(): String = getString(this)

    val @receiver:ColorRes Int.resColor: Int get() = getColor(this)

    fun getStringArray(@ArrayRes id: Int): Array<String> = context.resources.getStringArray(id)

    /**
     * 获取ta后进行一些操作，之后会进行回收处理
     *
     */
    fun obtainTypedArray(@ArrayRes id: Int, block: (TypedArray.() -> Unit)? = null): TypedArray {
        // With a block, the array is recycled right after the block and still returned, so callers
        // must not read it afterwards; without a block the caller owns it and must recycle it.
        return context.resources.obtainTypedArray(id).apply {
            if (block != null) {
                block(this)
                recycle()
            }
        }
    }
}
