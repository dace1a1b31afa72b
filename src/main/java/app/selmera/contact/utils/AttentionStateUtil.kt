/*
 * Drives a follow button. It reads the stored relation for a user, maps it to state 0, 1 or 2,
 * styles a TextView for that state, and sets a click handler. On click, the handler either starts
 * or updates contact work through `AgencyWorkerRouter`. The click first calls `loadingPage(true)`,
 * and the two static helpers end loading by calling it with false. The listener keeps the state
 * read when the button was bound, so the view must be bound again through showAttentionState
 * before a click reflects a changed relation.
 */
package app.selmera.contact.utils

import android.view.View
import android.widget.TextView

import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import app.selmera.database.DatabaseManager
import app.selmera.lib_agency.work.AgencyWorkerRouter

/**
 * 关注/互关/取消，集中处理状态文案、样式与点击逻辑。
 */
object AttentionStateUtil {
    /**
     * When userId is null, the method returns before styling or wiring. The view keeps whatever
     * text, background and listener it already had.
     */
    fun showAttentionState(view: TextView, userId: String?, loadingPage: (Boolean) -> Unit = {}) {
        val sync = DatabaseManager.getSyncRepository()
        if (userId == null) return

        val relation = sync.findUser(userId).userRelation
        // 1: already following, 2: following each other, anything else: not following
        val state = when (relation) {
            // For example, relation 2 gives state 2, which shows the grey follow-each-other text
            // on the friends background.
            1    -> 1
            2    -> 2
            else -> 0
        }
        applyAttentionStyle(view, state)

        view.setOnClickListener { onAttentionClick(loadingPage, state, userId, it) }
    }

    /**
     * Any value other than 1 or 2 gets the white follow style, so relation 0, null-like values and
     * state 3 all look the same.
     */
    fun applyAttentionStyle(view: TextView, attentionState: Int) {
        val state = if (attentionState == 1) {
            Triple(R.color.color_969699, R.string.already_attention, R.drawable.contact_friend_friends)
        } else if (attentionState == 2) {
            Triple(
                R.color.color_969699,
                R.string.contact_friend_detail_follow_each_other,
                R.drawable.contact_friend_friends,
            )
        } else {
            Triple(R.color.white, R.string.follow, R.drawable.contact_friend_attention)
        }

        view.setTextColor(ResourceUtil.getColor2(state.first))
        view.setText(state.second)
        view.setBackgroundResource(state.third)
    }

    private fun onAttentionClick(loadingPage: (Boolean) -> Unit, state: Int, userId: String, clickView: View) {
        loadingPage.invoke(true)

        // State 0 or 3 enqueues new contact work. States 1 and 2 update existing contact work.
        // Each path gets its own callback type, and both callbacks are handed loadingPage.
        if (state == 0 || state == 3) {
            AgencyWorkerRouter.enqueueContactWork(userId, AttentionStateFlagCallback(loadingPage))
        } else {
            AgencyWorkerRouter.updateContactWorkState(userId, AttentionStateCallback(loadingPage))
        }
    }

    @JvmStatic
    fun hideLoadingOnFailure(loadingPage: (Boolean) -> Unit, flag: Boolean) {
        loadingPage.invoke(false)
    }

    @JvmStatic
    fun hideLoadingOnSuccess(loadingPage: (Boolean) -> Unit, flag: Boolean) {
        loadingPage.invoke(false)
    }
}
