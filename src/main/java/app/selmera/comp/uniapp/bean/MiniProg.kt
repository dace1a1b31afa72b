/*
 * Holds a key and an optional sub-link, which defaults to null.
 */
package app.selmera.comp.uniapp.bean

data class MiniProg(
    var key: String,
    var subLink: String? = null
)
