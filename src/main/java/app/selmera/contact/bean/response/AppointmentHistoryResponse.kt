/*
 * Wraps a nullable offset string and a nullable list of history entries.
 */
package app.selmera.contact.bean.response

data class AppointmentHistoryResponse(
    var offset: String? = null,
    var list: List<AppointmentHistoryData>?
)
