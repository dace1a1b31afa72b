package app.selmera.mine.bean.response

/**
 * @desc: 个人中心统计数据
 */
data class ProfileStatis(
    var fansCount: Int = 0,
    var coinBalance: Int = 0,
    var invitationAward: Int = 0,
    var newFansCount: Int = 0,
    var diamonds: Int = 0,
    var crystal: String?="0.00",
    var isFirst: Boolean = false
)
