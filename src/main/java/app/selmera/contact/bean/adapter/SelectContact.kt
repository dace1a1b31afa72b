/*
 * Holds one selectable contact; the name shown is a non-empty remark if present, else the plain
 * name.
 */
package app.selmera.contact.bean.adapter

data class SelectContact(var userId: String, var name: String, var remarkName: String?, var avatar: String?, var description: String?, var userName: String?, var userType: Int) {
    val displayName: String
        get() = if (remarkName ?.isNotEmpty() == true) remarkName!! else name
}
