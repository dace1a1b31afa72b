/*
 * Groups CommonWordsItem lists by message kind (text, image, video, audio), each nullable.
 */
package app.selmera.mine.bean.response

data class CommonWords(
    var textMsgs: List<CommonWordsItem>? = null,
    var imageMsgs: List<CommonWordsItem>? = null,
    var videoMsgs: List<CommonWordsItem>? = null,
    var audioMsgs: List<CommonWordsItem>? = null
)
