package app.selmera.message.bean.response

/**
 * A common text message, parsed from CustomMessage.ext; its content is sent as a text message.
 */
data class CustomMessageForText(
    var content: String?
)
