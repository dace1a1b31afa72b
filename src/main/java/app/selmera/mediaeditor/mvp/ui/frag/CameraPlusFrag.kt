/*
 * Camera screen that routes each capture according to the launching arguments. onContentCreated
 * configures the base CameraFrag from the lazy argument fields and installs callbacks. A photo or
 * video then goes to a cropper, a photo or video editor, or straight back to the caller.
 * onActivityResult forwards the editor's or cropper's result to the host activity and finishes it,
 * so the camera closes once editing or cropping returns.
 */
package app.selmera.mediaeditor.mvp.ui.frag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.selmera.base.view.ToastUtils
import app.selmera.mediaeditor.R
import app.selmera.mediaeditor.mvp.presenter.CameraPlusPresent
import app.selmera.router.RouterNavigation
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.media.core.bean.VideoEditor
import com.syralia.media.core.camera.CameraType
import com.syralia.media.ui.view.frag.CameraFrag

@Route(path = "/MediaEditor/CameraPlusFrag")
class CameraPlusFrag: CameraFrag() {

    /**
     * Selects the capture route below; when the arguments or the key are missing, the value is 1,
     * which falls to the editor branches.
     */
    private val operate by lazy {
        arguments?.getInt("operate", 1) ?: 1
    }

    private val style by lazy {
        arguments?.getInt("style", 0) ?: 0
    }

    /**
     * Read only by isPhotoMenuAllowed, which is true just for the value 4.
     */
    @Deprecated("相册功能已删除, 换成影集功能")
    private val albumDataStyle: Int by lazy {
        arguments?.getInt("albumDataStyle", 0) ?: 0
    }

    /**
     * A value of 0 switches to the front camera; any other value keeps the base default.
     */
    private val cameraType by lazy {
        arguments?.getInt("cameraType", 1) ?: 1
    }

    /**
     * Passed as is to whichever editor is opened.
     */
    private val saveState by lazy {
        arguments?.getInt("saveState", 0) ?: 0
    }

    private val presentPlus by lazy {
        CameraPlusPresent(this)
    }

    override fun isPhotoMenuAllowed(): Boolean {
        return albumDataStyle == 4
    }

    /**
     * Builds a new list holding 0 on each read.
     */
    override val hiddenMenuIds: List<Int> get() {
        return mutableListOf(0)
    }

    override fun onContentCreated(savedInstanceState: Bundle?) {
        super.onContentCreated(savedInstanceState)
        if (cameraType == 0) {
            cameraType2 = CameraType.FRONT
        }
        entryType = 1
        menuStyle = presentPlus.convertType(style)
        // After 500 ms the menu scrolls to index 1 when style is 2, otherwise to index 0.
        rootView.postDelayed({
            scrollMenuTo(if (2 == style) 1 else 0)
        }, 500)
        onMusicPath = {
            ToastUtils.showRes(R.string.media_editor_failure_record_max)
        }
        onEditError = {
            ToastUtils.showRes(R.string.media_editor_failure_retry)
        }
        onRecordTooShort = {
            ToastUtils.showRes(R.string.camera_record_video_sort)
        }
        // An operate of 3 or 4 opens a cropper with the cached file, and 6 returns the cached
        // path. Any other value, such as the default 1, opens the full photo editor with the
        // photo's path and the sticker frame ids, which are -1 when no frame is set.
        onPhotoTaken = {
            when (operate) {
                3 -> RouterNavigation.openCropPhoto(
                    hostActivity,
                    REQUEST_CROP_PHOTO,
                    presenter.cacheFile?.absolutePath,
                    it
                )
                4 -> RouterNavigation.openCropPhotoScreen(
                    hostActivity,
                    REQUEST_CROP_SCREEN,
                    presenter.cacheFile?.absolutePath,
                    it
                )
                // Hand the captured photo back to the caller instead of opening an editor
                6 -> {
                    val data = Intent()
                    data.putExtra("path", presenter.cacheFile?.absolutePath)
                    hostActivity.setResult(Activity.RESULT_OK, data)
                    hostActivity.finish()
                }
                else -> RouterNavigation.openPhotoEditorFull(
                    operate,
                    it?.photoFilePath,
                    null,
                    null,
                    hostActivity,
                    REQUEST_EDIT_PHOTO,
                    true,
                    saveState,
                    presenter.stickerFrame?.classId ?: -1,
                    presenter.stickerFrame?.id ?: -1,
                    it
                )
            }
        }
        // An operate of 6 returns the recorded file path at once. Otherwise the path, speed and
        // audio name go into a VideoEditor for the video editor.
        onEffectSelected = { filePath, speed, audioName ->
            if (operate == 6) {
                val data = Intent()
                data.putExtra("path", filePath)
                hostActivity.setResult(Activity.RESULT_OK, data)
                hostActivity.finish()
            } else {
                val editor = VideoEditor(
                    true, presenter.stickerFrame?.path,
                    filePath, speed, audioName,
                    speedValue
                )
                RouterNavigation.openVideoEditor(
                    hostActivity, REQUEST_EDIT_VIDEO, null,
                    operate, saveState,
                    presenter.stickerFrame?.classId ?: -1,
                    presenter.stickerFrame?.id ?: -1, editor
                )
            }
        }
    }

    /**
     * Other request codes are ignored here, and the camera stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_EDIT_VIDEO || requestCode == REQUEST_EDIT_PHOTO) {
            hostActivity.setResult(resultCode, data)
            hostActivity.finish()
        } else if (requestCode == REQUEST_CROP_SCREEN || requestCode == REQUEST_CROP_PHOTO) {
            // The cropper's cropPath is copied to the path key that the operate 6 route also uses;
            // with null data the host receives only the result code.
            val cropPath = data?.getStringExtra("cropPath")
            data?.putExtra("path", cropPath)
            hostActivity.setResult(resultCode, data)
            hostActivity.finish()
        }
    }

    /**
     * The four codes differ so onActivityResult can tell the launched screens apart.
     */
    companion object {
        private const val REQUEST_EDIT_VIDEO = 2
        private const val REQUEST_EDIT_PHOTO = 3
        private const val REQUEST_CROP_SCREEN = 4
        private const val REQUEST_CROP_PHOTO = 5
    }

}
