/*
 * Lists a user's Gift items in one of two modes chosen by isWall. Wall mode uses four columns, has
 * no auto load and makes a single wall query. The other mode uses three columns, enables auto load
 * and queries history with the isFirst flag. Results arrive through viewModel.giftsResult, which
 * initViews observes: code 0 fills listHelper, and any other code shows the fail view. isMe checks
 * whether userId equals the current user id. It picks the background, the top padding, whether the
 * empty view is enabled and the placeholder footer.
 */
package app.selmera.gift.ui.fragment

import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.viewBind
import app.selmera.comp.pay.bean.Gift
import app.selmera.gift.R
import app.selmera.gift.ui.adapter.GiftsListAdapter
import app.selmera.gift.ui.viewmodel.GiftsViewModel

class GiftsListFragment : BaseListKtFragment<Gift>() {
    private val userId: String   by fragmentExtraWithDefault("userId", "")
    private val isWall: Boolean          by fragmentExtraWithDefault("isWall", true)

    private val viewModel:GiftsViewModel by viewModels()

    /**
     * This is evaluated once, on first use, against the stored current user id.
     */
    private val isMe by lazy { userId == AppPreferences.getInstance().nowUserId }
    override val adapter by lazy { GiftsListAdapter(isWall) }
    private val hasEmptyPlaceholder by lazy{ isMe }
    private val layoutManager by viewBind { GridLayoutManager(context, if (isWall) 4 else 3) }
    private val enableLoadMore by lazy { !isWall }

    override val layoutManager2 get() = layoutManager

    override val isAutoLoad get() = enableLoadMore
    override val isEmptyEnabled get() = hasEmptyPlaceholder

    override fun initViews() {
        // Horizontal padding is 25dp on the wall and 15dp otherwise.
        val leftRight = SpanUtils.dpToPx(if (isWall) 25 else 15)
        listHelper.setListRvParams(background = if(isMe)R.color.white else R.drawable.base_bg_white_corner10, paddingLeft = leftRight, paddingRight = leftRight,
                paddingTop = if(isMe) 0 else SpanUtils.dpToPx(20))
        // The placeholder footer is only added on the user's own wall.
        if (isMe && isWall) {
            adapter.addFooterView(EmptyViewFactory.createPlaceholder(context))
        }
        listHelper.setFailView(EmptyViewFactory.createFailedView(context) { onRetryClick(it) })
        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(context))
        viewModel.giftsResult.observe(this) { result ->
            if (result.code == 0) {
                // On code 0, the payload is treated as a List<Gift> and handed to listHelper.
                val data = result.data as List<Gift>;
                listHelper.setData(data)
            }
            if (result.code != 0) {
                    result.code
                    // Any non-zero code, for either mode, falls through to the fail view.
                    requestFailed()
            }
        }
    }

    private fun requestFailed() {
        listHelper.fail()
    }

    private fun onRetryClick(view: View) {
        // The retry button in the fail view calls refreshList.
        refreshList()
    }

    override val listViewModel get() = viewModel


    /**
     * 查询列表数据
     */
    override fun queryData(isFirst: Boolean, keywords: String?) {
        // Wall mode ignores isFirst and always sends the same single query for userId.
        if (isWall) {
            viewModel.queryGiftsWall(userId)
        } else {
            // History is paged, and isFirst is given both to listHelper and to the query before it
            // is sent.
            listHelper.setPendingClear(isFirst)
            viewModel.queryGiftsHistory(isFirst, userId)
        }
    }
}
