/*
 * Starts the media module's activities for a result. Each open method builds an explicit Intent
 * with its own extras and hands it to startInterceptedActivity. That method first offers the
 * intent to every registered interceptor, then merges in an optional caller Bundle, then starts
 * the activity. Interceptors sit in a process-wide map keyed by the lambda's hashCode, so the key
 * returned by addInterceptor, or the same lambda, removes one. Only openAlbum and openVideoAlbum
 * pass a caller bundle.
 */
package com.syralia.media.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.syralia.media.core.bean.Album
import com.syralia.media.core.bean.Media
import com.syralia.media.ui.bean.VideoAlbum
import com.syralia.media.ui.view.activity.AlbumActivity
import com.syralia.media.ui.view.activity.AlbumPreview2Activity
import com.syralia.media.ui.view.activity.AlbumPreviewActivity
import com.syralia.media.ui.view.activity.CutAudioActivity
import com.syralia.media.ui.view.activity.MediaActivity
import com.syralia.media.ui.view.activity.VideoAlbumActivity
import com.syralia.media.ui.view.activity.VideoAlbumPreviewActivity
import com.syralia.media.ui.view.activity.VideoPlayerActivity
import com.syralia.utils.LogUtils

/**
 * 该类专用于存放媒体端相关页面
 */
object MediaNavigator {

    const val COMMON_BUNDLE_KEY = "common_bundle"

    /**
     * mutableMapOf gives a LinkedHashMap, so interceptors run in the order they were added, and
     * re-adding an existing key keeps its first position.
     */
    private val interceptors = mutableMapOf<Int, (Intent?) -> Boolean>()

    /**
     * 添加一个拦截器，返回其key
     */
    fun addInterceptor(interceptor: (Intent?) -> Boolean): Int {
        // Two interceptors with equal hashCodes share a key, so adding the second replaces the
        // first.
        val key = interceptor.hashCode()
        interceptors[key] = interceptor
        return key
    }

    fun removeInterceptorByKey(key: Int) {
        interceptors.remove(key)
    }

    fun removeInterceptor(interceptor: (Intent?) -> Boolean) {
        // Removal goes through the hashCode, so it only finds an entry whose interceptor had the
        // same hashCode when it was added.
        removeInterceptorByKey(interceptor.hashCode())
    }

    private fun startInterceptedActivity(
        context: Context,
        requestCode: Int,
        intent: Intent?,
        bundle: Bundle?
    ) {
        // Interceptors see the intent before the caller's bundle is merged in; one returning true stops the launch.
        interceptors.entries.forEach {
            // forEach is inline, so this return leaves startInterceptedActivity itself. The
            // remaining interceptors are skipped, and nothing is launched.
            if (it.value.invoke(intent)) return
        }
        //这里做一次重复key检查
        bundle?.keySet()?.forEach {
            // A duplicate key only logs a warning, and putExtras below then overwrites the open
            // method's value. For example, a bundle holding param_max_select_count replaces the
            // maxSelectCount given to openAlbum.
            if (intent?.extras?.containsKey(it) == true) {
                LogUtils.logWarning("附加信息key：${it} 与主流程参数重复，覆盖该值")
            }
        }
        // The bundle is merged only when both it and the intent are non-null. The launch that
        // follows requires the context to be an Activity, because it is cast before
        // startActivityForResult.
        if (null != bundle && null != intent) {
            intent.putExtras(bundle)
        }
        (context as Activity).startActivityForResult(intent, requestCode)
    }

    /**
     * 打开相册
     * @param context Context in current context,easy as TextView.getContext
     * @param maxSelectCount the max number to select
     * @param tag tag to identified the function of results
     * @param requestCode use int-requestCode to start for result
     * @param bundle extra data
     * @param defaultSelectData the default selected data
     */
    fun openAlbum(
        context: Context,
        maxSelectCount: Int = 9,
        defaultSelectData: ArrayList<String>? = null,
        tag: Parcelable? = null,
        requestCode: Int = 0,
        bundle: Bundle? = null
    ) {
        // tag and defaultSelectData may be null, yet putExtra still stores their keys, so a caller
        // bundle using those keys triggers the duplicate warning.
        val intent = Intent(context, AlbumActivity::class.java)
        intent.putExtra("param_tag", tag)
        intent.putExtra("param_max_select_count", maxSelectCount)
        intent.putStringArrayListExtra("param_default_select_data", defaultSelectData)
        startInterceptedActivity(context, requestCode, intent, bundle)
    }


