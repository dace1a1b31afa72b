/*
 * Backs a friend settings screen: it deletes a friend relation and blocks or unblocks a user
 * through the contact API, then applies each successful result to local repositories. Each public
 * method launches a coroutine in viewModelScope, shows loading, awaits requestApi and hides
 * loading at the end. Deletion clears profile, group, contact and sync records, notifies
 * listeners, removes the conversation and sets friendDeleted. Block changes go through
 * updateBlockState, which sets contactUpdated and posts an event.
 */
package app.selmera.contact.mvvm.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.view.ToastUtils
import app.selmera.contact.R
import app.selmera.contact.network.ContactApis
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.router.RouterNavigation

import kotlinx.coroutines.launch

class FriendSettingViewModel : BaseListViewModel() {
    
    /**
     * After a block call this is true only on success; after an unblock call it is false only on
     * success, so it shows the state after the attempt.
     */
    val blockState = MutableLiveData<Boolean>()
    val contactUpdated = MutableLiveData<Boolean>()
    val friendDeleted = MutableLiveData<Boolean>()

    fun deleteFriend(context: Context, userId: String?) = viewModelScope.launch {
        loadingPage(true)
        val result = requestApi({
            ContactApis.contactApi.deleteFriendRelation(userId)
        })
        // Local cleanup runs only for code 0; any other code skips it and shows the toast below
        // instead.
        if (result.code == 0) {
            // 清理本地数据
            DatabaseManager.getProfileRepository().deleteByPeer(userId)
            DatabaseManager.getGroupRepository().deleteByMessage(userId, 1)
            DatabaseManager.getContactRepository().deleteContact(userId)
            DatabaseManager.getSyncRepository().resetUser(userId)

            // Notifications come after all deletes, so observers read data that is already
            // cleared.
            DatabaseManager.getContactRepository().notifyContactsChanged(context)
            DatabaseManager.getGroupRepository().notifyChanged(context)
            DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext())

            // 清空聊天记录
            clearChat(userId)

            friendDeleted.value = true
        }
        if (result.code != 0) {
            ToastUtils.showRes(R.string.base_err_friend_delete)
        }
        loadingPage(false)
    }

    private fun clearChat(uid: String?) {
        // A null id returns before the conversation is touched.
        uid ?: return
        RouterNavigation.removeConversation(0L, uid, 1, false)
    }

    fun addBlockUser(userId: String?) = viewModelScope.launch {
        loadingPage(true)
        val result = requestApi({ ContactApis.contactApi.addToBlacklist(userId) })
        blockState.value = result.isSuccess
        if (result.code == 0) {
            updateBlockState(userId, true)
        }
        loadingPage(false)
    }

    fun removeBlockUser(userId: String?) = viewModelScope.launch {
        loadingPage(true)
        val result = requestApi({ ContactApis.contactApi.removeFromBlacklist(userId) })
        // Inverted: a successful unblock gives false, and a failure keeps it true.
        blockState.value = !result.isSuccess
        if (result.code == 0) {
            updateBlockState(userId, false)
        }
        loadingPage(false)
    }

    /**
     * Sets the block flag on the sync user and sets the stored contact's type to 1 for both block
     * and unblock. isContact is true only when the sync user exists and is a friend or followed.
     */
    private fun updateBlockState(friendId: String?, isMask: Boolean) {
        friendId ?: return
        var isContact = false
        DatabaseManager.getSyncRepository().findUser(friendId)?.let { user ->
            user.setBlocked(isMask)
            DatabaseManager.getSyncRepository().updateUser(user)
            if (user.isFriend || user.isFollow) isContact = true
        }
        DatabaseManager.getContactRepository().getContact(friendId)?.let { profile ->
            profile.setType(1)
            DatabaseManager.getContactRepository().updateContact(profile)
        }
        DatabaseManager.getContactRepository().notifyContactsChanged(BaseApplication.getContext())
        contactUpdated.value = true
        // Posts 92 after a block and 93 after an unblock, passing isContact.
        EventBusHelper.postEvent(if (isMask) 92 else 93, isContact)
    }
}
