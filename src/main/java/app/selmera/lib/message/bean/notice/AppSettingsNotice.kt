package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * App settings pushed by the server (system notice 4): versions of the downloadable resources, the
 * ad units, extra JSON (GlobalCustomNotice), common gifts, the API host table and which
 * translations are on.
 */
@Parcelize
data class AppSettingsNotice(
    var wordsAnimation: Long = 0,
    var startupPic: Long = 0,
    var callshowVersion: Long = 0,
    var avatarFrameVersion: Long = 0,
    var bubbleFrameVersion: Long = 0,
    var appSkinVersion: Long = 0,
    var chattingRecommend: Int = 0,
    var quickSentencesVersion: Long = 0,
    var adunits: String? = null,
    var extData: String? = null,
    var commonGifts: String? = null,
    var apiHost: ApiHost? = null,
    var translation: Translation? = null,
) : Parcelable {

    /** Whether text and speech translation are on. */
    @Parcelize
    data class Translation(
        var isText: Boolean = false,
        var isSpeech: Boolean = false,
    ) : Parcelable

    /** The API host, and a host per country code. */
    @Parcelize
    data class ApiHost(
        var host: String? = null,
        var lines: List<Line>? = null,
    ) : Parcelable {
        @Parcelize
        data class Line(
            var code: String? = null,
            var host: String? = null,
        ) : Parcelable
    }
}
