package app.selmera.contact.mvp.ui.fragment

import android.os.Bundle
import android.text.InputFilter
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.contact.R
import app.selmera.contact.databinding.ContactFragmentReportBinding
import app.selmera.contact.mvp.ui.activity.ReportActivity
import app.selmera.contact.mvp.ui.adapter.ReportPictureListAdapter
import app.selmera.router.RouterNavigation

/**
 * The last page of a report: the reason text and up to nine pictures. The "add" tile opens the
 * album; the activity takes its result and hands the pictures back through addPictures.
 */
class ReportSubmitFragment : Base2Fragment(R.layout.contact_fragment_report) {

    companion object {
        private const val MAX_PICTURES = 9
        private const val MAX_REASON = 500
        private const val ADD = "add"
    }

    private val binding by viewBinding(ContactFragmentReportBinding::bind)
    private val pictureAdapter by lazy { ReportPictureListAdapter(requireContext()) }
    private val pictures: List<String> get() = pictureAdapter.data.filter { it != ADD }

    override fun initViews() {
        binding.pictureListRv.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.pictureListRv.adapter = pictureAdapter
        pictureAdapter.addData(ADD)
        pictureAdapter.setListener(object : ReportPictureListAdapter.OnPictureActionListener {
            override fun onAddClick() = openPicker()

            override fun onDeleteClick(position: Int) = removePicture(position)
        })
        binding.reasonEt.filters = arrayOf(InputFilter.LengthFilter(MAX_REASON))
        binding.reasonEt.doAfterTextChanged { updateReason() }
        binding.reportBt.setOnClickListener {
            (activity as? ReportActivity)?.submitReport(binding.reasonEt.text.toString().trim(), pictures)
        }
        updateReason()
        updatePictureCount()
    }

    private fun updateReason() {
        val length = binding.reasonEt.text?.length ?: 0
        binding.inputCountTv.text = "$length/$MAX_REASON"
        binding.reportBt.isEnabled = binding.reasonEt.text.toString().isNotBlank()
    }

    private fun updatePictureCount() {
        binding.pictureCountTv.text = getString(R.string.picture_count, pictures.size.toString())
    }

    private fun openPicker() {
        val option = Bundle()
        option.putInt("count", MAX_PICTURES - pictures.size)
        option.putBoolean("noOriginal", true)
        option.putBoolean("onlyPicture", true)
        RouterNavigation.openAlbumWithOptions(requireActivity(), ReportActivity.REQUEST_PICK_MEDIA, option)
    }

    private fun removePicture(position: Int) {
        if (position < 0 || position >= pictureAdapter.itemCount) return
        pictureAdapter.remove(position)
        (activity as? ReportActivity)?.removeMedia(position)
        if (pictureAdapter.data.lastOrNull() != ADD) pictureAdapter.addData(ADD)
        updatePictureCount()
    }

    /** New pictures go before the "add" tile, which leaves once nine pictures are in. */
    fun addPictures(uris: List<String>) {
        pictureAdapter.addData(pictures.size, uris.take(MAX_PICTURES - pictures.size))
        if (pictures.size >= MAX_PICTURES) pictureAdapter.data.indexOf(ADD).takeIf { it >= 0 }?.let { pictureAdapter.remove(it) }
        updatePictureCount()
    }
}
