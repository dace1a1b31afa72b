/*
 * Audio message view model that keeps a selected position and message, with a page size of six.
 */
package app.selmera.mine.viewmodel

import app.selmera.base.bean.CommonMessage

class CommonMessageAudioViewModel : BaseCommonMessageViewModel() {

    var position: Int? = null
    var currentMessage: CommonMessage? = null

    companion object {
        const val PAGE_SIZE = 6
    }
}
