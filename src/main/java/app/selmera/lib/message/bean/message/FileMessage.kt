package app.selmera.lib.message.bean.message

/**
 * A file: its name and remote url.
 */
class FileMessage : AttachmentMessage() {
    var url: String? = null
    var fileName: String? = null
}
