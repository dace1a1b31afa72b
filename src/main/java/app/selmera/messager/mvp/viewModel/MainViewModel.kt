/*
 * Finds the current user by the id stored in AppPreferences and, if one exists, hands their
 * userName to StoragePaths.setSpecificUser; when there is no match, nothing changes.
 */
package app.selmera.messager.mvp.viewModel

import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.StoragePaths
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.database.DatabaseManager

class MainViewModel : BaseListViewModel() {

    fun updateUserName() {
        DatabaseManager.getSyncRepository().findUser(
            AppPreferences.getInstance().nowUserId
        )?.apply {
            StoragePaths.setSpecificUser(
                userName
            )
        }
    }
}
