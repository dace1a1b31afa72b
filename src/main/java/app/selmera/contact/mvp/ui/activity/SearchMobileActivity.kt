/*
 * Searches users by mobile number and lets the user follow users in the results. Typing updates a
 * header that shows the number and a hint. Submitting calls viewModel.searchUser, and its LiveData
 * result fills the list through listHelper; if the list stays empty, the hint turns into a shaking
 * "no user" message. A follow click records the row's position and userId in pendingFollows before
 * calling followUser, and the followResult observer changes that row only if the same user is
 * still there.
 */
package app.selmera.contact.mvp.ui.activity

import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import app.selmera.base.bean.RequestResult
import app.selmera.base.mvp.ui.activity.BaseListInSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.util.SoftKeyboardFixerForFullscreen
import app.selmera.base.util.UIUtil
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import app.selmera.contact.bean.ResponseSearchUser
import app.selmera.contact.mvp.ui.adapter.SearchUserAdapter
import app.selmera.contact.viewModel.ContactViewModel
import app.selmera.database.constants.FriendType
import com.alibaba.android.arouter.facade.annotation.Route
import app.selmera.router.RouterNavigation

@Route(path = "/Contact/SearchMobileActivity")
class SearchMobileActivity : BaseListInSearchKtActivity<ResponseSearchUser.User>() {
    //手机号码
    private lateinit var mobileTv: TextView
    lateinit var mobileHintTv: TextView
    private lateinit var searchBt: ImageButton

    //手机号码提示
    val hintLiveData = MutableLiveData<Boolean>()

    override val viewModel: ContactViewModel by viewModels()

    private val adapter: SearchUserAdapter by lazy {
        SearchUserAdapter()
    }

    override fun createAdapter(): SearchUserAdapter = adapter

    override val isRefreshEnabled = true

    override val isSearchEnabled = true

    /**
     * Set to true by onSearchSubmit and false by onKeywordUpdated, then passed to
     * listHelper.success, so each response is handled according to which call started it.
     */
    private var isRefresh = true

    // Adapter position -> userId of each follow request still waiting for its response.
    private val pendingFollows = HashMap<Int, String>()

    override fun initViews() {
        val searchKey = intent.getStringExtra("searchKey")

        toolbar.setMaxLength(20)

        SoftKeyboardFixerForFullscreen.addKeyboardFixer(this)

        listHelper.setNoInputWrap(
            EmptyViewFactory.createNoDataView(this,
                0,
                R.string.search_user_tip
            )
        )
        // This must run before bindSearchClick and the hint observer, since it assigns the
        // lateinit views they use; otherwise initViews fails on uninitialized properties.
        initSearchHeader()

        listHelper.setDecoration(R.color.base_gray_f5f5f5)
        // Row clicks go by friend type: system users open the assistant detail, official users go
        // to noopWithKey, and everyone else opens the friend detail.
        listHelper.setAdapterListener({ listBean, itemPosition ->
            if (FriendType.isSystem(listBean.type)) {
                RouterNavigation.openAssistantDetail(listBean.userId)
            } else if (FriendType.isOfficial(listBean.type)) {
                RouterNavigation.noopWithKey(listBean.userId)
            } else {
                RouterNavigation.openFriendDetail(listBean.userId)
            }
        }, { listBean, itemPosition, view ->
            // relation 2 or 1: already followed, nothing to do
            if (listBean.relation == 2
                || listBean.relation == 1
            ) return@setAdapterListener
            // Recorded before the request so onRelationChanged can check that the row still holds
            // this user.
            pendingFollows[itemPosition] = listBean.userId
            viewModel.followUser(
                listBean.userId,
                itemPosition
            )
        })

        hintLiveData.observe(this) {
            updateHint(it)
        }
        viewModel.searchUserResult.observe(this) { onSearchResult(it) }
        viewModel.followResult.observe(this) { onRelationChanged(it) }

        searchBt.bindSearchClick()
        // A searchKey extra fills the search box and submits at once, so the activity can open
        // already searching.
        if (!searchKey.isNullOrEmpty()) {
            toolbar.toolbarSearchView.searchEt.setText(searchKey)
            onSearchSubmit(searchKey)
        }
    }

    override fun getExtraViews(): Array<View> = arrayOf(
            searchBt,
            toolbar.toolbarSearchView.clearIcon
        )

    /**
     * true means a search found nothing (pink, 16sp, no-user text); false means the input prompt
     * (gray, 14sp).
     */
    private fun updateHint(isResult: Boolean) {
        mobileHintTv.setText(if (isResult) R.string.search_no_user else R.string.search_no_input_mobile)
        mobileHintTv.setTextColor(
            ResourceUtil.getColorWithContext(this,
                if (isResult) R.color.color_F43579 else R.color.gray_c4c4c4
            )
        )
        mobileHintTv.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (isResult) 16f else 14f
        )
    }
    private fun onSearchResult(result: RequestResult<*>) {
        // Runs after listHelper has handled the response; the hint changes and shakes only when
        // the adapter holds no rows.
        val complete: () -> Unit = {
            if (adapter.itemCount == 0) {
                hintLiveData.postValue(true)
                val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
                mobileHintTv.startAnimation(shake)
            }
        }
        if (result.code == 0) {
            val list = result.data as List<ResponseSearchUser.User>?
            listHelper.success(
                list,
                isRefresh
            ) { complete() }
        }
        // A failed search is handed over as a null list, so the same completion check still runs.
        if (result.code != 0) {
            listHelper.success(null,
                isRefresh
            ) { complete() }
        }
    }

    private fun onRelationChanged(result: RequestResult<*>) {
        if (result.code == 0) {
            val pair = result.data as Pair<Int, Int>?
            if (pair != null) {
                // pair.first is used as the adapter position and pair.second as the new relation
                // value for that row. The row must still hold the user that was followed.
                val userId = pendingFollows.remove(pair.first)
                val item = adapter.data.getOrNull(pair.first)
                if (item == null || item.userId != userId) return
                item.relation = pair.second
                adapter.notifyItemChanged(pair.first)
            }
        }
    }

    private fun initSearchHeader() {
        val view = EmptyViewFactory.inflateLayout(this,
            R.layout.contact_view_search_mobile_im
        )
        mobileTv = view.findViewById(R.id.mobileTv)
        mobileHintTv = view.findViewById(R.id.mobileHintTv)
        searchBt = view.findViewById(R.id.searchBt)
        listHelper.setNoResultView(view)
    }

    /**
     * Empty keywords are ignored. Otherwise the list is cleared, the hint goes back to the input
     * prompt, and the keyword is shown with sizes 40, 35, 30 and 25 passed to resizeText.
     */
    override fun performSearch(keyword: String) {
        if (keyword.isEmpty()) return
        listHelper.setData(null, true)
        hintLiveData.postValue(false)
        mobileTv.setText(keyword)
        UIUtil.resizeText(
            mobileTv,
            keyword,
            intArrayOf(40, 35, 30, 25)
        )
    }

    /**
     * Starts a new search with isRefresh set to true, so its result is passed to
     * listHelper.success as a refresh.
     */
    override fun onSearchSubmit(phone: String?){
        if (phone == null || phone.isEmpty()) return
        adapter.setKeyword(phone)
        isRefresh = true
        viewModel.searchUser(phone, true)
    }

    override fun onKeywordUpdated(keyword: String?) {
        if (keyword == null || keyword.isEmpty()) return
        isRefresh = false
        this.viewModel.searchUser(keyword, false)
    }

}
