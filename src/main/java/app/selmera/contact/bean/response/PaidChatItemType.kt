/*
 * Item type codes: the negative values mark special cases, and zero marks a normal row.
 */
package app.selmera.contact.bean.response

object PaidChatItemType {
    const val NON_PRICE=-2
    const val NON_IDENTIFICATION =-1
    const val NORMAL = 0
}
