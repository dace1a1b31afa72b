/*
 * Camera presenter built on the shared photo and video presenter, given a new EmojiPanelPresenter,
 * and adding only a type normaliser.
 */
package app.selmera.mediaeditor.mvp.presenter

import app.selmera.mediaeditor.mvp.ui.frag.CameraPlusFrag
import mvp.emoji.panel.EmojiPanelPresenter

class CameraPlusPresent(private val viewPlus: CameraPlusFrag) : PhotoVideoPresent(viewPlus, EmojiPanelPresenter()) {

    // Types 1 and 2 are kept, every other type maps to 0
    fun convertType(type:Int):Int{
        // For example, 5 or -1 both return 0.
        return when (type) {
            1 -> {
                1
            }
            2 -> {
                2
            }
           else -> {
                0
            }
        }
    }

}
