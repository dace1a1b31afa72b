package app.selmera.contact.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.extension.setArgumentsFrom
import app.selmera.contact.bean.ResponseReportType
import app.selmera.contact.mvp.model.ReportViewModel
import app.selmera.contact.mvp.ui.activity.ReportActivity
import app.selmera.contact.mvp.ui.adapter.ReportTypeListAdapter

/**
 * One level of report reasons. The first level loads the reasons from the server; a reason with
 * sub-reasons opens them on the second level, any other reason goes on to the submit page.
 */
class ReportTypeListFragment(isFirst: Boolean = false) : Fragment() {
    init {
        // Kept in the arguments, so a fragment the system recreates stays on the first level.
        setArgumentsFrom("isFirst" to isFirst)
    }

    private val isFirst: Boolean by fragmentExtraWithDefault("isFirst", false)

    private val viewModel by activityViewModels<ReportViewModel>()
    private val adapter = ReportTypeListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val listView = RecyclerView(inflater.context)
        listView.layoutManager = LinearLayoutManager(inflater.context)
        listView.adapter = adapter
        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            val activity = activity as? ReportActivity ?: return@setOnItemClickListener
            val sub = item.sub
            if (isFirst && !sub.isNullOrEmpty()) {
                activity.showSubTypes(item.type, sub)
            } else {
                activity.selectType(isFirst, item.type)
            }
        }
        if (isFirst) {
            viewModel.reportTypes.observe(viewLifecycleOwner) {
                if (it.code == 0) adapter.setNewData(it.data)
            }
            viewModel.queryReportTypes()
        }
    }

    fun showSubList(subList: List<ResponseReportType>) {
        adapter.setNewData(subList)
    }
}
