package app.selmera.contact.bean

import com.google.gson.annotations.SerializedName

/**
 * The do-not-disturb and blocked flags of the users asked about.
 */
class ResponseConversationDnd(@SerializedName("users") val userList: List<User> = emptyList()) {
    class User(
        @SerializedName("user_id") val userId: String = "",
        @SerializedName("dnd") val isDnd: Boolean = false,
        @SerializedName("blocked") val isBlocked: Boolean = false,
    )
}
