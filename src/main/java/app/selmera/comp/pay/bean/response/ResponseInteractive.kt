/*
 * Carries a list of Interactive items and an offset string; either may be null.
 */
package app.selmera.comp.pay.bean.response

data class ResponseInteractive(
    var list : List<Interactive>?,
    var offset : String?
)
