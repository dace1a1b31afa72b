/*
 * Holds one appointment history entry as plain mutable fields.
 */
package app.selmera.contact.bean.response

data class AppointmentHistoryData(
    var id: Long,
    var avatar: String?,
    var nickName: String,
    var gender: Int,
    var age: Int,
    var bookTime: Long,
    var status: Int,
    var userId: Long
)
