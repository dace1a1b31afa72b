/*
 * Lists recent conversations for picking a user or a room, returning the pick or starting a share.
 * Params come lazily from the intent bundles, as in the contact picker. A fixed header opens the
 * full contact picker with the current state. Tapped rows of type 2 are treated as rooms and
 * finish or share at once; other rows follow the single or multi-select rules. Search and picker
 * results come back through onActivityResult, and event bus messages can close the screen or
 * reload the list.
 */
package app.selmera.contact.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.ToastUtils
import app.selmera.contact.R
import app.selmera.contact.bean.adapter.IntentDataListener
import app.selmera.contact.bean.adapter.RecentContact
import app.selmera.contact.bean.adapter.RecentContactParam
import app.selmera.contact.mvp.ui.adapter.LocalRecentListAdapter
import app.selmera.contact.utils.finishWithResult
import app.selmera.contact.utils.startShareForResult
import app.selmera.contact.utils.parseUserExtras
import app.selmera.contact.utils.setUserResult
import app.selmera.database.loader.MessageListLoader
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.router.RouterNavigation
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.Subscribe

@Route(path = "/Contact/RecentFriendActivity")
class SelectLocalRecentActivity :
        BaseListWithSearchKtActivity<RecentContact>() {

    override val isSearchMode = true

    /**
     * This is first built on first access; the cast assumes create returns a RecentContactParam.
     */
    private val params by lazy {
        // The param object is created reflectively and filled from the intent extras
        val constructor = RecentContactParam::class.java.getDeclaredConstructor()
        constructor.isAccessible = true
        (constructor.newInstance() as IntentDataListener<*>).create(intent.getBundleExtra("param"), intent.getBundleExtra("share")) as RecentContactParam
    }

    override val adapter: LocalRecentListAdapter by lazy {
        LocalRecentListAdapter(params.withSel)
    }

    override fun initData() {
        toolbar.setTitleRes(R.string.contact_select_contact).setLeftTextRes(R.string.contact_cancel)

        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))
        addHeaderView()
        // Unlike the contact picker, confirm applies no member limit, so any number of selected
        // users is shared or returned.
        initAvatarHelper {
            if (!params.shareBundle.isEmpty()) {
                startShareForResult(adapter.selectedKeys as ArrayList<String>, shareBundle = params.shareBundle)
            }
            else {
                setUserResult(userIds = adapter.selectedKeys)
            }
        }
        adapter.itemClickListener = { entity, _, _ ->
            if (entity.type == 2) {

                if (!params.shareBundle.isEmpty()) {
                    startShareForResult(roomId = entity.messageId, shareBundle = params.shareBundle)
                }
                else {
                    setUserResult(roomId = entity.messageId, name = entity.name, avatar = entity.avatar)
                }
            }
            else {
                if (params.withSel) {
                    avatarHelper.changeAvatarLL(adapter.selectedKeys)
                }
                else {
                    setUserResult(userId = entity.messageId, name = entity.name, avatar = entity.avatar)
                }
            }
        }
        // Loader id 21003 keeps this cursor apart from the contact picker's 21002.
        listHelper.initCursor(21003, loader = { MessageListLoader.getRecentMessageList(this, false, null) })
    }

    override fun queryData(isFirst: Boolean) {
        listHelper.reloadCursor(this)
    }

    override fun onSearchOptionsReady(optionsCompat: ActivityOptionsCompat?) {
        val searchIntent = Intent(this, SearchLocalRecentActivity::class.java)

        params.alreadyUserIds = adapter.selectedKeys
        searchIntent.putExtra("search", params)
        startActivityForResult(searchIntent, 22417, optionsCompat?.toBundle())
    }

    /**
     * The header is set as a fixed head view, so it sits above the list rather than among its
     * rows.
     */
    private fun addHeaderView() {
        EmptyViewFactory.inflateLayout(this, R.layout.contact_fixed_head_contact_list).apply {

            findViewById<View>(R.id.create_new_tv).visibility = View.VISIBLE
            findViewById<View>(R.id.create_new_tv).setOnClickListener {
                // The picker gets the room flag, the selection mode, the excluded user and the
                // current selection, so picks made here carry over; its result arrives under
                // request 22423.
                RouterNavigation.openSelectFriendWithShare(this@SelectLocalRecentActivity, 22423, bundleOf("hasRoom" to params.hasRoom, "withSel" to params.withSel, "filterUserId" to params.filterUserId, "userIds" to adapter.selectedKeys), params.shareBundle)
            }
            findViewById<View>(R.id.recently_title).visibility = View.VISIBLE
            listHelper.setFixedHeadView(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2 from any child closes this screen with its data, before the request code
        // is checked.
        if (resultCode == 2) {
            finishWithResult(data = data)
        }
        else if (requestCode == 22423 && resultCode == Activity.RESULT_OK) {
            finishWithResult(data = data)
        }
        else if (requestCode == 22417 && resultCode == Activity.RESULT_OK && data != null) {
            // There are three outcomes. A non-empty id list replaces the selection, and a group id
            // starts a share only when a share bundle exists. Otherwise the search result, such as
            // a single user, is passed straight back to the caller.
            data.parseUserExtras { _, userIds, groupMemberId, _, _ ->
                if (userIds != null && userIds.isNotEmpty()) {
                    ToastUtils.showText(resources.getString(R.string.contact_select_more).format(userIds.size))
                    adapter.selectedKeys = userIds
                    updateAvatars()
                }
                else if (groupMemberId != null && !params.shareBundle.isEmpty()) {
                    startShareForResult(roomId = groupMemberId, shareBundle = params.shareBundle)
                }
                else {
                    finishWithResult(data = data)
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
                    // As in the contact picker, "+" marks a room and the rest parses as the
                    // message id. A match on both closes the screen after a toast.
                    val takeBackId = (eventMessage.obj as String).substring(1).toLong()
                    val takeBackIsRoom = (eventMessage.obj as String).startsWith("+")
                    if (messageIds.contains(takeBackId) && receiverBusy == takeBackIsRoom) {
                        ToastUtils.showRes(R.string.message_has_been_take_back)
                        finish()
                    }
                }
            }
            // Key 33 reloads the recent list, so new conversations appear while the screen is
            // open.
            33 -> listHelper.reloadCursor(this)
        }
    }

    override fun isBackgroundLibraryEnabled(): Boolean {
        return true
    }
}
