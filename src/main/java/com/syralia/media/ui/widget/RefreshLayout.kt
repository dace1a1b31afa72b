/*
 * Preconfigures a SmartRefreshLayout with a classic header and footer, and forwards its refresh
 * and load-more events to the onRefresh and onLoadMore lambdas, which callers set after
 * construction. The header is padded by the status bar height, and load-more starts disabled until
 * a caller enables it.
 */
package com.syralia.media.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.utils.StatusBarUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefreshLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null)
    : SmartRefreshLayout(context, attrs) {

    var onRefresh: (() -> Unit)? = null

    var onLoadMore: (() -> Unit)? = null

    /**
     * Applied to the footer only once, in init, so assigning it later does not resize the footer.
     */
    var footerHeight = 50.toAdaptedIntCompact()

    init {
        setOnRefreshListener {
            onRefresh?.invoke()
        }
        setOnLoadMoreListener {
            onLoadMore?.invoke()
        }
        val header = ClassicsHeader(context)
        header.setPaddingRelative(0, StatusBarUtils.getStatusBarHeight(), 0, 0)
        setRefreshHeader(header)
        val footer = ClassicsFooter(context)
        footer.setFinishDuration(0)
        setRefreshFooter(footer)
        setFooterHeightPx(footerHeight)
        setEnableFooterFollowWhenNoMoreData(true)
        setEnableLoadMore(false)
        setEnableLoadMoreWhenContentNotFull(true)
    }

    val delayedAnimation = 500L


    fun release() {

    }
}
