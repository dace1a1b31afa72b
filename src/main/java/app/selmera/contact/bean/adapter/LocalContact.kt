/*
 * Holds one contact's profile fields; getDisplayName picks which of realName and nickName to show.
 */
package app.selmera.contact.bean.adapter

data class LocalContact(
    var userId: String,
    var nickName: String,
    var realName : String?, //备注

    var avatar: String?,
    var age: Int,
    var gender: Int,
    var relation: Int,
    var userType: Int,
    var isSecret: Boolean,
) {
    /**
     * Returns nickName when realName is null or empty, otherwise realName.
     */
    fun getDisplayName(): String{
        return if(realName.isNullOrEmpty()) nickName else realName!!
    }
}
