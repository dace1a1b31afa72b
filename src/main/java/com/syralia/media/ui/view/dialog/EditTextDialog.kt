/*
 * A full-screen dialog for writing a caption. The user types text, picks a color and chooses one
 * of three alignments, and the finish menu renders a mirrored copy of the input into a bitmap.
 * That bitmap goes to onDoneListener together with the trimmed text, the picker's color and the
 * gravity. Callers set text, color and gravity, and onCreate reads them to preselect the color,
 * the alignment button and the initial content. A text watcher, the color listener and the
 * alignment buttons keep the snapshot EditText matched to the visible one, so the bitmap shows
 * what the user sees.
 */
package com.syralia.media.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.syralia.ext.bindClick
import com.syralia.ext.captureBitmap
import com.syralia.ext.recycle
import com.syralia.ext.release
import com.syralia.ext.setFocus
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.widget.ColorPickerView
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.ColorItem
import com.syralia.media.ui.model.PhotoEditorModel
import com.syralia.media.ui.widget.TitleView
import com.syralia.utils.ResourceLoader

class EditTextDialog(context: Context) : Dialog(context, R.style.media_ui_PhotoEditorTextDialog) {
    private val navBarView by lazy { findViewById<TitleView>(R.id.media_ui_editor_text_nav_bar) }
    private val editText by lazy { findViewById<EditText>(R.id.media_ui_editor_text_content) }
    // Mirrors editText; it is rendered to a bitmap when editing is done.
    private val editTextSnapshot by lazy { findViewById<EditText>(R.id.media_ui_editor_text_content_snapshot) }
    private val rightView by lazy { findViewById<ImageView>(R.id.media_ui_editor_text_right) }
    private val leftView by lazy { findViewById<ImageView>(R.id.media_ui_editor_text_left) }
    private val centerView by lazy { findViewById<ImageView>(R.id.media_ui_editor_text_center) }
    private val colorView by lazy { findViewById<ColorPickerView>(R.id.media_ui_editor_text_color_view) }

    /**
     * Used whenever color is null, both here and in onCreate.
     */
    private val defaultColor = ResourceLoader.getColor(R.color.media_ui_cl_f26339)

    /**
     * Receives the trimmed text, colorView.color, the gravity (CENTER_HORIZONTAL when null) and
     * the captured bitmap, which onDone has already checked is not null.
     */
    var onDoneListener: ((String, Int, Int, Bitmap?) -> Unit)? = null
    /**
     * show posts this on editText, and dismiss removes it so it cannot run after a dismiss that
     * comes within the 100 ms delay.
     */
    private val updateRunnable = Runnable {
        editText.setFocus(true)
        editText.release()
    }

    /**
     * text, color and gravity are only read in onCreate, which a Dialog runs once, so they must be
     * set before the first show.
     */
    var text: String? = ""
    var color: Int? = defaultColor
    var gravity: Int? = Gravity.CENTER_HORIZONTAL

    override fun dismiss() {
        super.dismiss()
        editText.removeCallbacks(updateRunnable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_ui_dialog_photo_editor_text)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        initNavBar()

        // Each alignment button marks itself selected and applies one gravity to the stored value
        // and to both EditTexts, keeping the snapshot laid out like the input.
        rightView.bindClick {
            selectGravityView(this)
            gravity = Gravity.END
            editText.gravity = Gravity.END
            editTextSnapshot.gravity = Gravity.END
        }

        leftView.bindClick {
            selectGravityView(this)
            gravity = Gravity.START
            editText.gravity = Gravity.START
            editTextSnapshot.gravity = Gravity.START
        }

        centerView.bindClick {
            selectGravityView(this)
            gravity = Gravity.CENTER_HORIZONTAL
            editText.gravity = Gravity.CENTER_HORIZONTAL
            editTextSnapshot.gravity = Gravity.CENTER_HORIZONTAL
        }

        // The palette is the TEXT_COLOR items' colors with one more color appended at the end.
        colorView.setColorsList(PhotoEditorModel.createColors(ColorItem.TEXT_COLOR).let {
            val list = it.map { item -> item.color }.toMutableList()
            list.add(ResourceLoader.getColor(R.color.media_ui_cl_0000ff))
            list
        })
        val selectColor = color ?: defaultColor
        colorView.setSelectDefaultColor(selectColor)
        colorView.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onReset() {
            }

            override fun onStartTrackingTouch(view: ColorPickerView?) {
            }

            override fun onStopTrackingTouch(view: ColorPickerView?) {
            }

            // This only recolors the two EditTexts; onDone reads the final choice back from
            // colorView.color rather than from the color property.
            override fun onColorChanged(view: ColorPickerView?, color: Int) {
                editText.setTextColor(color)
                editTextSnapshot.setTextColor(color)
            }
        })

        // Any gravity other than START or END, null included, preselects the center button.
        val gravityView = when (gravity) {
            Gravity.START -> {
                leftView
            }
            Gravity.END -> {
                rightView
            }
            else -> {
                centerView
            }
        }
        selectGravityView(gravityView)

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit is copied into the snapshot, so it always holds the same text as the
            // input.
            override fun afterTextChanged(s: Editable?) {
                editTextSnapshot.setText(s.toString())
            }
        })
        editText.setTextColor(selectColor)
        // The hint shares the selected color, so an empty field previews it too.
        editText.setHintTextColor(selectColor)
        editText.gravity = gravity ?: Gravity.CENTER_HORIZONTAL
        editText.setText(text)
        // Puts the cursor after any preset text; it is skipped for empty text.
        if (editText.length() > 0) {
            editText.setSelection(editText.length())
        }
        editTextSnapshot.setTextColor(selectColor)
        editTextSnapshot.gravity = gravity ?: Gravity.CENTER_HORIZONTAL
    }

    override fun show() {
        super.show()
        // The 100 ms delay lets the dialog finish showing before updateRunnable runs.
        editText?.postDelayed(updateRunnable, 100)
    }

    private fun initNavBar() {
        navBarView.setBackResource(null)
        navBarView.setBackText(R.string.media_ui_cancel, -1, 14f)
        navBarView.onClickBack = { dismiss() }
        navBarView.setMenuVisible(true)
        navBarView.setMenuText(
            R.string.media_ui_finish,
            ResourceLoader.getColor(R.color.media_ui_cl_F43579),
            14f
        )
        // post queues onDone for a later pass of the UI thread, so the capture happens after
        // recycle has returned.
        navBarView.onClickMenu = {
            editTextSnapshot.recycle()
            editTextSnapshot.post { onDone() }
        }
        navBarView.setLineVisible(false)
    }

    private fun onDone() {
        // A null bitmap shows a failure message. A text that trims to empty, such as "   ", shows
        // an input prompt and the dialog stays open. Only a non-empty text calls the listener and
        // dismisses.
        editTextSnapshot.captureBitmap { bitmap ->
            if (bitmap == null) {
                MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_operation_failed)
            } else {
                val text = editText.text.toString().trim()
                if (text.isEmpty()) {
                    MediaConfig.messageHandler?.showMessage(ResourceLoader.getString(R.string.media_ui_photo_editor_input_content))
                } else {
                    onDoneListener?.invoke(text, colorView.color, gravity ?: Gravity.CENTER_HORIZONTAL, bitmap)
                    dismiss()
                }
            }
        }
    }

    /**
     * Clears all three alignment buttons, then selects the one given, so exactly one stays
     * selected.
     */
    private fun selectGravityView(selectView: View) {
        rightView.isSelected = false
        leftView.isSelected = false
        centerView.isSelected = false
        selectView.isSelected = true
    }
}
