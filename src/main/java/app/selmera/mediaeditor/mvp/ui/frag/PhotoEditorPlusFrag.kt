/*
 * Extends the photo editor with saving, usage reporting and a custom-emoji flow, configured from
 * fragment arguments. Rendered bitmaps go through bitmapListener to the presenter's saveBitmap,
 * and the menu dialog saves via saveImage before reporting statistics and either finishing or
 * transferring the file. A picked album image is posted as event 2032, and events 2031, 27 and 28
 * adjust the emoji selection. EventBus registration in onContentCreated is undone in
 * onDestroyView.
 */
package app.selmera.mediaeditor.mvp.ui.frag

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.bean.MediaBean
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib_agency.WorkerThreadPool
import app.selmera.mediaeditor.R
import app.selmera.mediaeditor.mvp.presenter.PhotoEditorPlusPresent
import app.selmera.mediaeditor.mvp.ui.dialog.PhotoEditorMenuDialogFrag
import app.selmera.mediaeditor.network.MediaEditorRepository
import app.selmera.mediaeditor.work.MediaStatisticsWork
import app.selmera.router.RouterNavigation
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.media.ui.view.frag.PhotoEditorFrag
import com.syralia.media.ui.widget.emoji.EmojiData
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/MediaEditor/PhotoEditorPlusFrag")
class PhotoEditorPlusFrag : PhotoEditorFrag() {

    /**
     * Each argument falls back to its default when arguments are null, and being lazy is read once
     * and then kept.
     */
    private val operate: Int by lazy { arguments?.getInt("operate", 0) ?: 0 }
    private val tagParam by lazy { arguments?.getString("tag") ?: "" }
    private val original by lazy { arguments?.getBoolean("original", false) ?: false }
    private val saveState by lazy { arguments?.getInt("saveState", 0) ?: 0 }
    private val effectsClassTypeId by lazy { arguments?.getLong("effectsClassTypeId") ?: 0L }
    private val effectsId by lazy { arguments?.getLong("effectsId") ?: 0L }

    private val presentPlus by lazy { PhotoEditorPlusPresent(this) }
    /**
     * Passed to every save call in this class; nothing here changes it from JPEG.
     */
    private var compressFormat = Bitmap.CompressFormat.JPEG


    private fun setDefaultIcon() {
        setGifIcon(R.drawable.message_ic_gifs_default)
    }

    companion object {
        private const val REQUEST_FINISH = 1
        private const val REQUEST_PICK_MEDIA = 2
    }

    private fun finishWithOk() {
        hostActivity.setResult(Activity.RESULT_OK)
        hostActivity.finish()
    }

    /**
     * Prop use is reported only when effectsClassTypeId and effectsId are both above 0. The
     * primary frame is reported only when its id and classId are both above 0, and a null frame
     * gives 0 and is skipped. Any non-null secondary frame is always reported.
     */
    fun reportStatistics() {
        if (effectsClassTypeId > 0 && effectsId > 0) {
            MediaStatisticsWork.enqueuePropUse(effectsId)
        }

        val frameId = presenter.primaryFrame?.id ?: 0L
        val classId = presenter.primaryFrame?.classId ?: 0L
        if (classId > 0 && frameId > 0) {
            MediaStatisticsWork.enqueueFrame(frameId)
        }

        presenter.secondaryFrame?.let {
            // Subscribed on the API executor with no result or error handler, so nothing here
            // waits on it.
            MediaEditorRepository.api.reportFilterStatis(2, it.id)
                .subscribeOn(Schedulers.from(WorkerThreadPool.API_REQUEST_EXECUTOR))
                .subscribe()
        }
    }

    override fun onContentCreated(savedInstanceState: Bundle?) {
        super.onContentCreated(savedInstanceState)
        EventBusHelper.register(this)
        setInputHintText(R.string.photo_editor_input_text)
        setFinishText(if (operate == 2) R.string.media_ui_next else R.string.media_ui_finish)
        setDefaultIcon()

        bitmapListener = { bitmap ->
            presentPlus.saveBitmap(bitmap, operate, saveState, original, compressFormat)
        }
    }

    fun returnResult(uri: Uri, filePath: String) {
        val activity = hostActivity
        val intent = Intent()
        intent.putExtra("tag", tagParam)
        intent.putExtra("mediaType", "image/*")
        intent.putExtra("imageUri", uri)
        intent.putExtra("path", filePath)
        activity.setResult(Activity.RESULT_OK, intent)
        hostActivity.finish()
    }

    fun showTranSaveMenu(bitmap: Bitmap?) {
        val frag = PhotoEditorMenuDialogFrag(hostActivity)
        // This path reports statistics, then finishes with RESULT_OK and no result data.
        frag.saveCallback = {
            presentPlus.saveImage(bitmap, true, original, format = compressFormat) { _, _ ->
                reportStatistics()
                finishWithOk()
            }
        }
        // Saves with isSaveDCIM false, then hands the saved path to transfer with type 1 instead
        // of finishing here.
        frag.sendContactCallback = {
            presentPlus.saveImage(bitmap, isOriginal = original, isSaveDCIM = false, format = compressFormat) { filePath, _ ->
                reportStatistics()
                presentPlus.transfer(filePath, activity = hostActivity, type = 1)
            }
        }
        frag.showInHostActivity()
    }

    /**
     * Opens the album limited to one picture; the choice comes back in onActivityResult as
     * REQUEST_PICK_MEDIA.
     */
    override fun onEmojiDialogDismiss() {
        val bundle = Bundle().apply {
            putInt("count", 1)
            putBoolean("isOne", true)
            putBoolean("onlyPicture", true)
        }
        RouterNavigation.openAlbumWithOptions(
            hostActivity,
            REQUEST_PICK_MEDIA, bundle
        )
    }

    override fun onEmojiSelected(emojiData: EmojiData) {
        // Id -3 only calls isEditing; any other id has its icon path stored as a custom emoji.
        if (emojiData.id == -3L) {
            isEditing()
        } else {
            DatabaseManager.getMessageRepository().addCustomEmoji(emojiData.iconPath, 0)
        }
    }

    /**
     * Operate 3 or 4 asks for frame ids 5 and 2; every other value gives null.
     */
    override fun getExtraFrameIds(): List<Int>? {
        if(operate == 4 || operate == 3) {
            return listOf(5, 2);
        }
        return null;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any REQUEST_FINISH result finishes the host with
        // RESULT_OK.
        when (requestCode) {
            REQUEST_FINISH -> finishWithOk()
            REQUEST_PICK_MEDIA -> {
                val medias = data?.getParcelableArrayListExtra<MediaBean>("medias")
                // Null data, and so a null medias list, also leads to the failure toast.
                if (medias.isNullOrEmpty() || medias[0] == null) {
                    ToastUtils.showRes(R.string.media_editor_failure)
                    return
                }
                // Only the first picked item's path is posted.
                EventBusHelper.postEvent(2032, medias[0].path)
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateProgress(event: EventBusHelper.EventMessage) {
        val key = event.key
        // Key 2031 passes 1 to updateEmojiSelection, and keys 27 and 28 pass -1. Other keys are
        // ignored.
        if (key == 2031 || 27 == key || 28 == key) {
            updateEmojiSelection(if (key == 2031) 1 else -1)
        }
    }

}
