/*
 * Gson-mapped holder combining the language lists under rec_langs with the normal-user and anchor
 * online status flags.
 */
package app.selmera.lib.message.bean.notice

import com.google.gson.annotations.SerializedName

data class PaidChatLangs(
    @SerializedName("rec_langs")
    var recLangs: PaidChatLangList?,

    @SerializedName("normal_user_on_line_status")
    var onlineState: Boolean = false,

    @SerializedName("anchor_user_on_line_status")
    var anchorOnlineState: Boolean = false
)
