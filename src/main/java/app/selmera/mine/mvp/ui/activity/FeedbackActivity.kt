/*
 * A feedback screen where the user selects one option tag, writes text of up to 1000 characters,
 * optionally enters an email and attaches up to nine album pictures. The picture grid holds path
 * strings with an "add" placeholder tile at the end, and removals by position are mirrored in
 * selectedMedias. Submitting with pictures calls the view model's upload first, and the
 * uploadedUrls observer then submits with the returned URLs. Submitting without pictures posts the
 * text directly. A successful result shows a dialog whose confirm button finishes the activity.
 */
package app.selmera.mine.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.selmera.base.mvp.ui.activity.BaseActivity
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.base.util.SoftKeyboardFixerForFullscreen
import app.selmera.base.util.UploadImageUtil
import app.selmera.base.view.ToastUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.bean.MediaBean
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivityFeedbackBinding
import app.selmera.mine.mvp.ui.adapter.FeedbackImagesAdapter
import app.selmera.mine.mvp.ui.adapter.FeedbackOptionsAdapter
import app.selmera.mine.viewmodel.FeedbackViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import kotlin.math.min
import app.selmera.router.RouterNavigation

/**
 * 需求：意见反馈
 */
@Route(path = "/Mine/FeedbackActivity")
class FeedbackActivity : BaseActivity<MvpContracts.BasePresenter2<*, *>>() {

    override fun getPageName() = this::class.java.simpleName
    override fun getPageType() = R.layout.mine_activity_feedback
    private val binding by viewBinding(MineActivityFeedbackBinding::bind)

    private val viewModel by viewModels<FeedbackViewModel>()
    private val tagAdapter by lazy { FeedbackOptionsAdapter() }
    /**
     * The grid adapter calls openPicker when the "add" tile is used and remove(position) when a
     * picture is deleted.
     */
    private val picAdapter by lazy {
        FeedbackImagesAdapter(
            ::openPicker, { remove(it) }
        )
    }

    // 选中的媒体信息
    private val selectedMedias = ArrayList<MediaBean>()

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        // The submit button is hidden while the listener reports true and shown again on false.
        SoftKeyboardFixerForFullscreen.addKeyboardListener(this) {
            binding.submitBt.visibility = if (it) View.GONE else View.VISIBLE
        }

        binding.tagListRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.tagListRv.adapter = tagAdapter

        binding.picListRv.layoutManager = GridLayoutManager(this, 3)
        binding.picListRv.adapter = picAdapter
        // 图片列表加号
        picAdapter.addData("add")

