package app.selmera.lib.message.bean.notice

import com.google.gson.annotations.SerializedName

/**
 * 预约单通知
 */
data class AppointmentNotice(
    var status: Int = 0,
    @SerializedName("from_user_id")
    var formUserId: Long,
    @SerializedName("from_user_nickname")
    var fromUserNickname: String,
    @SerializedName("to_user_id")
    var toUserId: Long,
    @SerializedName("to_user_nickname")
    var toUserNickname: String,
    @SerializedName("start_time")
    var startTime: Long
)
