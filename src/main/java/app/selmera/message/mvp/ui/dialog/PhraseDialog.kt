/*
 * Bottom sheet in the rounded-corner style whose content, the phrase list layout, is inflated in
 * init, so the layout is already set when the constructor returns.
 */
package app.selmera.message.mvp.ui.dialog

import android.content.Context

import app.selmera.base.util.EmptyViewFactory
import app.selmera.message.R

import com.google.android.material.bottomsheet.BottomSheetDialog

class PhraseDialog(context: Context) : BottomSheetDialog(context, R.style.base_BottomCornerSheetDialog) {

    init {
        setContentView(EmptyViewFactory.inflateLayout(context, R.layout.message_dialog_phrase_list))
    }

}
