/*
 * Shows a searchable contact list for picking one or several users, then returns the choice to the
 * caller or passes it on to a share flow. A parameter object built lazily from the "param" and
 * "share" intent bundles sets the title, the adapter's selection mode and limit, the excluded
 * users and the branch taken on confirm. In multi-select mode a tap refreshes the avatar strip
 * from the adapter's selected keys; in single mode it returns that user at once. The search screen
 * receives the current selection, and its result is merged back in onActivityResult. Event bus
 * messages can close the screen.
 */
package app.selmera.contact.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.ToastUtils
import app.selmera.contact.R
import app.selmera.contact.bean.adapter.IntentDataListener
import app.selmera.contact.bean.adapter.SelectContact
import app.selmera.contact.bean.adapter.SelectContactParam
import app.selmera.contact.mvp.ui.adapter.ContactSelectListAdapter
import app.selmera.contact.utils.finishWithResult
import app.selmera.contact.utils.startShareForResult
import app.selmera.contact.utils.parseUserExtras
import app.selmera.contact.utils.setUserResult
import app.selmera.database.loader.ContactLoader
import app.selmera.lib.base.manager.EventBusHelper
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.Subscribe

@Route(path = "/Contact/SelectFriendActivity")
class SelectLocalContactActivity :
        BaseListWithSearchKtActivity<SelectContact>() {

    override val isSearchMode = true
    /**
     * Being lazy, this is first built when initData or the adapter reads it, after the intent is
     * attached; the final cast assumes create returns a SelectContactParam.
     */
    private val params by lazy {
        // The param object is created reflectively and filled from the intent extras
        val constructor = SelectContactParam::class.java.getDeclaredConstructor()
        constructor.isAccessible = true
        (constructor.newInstance() as IntentDataListener<*>).create(intent.getBundleExtra("param"), intent.getBundleExtra("share")) as SelectContactParam
    }

    override val adapter: ContactSelectListAdapter by lazy {
        // The adapter receives the selection mode and the member limit, so both come from params
        // before any row is bound.
        ContactSelectListAdapter(params.withSel, true, params.filterCount)
    }

    override fun initData() {
        toolbar.setTitleRes(params.titleRes).setLeftTextRes(app.selmera.contact.R.string.contact_cancel)

        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))

        // On confirm, a non-empty share bundle wins over the limit check. For example, with
        // filterCount 5 and 6 selected, the error toast formatted with 5 shows only when no share
        // bundle was given.
        initAvatarHelper {
            val size: Int = adapter.selectedKeys.size
            if (!params.shareBundle.isEmpty()) {
                startShareForResult(adapter.selectedKeys as ArrayList<String>, shareBundle = params.shareBundle)
            }
            else if (size > params.filterCount) {
                ToastUtils.showText(getString(R.string.base_err_member_overlay).format(params.filterCount))
            }
            else {
                setUserResult(userIds = adapter.selectedKeys)
            }
        }
        adapter.itemClickListener = { entity, _, _ ->
            if (params.withSel) {
                avatarHelper.changeAvatarLL(adapter.selectedKeys)
            }
            else {
                setUserResult(userId = entity.userId, name = entity.name, avatar = entity.avatar)
            }
        }
        // The loader leaves out both the single filterUserId and the filterUserIds list. queryData
        // reloads this same cursor by calling reloadCursor.
        listHelper.initCursor(21002, loader = {
            ContactLoader.ContactListBuilder().setFilterFlags(6).setExcludedContactId(params.filterUserId).setExcludedIds(params.filterUserIds as java.util.ArrayList<String>?).createLoader(this)
        })
    }

    override fun queryData(isFirst: Boolean) {
        listHelper.reloadCursor(this)
    }

    override fun onSearchOptionsReady(optionsCompat: ActivityOptionsCompat?) {
        val searchIntent = Intent(this, SearchLocalContactActivity::class.java)
        // Writing the selection into params also changes the instance this activity keeps, and the
        // search screen gets it as the "search" extra.
        params.alreadyUserIds = adapter.selectedKeys
        searchIntent.putExtra("search", params)
        startActivityForResult(searchIntent, 22417, optionsCompat?.toBundle())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2 is checked before the request code, so any child returning 2 closes this
        // screen and forwards its data.
        if (resultCode == 2) {
            finishWithResult(data = data)
        }
        else if (22422 == requestCode && resultCode == Activity.RESULT_OK) {
            finishWithResult(data = data)
        }
        else if (requestCode == 22417 && resultCode == Activity.RESULT_OK) {
            // In single mode a returned userId finishes at once. Otherwise a non-empty list
            // replaces the whole selection: with 3 ids, the toast is formatted with 3 and the
            // avatars are rebuilt. An empty or missing list changes nothing.
            data?.parseUserExtras { userId, userIds, _, name, avatar ->
                if (!params.withSel && userId != null) {
                    setUserResult(userId = userId, name = name, avatar = avatar)
                }
                else if ((userIds?.size ?: 0) > 0) {
                    ToastUtils.showText(resources.getString(R.string.contact_select_more).format(userIds!!.size))
                    adapter.selectedKeys = userIds
                    updateAvatars()
                }
            }
        }
        else if (requestCode == 22421 && resultCode == Activity.RESULT_OK && data != null) {
            // Only the group member id is used, and only when sharing; without a share bundle this
            // result is ignored.
            data.parseUserExtras { _, _, groupMemberId, _, _ ->
                if (!params.shareBundle.isEmpty()) {
                    startShareForResult(roomId = groupMemberId, shareBundle = params.shareBundle)
                }
            }
        }
    }

    @Subscribe
    fun onEvent(eventMessage: EventBusHelper.EventMessage) {
        when (eventMessage.key) {
            3007 -> finish()
            // A message that is being forwarded was taken back
            95 -> {
                val shareBundle = params.shareBundle
                val receiverBusy = shareBundle.getBoolean("isRoom")
                val messageIds: LongArray? = shareBundle.getLongArray("messageIds")
                if (messageIds != null) {
                    // The payload's first character marks the chat kind and the rest is the
                    // message id. For example, "+42" gives id 42 with the room flag true, and the
                    // screen closes only if 42 is being forwarded and "isRoom" is also true.
                    val takeBackId = (eventMessage.obj as String).substring(1).toLong()
                    val takeBackIsRoom = (eventMessage.obj as String).startsWith("+")
                    if (messageIds.contains(takeBackId) && receiverBusy == takeBackIsRoom) finish()
                }
            }
        }
    }

    override fun isBackgroundLibraryEnabled(): Boolean {
        return true
    }
}
