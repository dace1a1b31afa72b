/*
 * Shows a list of expert languages and lets the user pick between one and four of them, then saves
 * the choice. The full list comes from ExpertLangRepository; the languages already stored on the
 * current user are marked as selected before the list is shown. Tapping the toolbar's right text
 * passes the selected items to the view model. A save result with code 0 copies the returned
 * languages into the local user record, posts event 51 and closes the screen.
 */
package app.selmera.mine.mvp.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.ExpertLangRepository
import app.selmera.base.mvp.ui.activity.BaseActivity
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.ToolbarView
import app.selmera.base.view.simpledatalist.SimpleDataListComponentView
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.ExpertLang
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.mine.R
import app.selmera.mine.mvp.ui.adapter.ExpertLanguageAdapter
import app.selmera.mine.viewmodel.ExpertLanguageViewmodel
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Community/ExpertLanguageActivity")
class ExpertLanguageActivity : BaseActivity<MvpContracts.BasePresenter2<*, *>>() {
    override fun getPageName(): String? = null

    override fun getPageType(): Int = R.layout.mine_activity_expert_language

    private val toolbarView by lazy { findViewById<ToolbarView>(R.id.toolbarView) }
    private val dataComponentView by lazy { findViewById<SimpleDataListComponentView<ExpertLang>>(R.id.dataComponentView) }
    private val adapter by lazy { ExpertLanguageAdapter() }
    private val viewModel by viewModels<ExpertLanguageViewmodel>()

    private fun initAdapter() {
        dataComponentView.initAdapter(adapter).addItemDecoration(null)
            .setNoDataView(null)
            .initRecyclerView()
        // The tap is ignored if it would clear the last selected item; with four already selected,
        // tapping a fifth only shows a toast.
        adapter.setOnItemClickListener{
                quickAdapter, _, pos ->
            val item = quickAdapter.data[pos] as ExpertLang
            if(item.isSelected){
                // at least one language has to stay selected
                if(adapter.countSelected() == 1){
                    return@setOnItemClickListener
                }
            }else{
                if(adapter.countSelected() == 4){
                    ToastUtils.showRes(R.string.paychat_lang_limit_4)
                    return@setOnItemClickListener
                }
            }
            // Only the tapped row is redrawn, and the adapter's selection count then reflects the
            // new state.
            item.isSelected = !item.isSelected
            adapter.notifyItemChanged(pos)
        }
    }

    private fun observeData(){
        // A true value shows the loading overlay and a false value hides it.
        viewModel.loadingListener = {
            if(it){
                showLoading()
            }else if(!it){
                hideLoading()
            }
        }
        viewModel.saveResult.observe(this){
            // Any other code leaves the screen open and the local user unchanged.
            if(it.code == 0){
                val data = it.data
                val user = DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().nowUserId)
                // If data is null, both user fields are set to null.
                user.expertLangs = data?.expertLangs
                user.equipmentExpertLanguage = data?.equipmentExpertLanguage
                DatabaseManager.getSyncRepository().updateUser(user)
                EventBusHelper.postEvent(51)
                finish()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initAdapter()
        toolbarView.setRightTextColor(adapter.selectedColor)
        toolbarView.setRightTextClickListener {
            viewModel.saveExpertLanguage(adapter.selectedItems)
        }
        observeData()
        val langData = ExpertLangRepository.getExpertLangs()
        // Each stored language is matched to the first list entry with the same lang; stored
        // values with no match are skipped.
        var userExpertLang = DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().nowUserId).expertLangs
        if(userExpertLang != null){
            for (lang in userExpertLang) {
                var expertLang: ExpertLang? = null
                for (item in langData) {
                    if(lang == item.lang){
                        expertLang = item
                        break
                    }
                }
                if(expertLang != null){
                    expertLang.isSelected = true
                }
            }
        }
        // The list is set only after matching, so the saved selections show on first display.
        dataComponentView.setData(langData)
    }
}