        binding.contentEt.run {
            // The input filter caps text at 1000 characters, and the counter below clamps to the
            // same limit. For example, empty text shows "0/1000" and leaves the submit button
            // disabled at half opacity.
            filters = arrayOf(InputFilter.LengthFilter(1000))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val length = min(s?.length ?: 0, 1000)
                    binding.contentCountTv.text = "$length/1000"
                    binding.submitBt.run {
                        alpha = if (length > 0) 1f else 0.5f
                        isEnabled = length > 0
                    }
                }

            })
        }
        // On touch down, the parent is asked not to intercept, so the multi-line field can scroll
        // inside a scrolling parent. The request is released on up or cancel, and returning false
        // still lets the EditText handle the event.
        binding.contentEt.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> view.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        binding.submitBt.setOnClickListener {
            submitFeedback()
        }

        // Only a response with code 0 fills the tag list, so on failure the list stays empty and
        // submission cannot pick a tag.
        viewModel.optionsData.observe(this) { handler ->
            if (handler.code == 0) {
                tagAdapter.setNewData(handler.data)
            }
        }
        viewModel.progress.observe(this) {
            binding.progressbar.progress = it
        }
        // This observer is the second half of submission when pictures exist. A null or empty URL
        // list ends the flow, and the error toast shows only if UploadImageUtil.isUploading is
        // still true.
        viewModel.uploadedUrls.observe(this) {
            binding.progressLl.visibility = View.GONE
            if (it.isNullOrEmpty()) {
                if (UploadImageUtil.isUploading) {
                    ToastUtils.showRes(R.string.login_image_upload_error)
                }
                return@observe
            }

            // Without a selected tag, nothing is submitted and the user gets no feedback.
            val tagId = tagAdapter.data.firstOrNull { entry -> entry.isSelected }?.id ?: return@observe
            viewModel.submit(
                    tagId,
                    binding.emailEt.text.toString(),
                    binding.contentEt.text.toString(),
                    it
            )
        }
        binding.cancelTv.setOnClickListener { viewModel.resetUploader() }
        viewModel.submitData.observe(this) {
            if (it.code == 0) {
                CommonDialog(this)
                    .hideCancelButton().setContent(R.string.feedback_success_tip)
                    .setConfirmText(R.string.mine_good_text).setOnConfirmListener { finish() }
                    .show()
            }
        }
        viewModel.queryFeedbackOptions()
    }

    private fun submitFeedback() {
        val picList = ArrayList<String>()
        picAdapter.data.forEach {
            if (it == "add") {
                return@forEach
            }
            picList.add(it)
        }
        // The tag check runs before any upload starts, so no pictures are uploaded when no tag is
        // selected.
        val tagId = tagAdapter.data.firstOrNull { it.isSelected }?.id ?: return
        if (picList.isNotEmpty()) {
            binding.progressLl.visibility = View.VISIBLE
            viewModel.upload(picList)
        } else {
            viewModel.submit(
                    tagId,
                    binding.emailEt.text.toString(),
                    binding.contentEt.text.toString()
            )
        }
    }

    fun openPicker() {
        val bundle = Bundle()
        // itemCount includes the "add" tile. For example, three pictures plus the tile give 4
        // items, so 9 - 4 + 1 = 6 more pictures may be picked.
        bundle.putInt("count", 9 - picAdapter.itemCount + 1)
        bundle.putBoolean("noOriginal", true)
        bundle.putBoolean("onlyPicture", true)
        // Request code 11011 must match the check in onActivityResult.
        RouterNavigation.openAlbumWithOptions(this, 11011, bundle)
    }

    fun remove(position: Int) {
        // Positions outside the adapter's range are ignored.
        if (position < 0 || position > picAdapter.itemCount - 1) {
            return
        }

        picAdapter.remove(position)
        val picCount = picAdapter.data.filter { it != "add" }.size
        binding.pictureCountTv.text = getString(R.string.picture_count, picCount)

        // 数组可能为空，if 需要判断
        if (selectedMedias.size > position) {
            selectedMedias.removeAt(position)
        }
        // The "add" tile is appended again only when the last item is not already the tile. For
        // example, removing one picture from a full grid of nine leaves eight pictures and
        // restores the tile.
        if (picAdapter.itemCount > 0 && "add" == picAdapter.data[picAdapter.itemCount - 1]) {
            return
        }
        picAdapter.addData("add")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11011 && resultCode == Activity.RESULT_OK && data != null) {
            // Picked media arrive under the "medias" extra, and their uriStr values become the
            // grid paths.
            val temp = data.getParcelableArrayListExtra<MediaBean>("medias")
            if (temp != null) {
                selectedMedias.addAll(temp)
                val picList = ArrayList<String>(temp.size)
                temp.forEach {
                    picList.add(it.uriStr)
                }
                addPictures(picList)

            }
        }
    }

    fun addPictures(picPaths: List<String>) {
        // New paths go in at the front, ahead of the existing pictures and the tile. If the list
        // then exceeds nine items, the last item is dropped. For example, eight pictures plus the
        // tile, plus one new picture, gives 10 items, so the tile is removed and nine pictures
        // remain.
        picAdapter.addData(0, picPaths)
        if (picAdapter.itemCount > 9) {
            picAdapter.remove(picAdapter.itemCount - 1)
        }

        // The count shown excludes the "add" tile.
        val picCount = picAdapter.data.filter { it != "add" }.size
        binding.pictureCountTv.text = getString(R.string.picture_count, picCount)
    }


}
