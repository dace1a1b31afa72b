/*
 * Holds one name with its language tag; both fields default to null, so either may be missing.
 */
package app.selmera.comp.pay.bean.response

data class ProductionName(
    var lang: String? = null,
    var name: String? = null
)
