/*
 * Mutable call invitation request in which toUserId defaults to 0 and type defaults to 1.
 */
package app.selmera.message.bean.request

data class CallInvitationRequest(
    var toUserId: Long = 0,
    var type: Int = 1
)
