package app.selmera.message.bean.response

/**
 * Mutable pair of an optional id and its required text content.
 */
data class Phrase(var id: String?, var content: String) {
}
