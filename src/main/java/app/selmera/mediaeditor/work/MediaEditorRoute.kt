package app.selmera.mediaeditor.work

import agency.AgencyMethodImpl
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.media.core.MediaConfig

@Route(path = "/MediaEditor/agency_media_editor")
class MediaEditorRoute: AgencyMethodImpl() {

    /**
     * Hands the current user's id and name to the media editor config.
     */
    override fun openUrlWithTitle(userId: String, name: String) {
        // The arguments are only stored in MediaConfig; nothing is opened here.
        MediaConfig.userId = userId
        MediaConfig.userName = name
    }
}
