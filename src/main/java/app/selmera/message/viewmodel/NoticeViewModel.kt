/*
 * Fetches system notices from the server one page at a time, stores each one in the local note
 * repository and publishes the page through LiveData. It also reads unread notices from the
 * repository before or after a timestamp. The offset is shared state: each response replaces it,
 * later load-more calls stop when it is null or empty, and the consumed-report sends the offset
 * that the latest response just stored.
 */
package app.selmera.message.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.request.RequestOffsetLimit
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.util.DeepLinkRouter
import app.selmera.base.util.ServerTimeHelper
import app.selmera.database.DatabaseManager
import app.selmera.message.bean.request.RequestReportNotice
import app.selmera.message.bean.response.ResponseSystemNotice
import app.selmera.message.network.MessageServices
import kotlinx.coroutines.launch
import app.selmera.router.RouterNavigation

class NoticeViewModel : BaseListViewModel() {

    private val noticeTypes = intArrayOf(99, 10001)

    private var offset: String? = null

    /**
     * Written only here and exposed to observers as the read-only result.
     */
    private var mutableResult = MutableLiveData<RequestResult<List<ResponseSystemNotice>>>()
    val result: LiveData<RequestResult<List<ResponseSystemNotice>>> = mutableResult


    fun handleLink(url: String?) {
        if (!url.isNullOrEmpty()) {
            // Links with the app's own scheme are routed in-app, everything else opens in a browser
            if (url.startsWith("woya"))
                DeepLinkRouter.handleUri(Uri.parse(url))
            else {
                RouterNavigation.openBrowserUrl(url)
            }
        }
    }

    fun loadOlderNotices(lastTimestamp: Long?): List<ResponseSystemNotice> {

        // A null timestamp falls back to the current server time, so the first page covers
        // everything unread before now.
        val firstTimestamp = lastTimestamp ?: ServerTimeHelper.getInstance().serverTime
        val list = DatabaseManager.getNoteRepository().loadUnreadBefore(firstTimestamp)
        // A null query result becomes an empty list, and the pages are sorted by ascending
        // timestamp.
        return list?.map { ResponseSystemNotice(it) }?.sortedWith(OlderPageComparator())
            ?.toMutableList() ?: mutableListOf()
    }

    fun loadNewerNotices(firstTimestamp: Long?): List<ResponseSystemNotice> {
        // Without an anchor timestamp there is nothing newer to query, so the repository is
        // skipped.
        if (firstTimestamp == null) return mutableListOf()
        val list = DatabaseManager.getNoteRepository().loadUnreadAfter(firstTimestamp)
        return list?.map { ResponseSystemNotice(it) }?.sortedWith(NewerPageComparator())
            ?.toMutableList() ?: mutableListOf()
    }


    /**
     * All three comparators sort by ascending timestamp, so 100 comes before 200.
     */
    class OlderPageComparator : Comparator<ResponseSystemNotice> {
        override fun compare(o1: ResponseSystemNotice, o2: ResponseSystemNotice): Int {
            return compareValues(o1.timestamp, o2.timestamp)
        }
    }

    class NewerPageComparator : Comparator<ResponseSystemNotice> {
        override fun compare(o1: ResponseSystemNotice, o2: ResponseSystemNotice): Int {
            return compareValues(o1.timestamp, o2.timestamp)
        }
    }

    class ResultTimestampComparator : Comparator<ResponseSystemNotice> {
        override fun compare(o1: ResponseSystemNotice, o2: ResponseSystemNotice): Int {
            return compareValues(o1.timestamp, o2.timestamp)
        }
    }

    fun querySystemNoticeList(isNew: Boolean) {
        // A load-more call (isNew false) needs an offset from an earlier response, or it does
        // nothing.
        if (isNew.not() && offset.isNullOrEmpty()) {
            return
        }
        viewModelScope.launch {

            val request = RequestOffsetLimit(offset)
            // The transform stores the next offset and inserts each notice before the sorted list
            // is returned. A null body clears the offset, which stops later load-more calls.
            val result = requestApi({
                MessageServices.messageApi.getSystemNotices(request)
            }, transform = {
                offset = it?.offset
                val list = it?.list
                list?.forEach { notice ->
                    DatabaseManager.getNoteRepository().insert(notice.toEntity())
                }
                list.orEmpty().sortedWith(ResultTimestampComparator())
            })
            // Runs after the transform, so the report carries the newly stored offset.
            if (result.isSuccess)
                report("SYSTEM_NOTICE")
            mutableResult.postValue(result)
        }
    }

    /**
     * The request hides its toast, and its result is ignored.
     */
    private suspend fun report(type: String) {
        val request = RequestReportNotice(offset, type)
        requestApi({
            MessageServices.messageApi.reportNoticeConsumed(request)
        }, toast = false)
    }

    fun clearNotices() {
        // Changes only the local repository and makes no network call.
        DatabaseManager.getNoteRepository().markAllRead()
    }
}
