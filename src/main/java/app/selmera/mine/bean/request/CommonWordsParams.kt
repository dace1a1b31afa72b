/*
 * Builds request payloads for saved common phrases by wrapping one CommonWordsExt item as JSON,
 * tagging it with a media type code and setting isFree per type. The text and audio builders pass
 * true and the image and video builders pass false.
 */
package app.selmera.mine.bean.request

import app.selmera.lib.base.util.GsonUtils
import app.selmera.mine.bean.response.CommonWordsExt

data class CommonWordsParams(var type: Int,
                             var ext: String? = null,
                             var isFree: Boolean = false) {
    companion object {
        //1文本 2图片 3视频 4音频
        const val TYPE_TEXT = 1
        const val TYPE_IMAGE = 2
        const val TYPE_VIDEO = 3
        const val TYPE_AUDIO = 4

        /**
         * Wraps the single item in a one-element list, so ext holds a JSON array rather than a
         * bare object. isFree defaults to false when omitted.
         */
        fun build(type: Int, item: CommonWordsExt, isFree: Boolean = false): CommonWordsParams {
            return CommonWordsParams(
                type,
                GsonUtils.toJson(listOf<CommonWordsExt>(item)),
                isFree
            )
        }

        fun buildText(item: CommonWordsExt): CommonWordsParams {
            return build(TYPE_TEXT, item, true)
        }

        fun buildImage(item: CommonWordsExt): CommonWordsParams {
            return build(TYPE_IMAGE, item, false)
        }

        fun buildVideo(item: CommonWordsExt): CommonWordsParams {
            return build(TYPE_VIDEO, item, false)
        }

        fun buildAudio(item: CommonWordsExt): CommonWordsParams {
            return build(TYPE_AUDIO, item, true)
        }
    }
}
