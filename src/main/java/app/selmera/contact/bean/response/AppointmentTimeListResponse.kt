/*
 * Holds a reserve flag, an Int price and a nullable list of Long values.
 */
package app.selmera.contact.bean.response

data class AppointmentTimeListResponse(
    var allowReserve: Boolean,
    var price: Int,
    var list: MutableList<Long>?

)
