/*
 * Holds paid-chat filter settings as plain fields with defaults, ages 18 to 51, plus a LiveData
 * flag the screen observes.
 */
package app.selmera.contact.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import app.selmera.base.mvp.ui.component.BaseListViewModel

/**
 * 收费聊天过滤设置 ViewModel
 */
class PaidChatFilterViewModel : BaseListViewModel() {
    /** 筛选条件是否已变更 */
    val filterUpdated = MutableLiveData<Boolean>()
    /** 筛选模式 */
    var filterMode: Int = 1
    /** 筛选范围 */
    var filterScope: Int = 2
    /** 性别筛选 */
    var filterGender: Int = 1
    /** 最小年龄 */
    var minAge: Int = 18
    /** 最大年龄 */
    var maxAge: Int = 51

    /**
     * postValue lets callers on any thread raise the flag.
     */
    fun notifyFilterChanged() {
        filterUpdated.postValue(true)
    }
}
