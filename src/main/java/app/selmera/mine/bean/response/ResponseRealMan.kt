package app.selmera.mine.bean.response

/**
 * @desc: 用户真人照实体
 */
data class ResponseRealMan(
    var identificationStatus: Int,
    var identificationVerifyStatus: Int,
    var key: String,
    var putUrl: String,
    var getUrl: String,
    var thumbPutUrl: String,
    var thumbGetUrl: String,
    var verifyCode: String,
)
