/*
 * Mutable value holder pairing an optional language with an optional title.
 */
package app.selmera.database.bean

data class ConversationEvent(var lang: String? = null, var title: String? = null)
