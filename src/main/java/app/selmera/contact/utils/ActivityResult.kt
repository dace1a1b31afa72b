/*
 * Extension helpers let a FragmentActivity return results to its caller and close, read user
 * fields back from a result Intent, open the share flow, and refresh avatars in search lists.
 * setUserResult writes the keys "userId", "userIds", "roomId", "name" and "avatar", and
 * parseUserExtras reads those same keys back. finishWithResult sets a boolean flag under a tag,
 * and finishIfFlagged checks that flag in the receiving activity, so a stack of pages can close
 * one after another.
 */
package app.selmera.contact.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.selmera.base.mvp.ui.activity.BaseListInSearchKtActivity
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.router.RouterNavigation

const val DEL_ROOM_KEY = "del_room"

/**
 * Closes only when data holds true under tag; null data or a missing extra counts as false. With
 * onlyFinish set, no result is set here, so the caller gets whatever result was set earlier.
 */
fun FragmentActivity.finishIfFlagged(
    tag: String = "finish_page",
    data: Intent?,
    onlyFinish: Boolean = false,
) {
    if (data?.getBooleanExtra(tag, false) == true) {
        if (!onlyFinish) setResult(Activity.RESULT_OK, data)
        finish()
    }
}

/**
 * Each missing key reaches the callback as null; "isOfficial", written by setUserResult, is not
 * read here.
 */
fun Intent.parseUserExtras(
    result: (userId: String?, userIds: ArrayList<String>?, roomId: String?,
             name: String?, avatar: String?) -> Unit
) {
    result(
        getStringExtra("userId"),
        getStringArrayListExtra("userIds"),
        getStringExtra("roomId"),
        getStringExtra("name"),
        getStringExtra("avatar")
    )
}

fun FragmentActivity.finishWithResult(
    tag: String? = "finish_page",
    data: Intent? = null,
) {
    // A given data Intent is returned unchanged, without the tag flag; with no data and a null
    // tag, an empty Intent is returned.
    val retData = data ?: Intent().also {
        if (tag != null) it.putExtra(tag, true)
    }
    setResult(Activity.RESULT_OK, retData)
    finish()
}

fun FragmentActivity.setUserResult(
    userId: String? = null,
    userIds: List<String>? = null,
    roomId: String? = null,
    name: String? = null,
    avatar: String? = null,
    isOfficial: Boolean? = null
) {
    val intent = Intent()
    if (userId != null) intent.putExtra("userId", userId)
    // The list is copied into an ArrayList because putStringArrayListExtra accepts only that type.
    if (userIds != null) intent.putStringArrayListExtra("userIds", ArrayList(userIds))
    if (roomId != null) intent.putExtra("roomId", roomId)
    if (name != null) intent.putExtra("name", name)
    if (avatar != null) intent.putExtra("avatar", avatar)
    if (isOfficial != null) intent.putExtra("isOfficial", isOfficial)
    setResult(Activity.RESULT_OK, intent)
    finish()
}

fun FragmentActivity.startShareForResult(
    userIds: ArrayList<String>? = null,
    roomId: String? = null,
    shareBundle: Bundle?
) {
    // Non-empty userIds win over roomId; when both are null or empty, Bundle.EMPTY is passed.
    val routerBundle = when {
        !userIds.isNullOrEmpty() -> bundleOf("userIds" to userIds)
        !roomId.isNullOrEmpty() -> bundleOf("roomId" to roomId)
        else -> Bundle.EMPTY
    }
    RouterNavigation.openTransferMessage(this, 0x469, routerBundle, shareBundle)
}


/**
 * The two casts are independent; an activity of neither type makes this a no-op.
 */
fun FragmentActivity.notifySearchUsers(userIds: List<String>? = null) {
    (this as? BaseListWithSearchKtActivity<*>)?.updateAvatars(userIds)
    (this as? BaseListInSearchKtActivity<*>)?.updateAvatars(userIds)
}
