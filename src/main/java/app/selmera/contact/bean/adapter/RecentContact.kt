/*
 * Holds one recent entry: a messageId, a type, a name and a nullable avatar.
 */
package app.selmera.contact.bean.adapter

data class RecentContact(var messageId : String, // 消息 ID
                         var type : Int,
                         var name : String,
                         var avatar : String?,
) {
}
