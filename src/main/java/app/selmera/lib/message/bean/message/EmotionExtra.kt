package app.selmera.lib.message.bean.message

/**
 * Extra of an emoticon message: whether it is a built-in (native) emoticon.
 */
data class EmotionExtra(
    var isNative: Boolean = false,
)
