package app.selmera.contact.bean

import com.google.gson.annotations.SerializedName

/**
 * The users whose do-not-disturb flags are asked for.
 */
class RequestDndUserOrRoom {
    @SerializedName("user_ids")
    var userIds: Array<String>? = null
}
