/*
 * Shows a list of official events and handles taps on them. A tap on an event with status 2 only
 * shows a finished tip. Any other tap stores the event in pendingEvents under its row position and
 * asks the view model for the event's status. Replies arrive on statusUpdates as a Triple of
 * status, URL and position. onStatusUpdate then shows a tip, removes a cancelled row or opens the
 * URL.
 */
package app.selmera.message.mvp.ui.activity

import android.net.Uri
import android.view.View
import androidx.activity.viewModels
import app.selmera.base.bean.RequestResult
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.util.DeepLinkRouter
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.ToastUtils
import app.selmera.message.R
import app.selmera.message.bean.OfficialEvent
import app.selmera.message.mvp.model.OfficialEventViewModel
import app.selmera.message.mvp.ui.adapter.OfficialEventAdapter
import app.selmera.router.RouterNavigation

class OfficialEventListActivity : BaseListWithSearchKtActivity<OfficialEvent.Event>() {

    override val viewModel by viewModels<OfficialEventViewModel>()

    override val adapter by lazy { OfficialEventAdapter() }

    /**
     * Clicked events keyed by the row position passed to queryEventStatus; a second tap on the
     * same row before its reply replaces the earlier entry.
     */
    private val pendingEvents = mutableMapOf<Int, OfficialEvent.Event>()

    override fun isMultiSelect(): Boolean = true

    override fun initData() {
        toolbar.setTitleRes(R.string.official_event)
        setSearchShown(false)
        // Opening the screen resets the stored new-event count to 0.
        AppPreferences.getInstance().newEventCount = 0
        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))
        listHelper.setFailView(EmptyViewFactory.createFailedView(this) {
            onRetryClick(it)
        })
        listHelper.setDecoration(R.color.base_gray_f5f5f5)

        listHelper.setOnItemClick { event: OfficialEvent.Event, position: Int ->
            if (event.status == 2) {
                ToastUtils.showRes(R.string.event_finish_tip)
            } else {
                pendingEvents[position] = event
                viewModel.queryEventStatus(event.id, event.actUrl, position)
            }
            // The row is marked read and redrawn in both branches, including for finished events.
            adapter.data[position].isRead = true
            adapter.notifyItemChanged(position)
        }

        viewModel.events.observe(this) { result ->
            onEventsLoaded(result)
        }

        viewModel.statusUpdates.observe(this) { triple ->
            onStatusUpdate(triple)
        }
    }

    /**
     * isFirst is ignored, so first loads, retries and refreshes all request the whole list.
     */
    override fun queryData(isFirst: Boolean) {
        viewModel.queryEventList()
    }

    private fun onRetryClick(it: View) {
        queryData()
    }

    private fun onEventsLoaded(result: RequestResult<List<OfficialEvent.Event>>) {
        if (result.code == 0) {
            listHelper.setData(result.data)
        }
        // Any non-zero code shows the fail view, and its retry reloads through queryData.
        if (result.code != 0) {
            when (result.code) {
                else -> {
                    listHelper.showLoadFailed()
                }
            }
        }
    }

    private fun onStatusUpdate(triple: Triple<Int, String, Int>) {
        // The entry is removed for every status, so the map holds only taps still awaiting a
        // reply.
        val clicked = pendingEvents.remove(triple.third)
        when (triple.first) {
            2 -> ToastUtils.showRes(R.string.event_finish_tip)
            3 -> {
                ToastUtils.showRes(R.string.event_cancel_tip)
                // A cancelled event is removed at the row where that event now sits.
                val index = adapter.data.indexOfFirst { it.id == clicked?.id }
                if (clicked != null && index >= 0) {
                    adapter.remove(index)
                }
            }
            else -> {
                // A URL starting with woya goes to the in-app deep-link router; any other string,
                // such as an https link, opens in the browser.
                if (triple.second.startsWith("woya")) {
                    DeepLinkRouter.handleUri(Uri.parse(triple.second))
                } else {
                    RouterNavigation.openBrowserUrl(triple.second)
                }
            }
        }
    }
}
