/*
 * Lets the user type a short text, showing its trimmed length against 50 and enabling the
 * toolbar's right action only while that trimmed text is non-empty. The right action sends the
 * trimmed text to the view model's save, and a successful save result sets RESULT_OK and closes
 * the screen. initView wires the toolbar, the text watcher and the save observer, and refreshes
 * the count once before any typing.
 */
package app.selmera.mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.view.ToastUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivityCommonMessageEditTextBinding
import app.selmera.mine.viewmodel.CommonMessageEditTextViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.release
import kotlinx.coroutines.delay

@Route(path = "/Mine/TextMessageActivity")
class TextMessageActivity : Base2Activity(R.layout.mine_activity_common_message_edit_text) {
    private val binding by viewBinding(MineActivityCommonMessageEditTextBinding::bind)
    override val viewModel by viewModels<CommonMessageEditTextViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        binding.toolbar.apply {
            setRightTextColors(R.color.base_text_333333, R.color.base_text_999999)
            setRightTextClickListener { v -> onConfirmClick(v) }
        }
        // The watcher only fires on later edits, so this call sets the first counter text and
        // toolbar state, including for any preset text.
        updateTextCount()
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateTextCount()
            }
        })
        // This observer is the only path that closes the screen after a save.
        viewModel.saveResult.observe(this, Observer(::onSaveResult))
        // Short delay after resuming before acting on the input field
        lifecycleScope.launchWhenResumed {
            delay(300)
            binding.editText.release()
        }
    }

    private fun onConfirmClick(v: View?) {
        submitContent()
    }

    private fun onSaveResult(success: Boolean) {
        // A failed save leaves the screen open with the typed text kept.
        if (!success) return
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun submitContent() {
        // Trimming makes whitespace-only input count as empty, so "  hi " is saved as "hi".
        val content = binding.editText.text.trim()
        // When the trimmed text is empty, a prompt is shown and save is not called.
        if (content.isEmpty()) {
            ToastUtils.showRes(R.string.photo_editor_input_content)
            return
        }
        viewModel.save(content.toString())
    }

    @SuppressLint("SetTextI18n")
    private fun updateTextCount() {
        // Uses the same trimmed length as the submit check: " ab " shows "2/50" and enables the
        // action, while "   " shows "0/50" and disables it.
        val count = binding.editText.text.trim().length
        binding.tvCount.text = "$count/50"
        binding.toolbar.setRightEnabled(count > 0)
    }
}
