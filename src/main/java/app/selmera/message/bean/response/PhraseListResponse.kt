/*
 * Holds a phrase list with a Long version, defaulting to 0 and null.
 */
package app.selmera.message.bean.response

data class PhraseListResponse (
    var version : Long = 0L,
    var list : List<Phrase>? = null
)
