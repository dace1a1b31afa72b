package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The comment a moment notice of type 1 is about.
 */
@Parcelize
data class NewMomentNoticeCommentExtra(
    var commentId: String? = null,
    var commentDeleted: Boolean = false,
    var commentReplyUserId: String? = null,
    var content: String? = null,
) : Parcelable
