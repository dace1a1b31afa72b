/*
 * Settings page ViewModel whose only addition to its inherited user-info base is its own
 * AccountManager instance.
 */
package app.selmera.mine.mvp.model

import app.selmera.base.manager.AccountManager
import app.selmera.base.mvvm.viewmodel.BaseUserInfoViewmodel

/**
 * 设置页面的ViewModel
 */
class SettingViewModel : BaseUserInfoViewmodel() {


    val settingManager = AccountManager()

}
