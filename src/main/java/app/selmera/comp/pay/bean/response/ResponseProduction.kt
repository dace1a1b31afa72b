/*
 * Wraps a list of ResponseProductionInfo entries with a version and type; no field is nullable.
 */
package app.selmera.comp.pay.bean.response

data class ResponseProduction(
    var version : Long,
    var type : Int,
    var list :  List<ResponseProductionInfo>
)
