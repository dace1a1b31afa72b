/*
 * Message bean with a nullable id, an integer type and an ext string.
 */
package app.selmera.message.bean.response

data class CustomMessage(
    var id: String?,
    var type: Int,
    var ext: String
)
