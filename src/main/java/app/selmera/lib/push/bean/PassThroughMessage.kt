package app.selmera.lib.push.bean

/**
 * A data push (FCM) received while the app may be offline: type 1 is a call offer (messageToken
 * names the call), other types a notification with title and msg; checkData with checkType 1 only
 * sets the launcher badge to channelType.
 */
data class PassThroughMessage(
    var id: Long = 0,
    var type: Int = 0,
    var userId: String? = null,
    var title: String? = null,
    var msg: String? = null,
    var content: String? = null,
    var messageToken: String? = null,
    var messageTime: Long = 0,
    var channelType: Int = 0,
    var checkData: CheckData? = null,
) {
    data class CheckData(
        var checkType: Int = 0,
    )
}
