package app.selmera.base.mvp.ui.component

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.loadAvatar
import app.selmera.database.DatabaseManager

open class AvatarListController(var context: Context, var avatarLl: LinearLayout, var scrollViewHs: HorizontalScrollView) {
    /**
     * Both callbacks are lateinit, so the first changeAvatarLL call must pass them; otherwise a
     * long click or the posted onChanged throws.
     */
    private lateinit var onChanged: (Int) -> Unit
    private lateinit var onDelete: (String) -> List<String>
    private var initialScroll = true

    open fun changeAvatarLL(userIds: List<String>?, onDelete: ((String) -> List<String>)? = null, onChanged: ((Int) -> Unit)? = null) {
        if (onChanged != null) this.onChanged = onChanged
        if (onDelete != null) this.onDelete = onDelete
        val lp = scrollViewHs.layoutParams
        // Each avatar takes 36dp plus 1dp margins on each side, so 5 avatars fill 190dp; from 6
        // on, the width is capped and the row scrolls.
        lp.width = if ((userIds?.size ?: 0) in 0..5) ViewGroup.LayoutParams.WRAP_CONTENT else SpanUtils.dpToPx(190)
        scrollViewHs.layoutParams = lp
        avatarLl.removeAllViews()
        if (userIds != null) for (userId in userIds) {
            val v = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(SpanUtils.dpToPx(36), SpanUtils.dpToPx(36))
            layoutParams.leftMargin = SpanUtils.dpToPx(1)
            layoutParams.rightMargin = SpanUtils.dpToPx(1)
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            v.layoutParams = layoutParams
            val user = DatabaseManager.getSyncRepository().findUser(userId)
            v.loadAvatar(user?.avatar)
            v.setOnLongClickListener {
                // Re-renders with the list returned by onDelete and keeps the stored callbacks.
                changeAvatarLL(this.onDelete(userId))
                true
            }
            avatarLl.addView(v)
        }
        if (userIds?.size != null && userIds.size > 0) {
            val offset = userIds.size * SpanUtils.dpToPx(37)
            if (initialScroll) {
                // Posted so the scroll runs after the new children are laid out.
                scrollViewHs.postDelayed({
                    scrollViewHs.scrollTo(offset, 0)
                    initialScroll = false
                }, 50)
            } else {
                scrollViewHs.post { scrollViewHs.fullScroll(View.FOCUS_RIGHT) }
            }
        }
        // Also fires with 0 when userIds is null or empty.
        scrollViewHs.postDelayed({
            this.onChanged(userIds?.size ?: 0)
        }, 10)
    }
}
