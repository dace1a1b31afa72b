/*
 * Holds the full detail of one production item, with its price, sale count and file URL; every
 * field is non-null and has no default.
 */
package app.selmera.comp.pay.bean.response

data class ResponseProductionDetail(
    var id : Long,
    var type : Int,
    var price : Int,
    var coverImageUrl : String,
    var fileUrl : String,
    var fileMd5 : String,
    var validTime : Long,
    var saleCount : Int,
    var created : Long,
    var updated : Long
)
