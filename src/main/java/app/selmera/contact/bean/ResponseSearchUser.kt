package app.selmera.contact.bean

import com.google.gson.annotations.SerializedName

/**
 * One page of a user search: the users found and the offset of the next page (null at the end).
 */
class ResponseSearchUser(
    val list: List<User>? = null,
    val offset: String? = null,
) {
    class User(
        @SerializedName("user_id") val userId: String = "",
        @SerializedName("nick_name") val nickName: String = "",
        val avatar: String? = null,
        val gender: Int = 0,
        val age: Int = 0,
        val mobile: String = "",
        @SerializedName("userRelation") var relation: Int = 0,
        /** 1 the id section, 2 the mobile section, 3 the name section. */
        @SerializedName("catalog_type") val catalogType: Int = 3,
        val type: Int = 0,
    ) {
        @Transient var isFirst: Boolean = false
        @Transient var isCatalogFirst: Boolean = false
    }

    /**
     * The list for the adapter, grouped by section; the first row of each section carries its
     * title, and the very first row of a first page has no split line above it.
     */
    fun convert(isFirst: Boolean): List<User> {
        val users = list.orEmpty().sortedBy { it.catalogType }
        users.forEachIndexed { i, user ->
            user.isFirst = isFirst && i == 0
            user.isCatalogFirst = if (i == 0) isFirst else users[i - 1].catalogType != user.catalogType
        }
        return users
    }
}
