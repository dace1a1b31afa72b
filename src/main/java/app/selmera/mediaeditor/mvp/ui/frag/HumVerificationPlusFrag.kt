/*
 * Extends the human-verification screen by setting its callbacks: edit errors and too-short
 * recordings show toasts, and a selected effect's file opens in the video player under
 * REQUEST_CODE_VERIFY. When the player returns RESULT_OK, its result is handed to the host
 * activity, which then finishes.
 */
package app.selmera.mediaeditor.mvp.ui.frag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.selmera.base.view.ToastUtils
import app.selmera.mediaeditor.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.media.ui.MediaNavigator
import com.syralia.media.ui.view.frag.HumanVerificationFrag

@Route(path = "/MediaEditor/HumVerificationPlusFrag")
class HumVerificationPlusFrag : HumanVerificationFrag() {

    companion object {
        const val REQUEST_CODE_VERIFY = 1
    }

    override fun onContentCreated(savedInstanceState: Bundle?) {
        super.onContentCreated(savedInstanceState)
        onEditError = {
            ToastUtils.showRes(R.string.media_editor_failure_retry)
        }

        onRecordTooShort = {
            ToastUtils.showRes(R.string.camera_record_video_sort)
        }

        onEffectSelected = { filePath, _, _ ->
            MediaNavigator.openVideoPlayer(hostActivity, filePath, REQUEST_CODE_VERIFY)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results return early, so the host activity stays open.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_VERIFY -> {
                // The player's result Intent is passed on unchanged to whoever started the host
                // activity.
                hostActivity.setResult(resultCode, data)
                hostActivity.finish()
            }
        }
    }
}
