/*
 * Walks the user through a report on three fixed pages: a top-level reason list, a sub-reason list
 * and a submit form. The fragments move between pages only by calling back into this activity,
 * which keeps the chosen types and, in lastPage, where Back should return. Picked media arrive
 * through onActivityResult and go to the submit page. A successful submit shows a dialog whose OK
 * button closes the screen.
 */
package app.selmera.contact.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.selmera.base.bean.RequestResult
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.base.view.ToastUtils
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.comp.base.bean.MediaBean
import app.selmera.contact.R
import app.selmera.contact.bean.ResponseReportType
import app.selmera.contact.databinding.ContactActivityReportBinding
import app.selmera.contact.mvp.model.ReportViewModel
import app.selmera.contact.mvp.ui.fragment.ReportSubmitFragment
import app.selmera.contact.mvp.ui.fragment.ReportTypeListFragment
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Contact/ReportActivity")
class ReportActivity : Base2Activity(R.layout.contact_activity_report) {

    companion object {
        /**
         * Request code checked in onActivityResult; a pick started with any other code is ignored
         * here.
         */
        const val REQUEST_PICK_MEDIA = 1121
    }

    private val binding by viewBindingActivity(ContactActivityReportBinding::bind)
    override val viewModel by viewModels<ReportViewModel>()

    /**
     * Target of the report, read from the launching intent; missing extras fall back to an empty
     * id and type 0.
     */
    private val targetId: String by activityExtraWithDefault("extra", "")
    private val targetType: Int by activityExtraWithDefault("reportType", 0)

    /**
     * The pages are built once as fields and the adapter returns these same instances, so the
     * activity can call showSubList and addPictures on them directly.
     */
    private val firstTypeFragment = ReportTypeListFragment(true)
    private val secondTypeFragment = ReportTypeListFragment()
    private val submitFragment = ReportSubmitFragment()

    /**
     * Page that Back returns to, or -1 when Back should close the activity.
     */
    private var lastPage = -1
    private var selectedMedias = arrayListOf<MediaBean>()

    var firstType: Int? = null
    var secondType: Int? = null

    override fun initView(savedInstanceState: Bundle?) {
        binding.toolbar.setLeftClickListener { onBackPressed() }

        val fragments = arrayOf<Fragment>(firstTypeFragment, secondTypeFragment, submitFragment)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = fragments.size
            override fun createFragment(position: Int) = fragments[position]
        }
        // Swiping is off, so pages change only through showSubTypes, selectType and onBackPressed;
        // a limit of 3 keeps all pages alive and holding their state.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.offscreenPageLimit = 3

        viewModel.submitResult.observe(this) { onSubmitResult(it) }
    }

    /**
     * The toast shows as soon as the request is sent, before any result comes back.
     */
    fun submitReport(reason: String, reportImages: List<String>) {
        viewModel.submitWithImages(targetType, targetId, reason, firstType, secondType, reportImages)
        ToastUtils.showRes(app.selmera.contact.R.string.report_submit)
    }

    fun showSubTypes(type: Int, subList: List<ResponseReportType>) {
        firstType = type
        secondTypeFragment.showSubList(subList)
        lastPage = 0
        binding.viewPager.setCurrentItem(1, false)
    }

    /**
     * Choosing a leaf type from page 0 records lastPage 0, so Back from the form skips the
     * sub-list.
     */
    fun selectType(isFirst: Boolean, type: Int) {
        if (isFirst) firstType = type else secondType = type
        lastPage = binding.viewPager.currentItem
        binding.viewPager.setCurrentItem(2, false)
    }

    /**
     * Positions at or past the end are ignored.
     */
    fun removeMedia(position: Int) {
        if (selectedMedias.size > position) selectedMedias.removeAt(position)
    }

    private fun onSubmitResult(result: RequestResult<String>) {
        // Only code 0 gets a response; any other result leaves the screen as it is.
        if (result.code == 0) {
            val data = result.data
            CommonDialog(this).title(R.string.contact_report_feedback_title)
                .message(R.string.contact_report_feedback_hint)
                .positiveButton(android.R.string.ok, this::onDialogOkClicked).show()
        }
    }

    private fun onDialogOkClicked(view: View) {
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Example: page 0, then sub-list, then form gives lastPage 1. Back clears secondType and
        // shows page 1, leaving lastPage 0. Back again clears both types and shows page 0, leaving
        // lastPage -1. The next Back finishes.
        if (lastPage < 0) {
            finish()
        } else {
            when (lastPage) {
                0 -> {
                    secondType = null
                    firstType = null
                }

                1 -> secondType = null
            }
            binding.viewPager.setCurrentItem(lastPage, false)
            // The previous page is assumed to be the one just before, which holds for this linear
            // three-page flow.
            lastPage = binding.viewPager.currentItem - 1
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_MEDIA && resultCode == Activity.RESULT_OK) {
            // New picks are added after earlier ones, and their uri strings are passed on to the
            // form in the same order.
            data?.getParcelableArrayListExtra<MediaBean>("medias")?.let { list ->
                selectedMedias.addAll(list)
                submitFragment.addPictures(list.map { it.uriStr })
            }
        }
    }
}
