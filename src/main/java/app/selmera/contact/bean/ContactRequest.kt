/*
 * Request payloads for user search, fan listing and friend adding; limit defaults to 20, type to
 * 3.
 */
package app.selmera.contact.bean

object ContactRequest {
    data class SearchUser(
        val limit: Int = 20,
        val key: String,
        val offset: String?,
    )

    data class FansUser(
        val type: Int = 3,
        val keyword: String?=null,
        val offset: String?=null,
    )

    data class AddUser(
        val friend_id: String?,
    )
}
