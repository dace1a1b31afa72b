/*
 * Text common-message view model that only adds a 30-length text limit constant.
 */
package app.selmera.mine.viewmodel

class CommonMessageTextViewModel: BaseCommonMessageViewModel() {

    companion object {
        const val MAX_TEXT_LENGTH = 30
    }

}
