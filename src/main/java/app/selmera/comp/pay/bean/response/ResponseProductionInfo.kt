/*
 * Summarizes one production by tid, with its file URL and MD5 and a list of ProductionName
 * entries; only extra may be null.
 */
package app.selmera.comp.pay.bean.response

data class ResponseProductionInfo(
     var tid : Long,
     var fileUrl : String,
     var fileMd5 : String,
     var extra : String?,
     var langs : List<ProductionName>
)
