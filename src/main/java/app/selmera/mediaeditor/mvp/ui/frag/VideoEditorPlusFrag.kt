package app.selmera.mediaeditor.mvp.ui.frag

import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.media.core.bean.VideoEditor
import com.syralia.media.ui.view.frag.VideoEditorFrag

@Route(path = "/MediaEditor/VideoEditorPlusFrag")
class VideoEditorPlusFrag : VideoEditorFrag() {

    /**
     * openVideoEditor sends the editor data as "param_video_editor"; openVideoEditorFull sends none.
     */
    private val editorData by lazy { arguments?.getParcelable<VideoEditor>("param_video_editor") }

    fun getVideoEditor(): VideoEditor? = editorData

    fun handleBack() {
        hostActivity.finish()
    }
}