    /**
     * 预览选中的媒体文件，支持编辑及添加文件
     * @param context Context in current context,easy as TextView.getContext
     * @param selectData select data
     * @param operate operate passed to [AlbumPreview2Activity]
     * @param requestCode use int-requestCode to start for result
     * @param maxSelectCount the max number to select
     */
    fun openAlbumPreview2(
        context: Context,
        selectData: List<Album?>?,
        position: Int = 0,
        bucketId: String? = null,
        operate: Int = 0,
        maxSelectCount: Int = 9,
        requestCode: Int = 0
    ) {
        val list = arrayListOf<Album>()
        // A null selectData leaves the list empty. Otherwise every element is copied as-is,
        // because the generic cast is not checked at runtime.
        selectData?.let { list.addAll(it as Collection<Album>) }
        val intent = Intent(context, AlbumPreview2Activity::class.java)
        intent.putParcelableArrayListExtra("param_data", list)
        intent.putExtra("param_position", position)
        intent.putExtra("params_bucket_Id", bucketId)
        intent.putExtra("param_operate", operate)
        intent.putExtra("param_max_select_count", maxSelectCount)
        // No caller bundle is passed, so interceptors and the launched page see only the extras
        // set above.
        startInterceptedActivity(context, requestCode, intent, null)
    }

    /**
     * 预览选中的媒体文件
     * @param context Context in current context,easy as TextView.getContext
     * @param selectData select data
     * @param operate operate passed to [com.syralia.media.ui.view.activity.AlbumPreviewActivity]
     * @param requestCode use int-requestCode to start for result
     * @param maxSelectCount the max number to select
     */
    fun openAlbumPreview(
        context: Context,
        selectData: List<Album?>?,
        position: Int = 0,
        bucketId: String? = null,
        operate: Int = 0,
        maxSelectCount: Int = 9,
        requestCode: Int = 0
    ) {
        // Builds the same extras as openAlbumPreview2, and differs only in the target activity.
        val list = arrayListOf<Album>()
        selectData?.let { list.addAll(it as Collection<Album>) }
        val intent = Intent(context, AlbumPreviewActivity::class.java)
        intent.putParcelableArrayListExtra("param_data", list)
        intent.putExtra("param_position", position)
        intent.putExtra("params_bucket_Id", bucketId)
        intent.putExtra("param_operate", operate)
        intent.putExtra("param_max_select_count", maxSelectCount)
        startInterceptedActivity(context, requestCode, intent, null)
    }

    /**
     * 音频剪切页
     */
    fun openCutAudio(
        context: Context,
        requestCode: Int = 0,
        media: Media? = null
    ) {
        val intent = Intent(context, CutAudioActivity::class.java)
        intent.putExtra("param_media", media)
        startInterceptedActivity(context, requestCode, intent, null)
    }

    /**
     * 打开媒体页
     */
    fun openMedia(
        context: Context,
        requestCode: Int = 0,
        media: Media? = null,
        categoryId: String? = null,
        categoryName: String? = null
    ) {
        // Runs before the intent is built and before the interceptors, so the page controller is
        // notified even when an interceptor then blocks the launch.
        MediaUiRegistry.pageController?.onOpenMedia()
        val intent = Intent(context, MediaActivity::class.java)
        intent.putExtra("param_media", media)
        intent.putExtra("param_category_id", categoryId)
        intent.putExtra("param_category_name", categoryName)
        startInterceptedActivity(context, requestCode, intent, null)
    }

    /**
     * 打开视频作为SVGA素材入口
     */
    fun openVideoAlbum(context: Context, requestCode: Int = 0, bundle: Bundle? = null) {
        // Sets no extras of its own, so everything the page receives comes from the optional
        // caller bundle.
        val intent = Intent(context, VideoAlbumActivity::class.java)
        startInterceptedActivity(context, requestCode, intent, bundle)
    }

    /**
     * 视频切帧
     */
    fun openVideoAlbumPreview(context: Context,
                              requestCode: Int = 0,
                              source:VideoAlbum?,
                              albumData: List<Album>,
                              svgaImageCount: Int = 0,
                              confirmText :String? = null) {
        val list = arrayListOf<Album>()
        // The copy gives an ArrayList, so the putExtra call below resolves to its Serializable
        // overload, unlike the parcelable-list calls in the preview methods.
        list.addAll(albumData)
        val intent = Intent(context, VideoAlbumPreviewActivity::class.java)
        intent.putExtra("param_image_data", list)
        intent.putExtra("param_svga_source", source)
        intent.putExtra("param_svga_image_count", svgaImageCount)
        intent.putExtra("param_confirm_text", confirmText)
        startInterceptedActivity(context, requestCode, intent, null)
    }

    /**
     * 视频播放
     */
    fun openVideoPlayer(context: Context, source:String?, requestCode:Int = 0) {
        val intent = Intent(context, VideoPlayerActivity::class.java)
        // A null source still writes the key, and no caller bundle is merged.
        intent.putExtra("param_file_source", source)
        startInterceptedActivity(context, requestCode, intent, null)
    }
}
