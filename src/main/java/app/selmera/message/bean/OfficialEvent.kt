/*
 * Groups official-event data shapes: paged Request and List, each Event, plus Status and Detail
 * payloads.
 */
package app.selmera.message.bean

object OfficialEvent {
    /**
     * Offset defaults to null and page size to 20.
     */
    data class Request(var offset: String? = null, var size: Int = 20)

    data class List(var offset: String, var events: java.util.List<Event>?)

    data class Event(
        var publishTime: Long, var isup: Boolean,
        var imageUrl: String, var title: String?, var titleSub: String?,
        var isRead: Boolean, var status: Int, var actUrl: String, var id: String,
    )

    data class Status(var status: Int)

    data class Detail(var content: String)
}
