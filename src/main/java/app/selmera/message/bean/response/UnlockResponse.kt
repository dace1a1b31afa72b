/*
 * Holds the id and url returned for an unlock, both non-null.
 */
package app.selmera.message.bean.response

data class UnlockResponse (
        var id : String,
        var url : String
)
