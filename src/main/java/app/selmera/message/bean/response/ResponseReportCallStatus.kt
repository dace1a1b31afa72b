/*
 * Carries call report data: income, price, ratio, call duration, the interval until the next
 * report, an attachment, and the countdown and maximum-duration limits.
 */
package app.selmera.message.bean.response

data class ResponseReportCallStatus (
    var income :Float,
    var price :Int,
    var ratio:Int,
    var firstReportTime : Long,
    var duration:Int, //通话时长
    var nextReportTime:Int, //下一次上报距离当前的时长间隔
    var attachment: CallReportAttachment?,
    var realReporter: Boolean,
    var countdown: Int? = 0, //会话倒计时
    var maxCallDuration : Int = 0, //最大通话时长
    var reserveCall: Boolean = false

)
