/*
 * Report category whose optional sub list holds nested categories of this same type.
 */
package app.selmera.contact.bean

data class ResponseReportType(
    val type : Int,
    val name : String,
    val sub :List<ResponseReportType>?
)
