package app.selmera.gift.ui.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.selmera.gift.R

/**
 * Asks for a custom gift count, starting from the count shown now. Confirm hands a positive
 * whole number to the callback; an empty or zero entry only closes the dialog.
 */
class InputGiftDialog(activity: Activity, private val current: String?) : Dialog(activity) {

    private var callback: GiftDialogCallback? = null

    fun setCallback(callback: GiftDialogCallback?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gift_dialog_input_number)
        val numberEt = findViewById<EditText>(R.id.numberEt)
        numberEt.setText(current)
        numberEt.setSelection(numberEt.text.length)
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val number = numberEt.text.toString().trim().toIntOrNull()
            if (number != null && number > 0) {
                callback?.onCustomQuantity(number.toString())
            }
            dismiss()
        }
    }
}
