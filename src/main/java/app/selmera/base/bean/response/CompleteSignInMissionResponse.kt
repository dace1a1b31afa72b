/*
 * Immutable holder for a coin amount, timestamp and success flag.
 */
package app.selmera.base.bean.response

data class CompleteSignInMissionResponse(

    val coin: Int,

    val timestamp: Long,

    val success: Boolean,

    )
