/*
 * Carries one diamondPool count, which has no default and must be passed to the constructor.
 */
package app.selmera.mine.bean.response

data class DrawInfoResponse(
    var diamondPool: Int
)
