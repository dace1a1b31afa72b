/*
 * Holds the web page addresses the app opens, one string per page, gathered in a single data class
 * that can be filled from a response. Each field has a default pointing at a test host, except the
 * nullable ones. Some addresses are templates with %s slots that the caller fills before opening
 * the page. Since every field is a var, values can be swapped after the object is built.
 */
package app.selmera.base.bean.response

/**
 * myIncome, talkExplain and helpAndFeedback are nullable but have no default, so every constructor
 * call must pass them, even as null. Templates fit String.format: greetingCard takes three
 * arguments in the order cardId, cardType, cardNumber. Too few arguments throws
 * MissingFormatArgumentException. In createdRoom and cratedUser the colon stays in the result, so
 * "42" gives ".../secret/room/:42". redirectChange always sends an empty type parameter.
 */
data class ResponseH5Config(
    var auditHomePage: String = "https://m-admin.test.appsite.example/examine?tk=%s",//投稿审核
    var articleAudit: String = "https://m-admin.test.appsite.example/circuseeExamine",//剧场审核
    var avatarAudit: String = "https://m-admin.test.appsite.example/headImageExamine",//头像审核
    var photoAlbum: String = "https://m-admin.test.appsite.example/userAlbum",//相册审核
    var authenticationAudit: String = "https://m-admin.test.appsite.example/authentication",//认证审核
    var vcodeAction: String = "https://vcode.test.appsite.example/blockpuzzle",//登录验证码
    var userAgreement: String = "https://www.test.appsite.example/agreement",//用户协议
    var privacyAgreement: String = "https://www.test.appsite.example/privacyagreement",//隐私协议
    var myWallet: String = "https://www.test.appsite.example/myinvite?userid=%s",//我的钱包
    var walletInvitejoin: String = "https://www.test.activitysite.example/detailPages/activityDetailPage/%s",//钱包+加入
    var walletInviterules: String = "https://www.test.appsite.example/inviterules",//钱包规则
    var goldRules: String = "https://www.test.appsite.example/goldrules",//佣金规则
    var redirectChange: String = "https://www.test.appsite.example/channel?type=&id=%s",//改版重定向
    var myIncome: String?,//我的收益
    var incomeStatement: String = "https://www.test.appsite.example/income_statement",//收入说明
    var greetingCard: String = "https://share.test.appsite.example/greetingcard?cardId=%s&cardType=%s&cardNumber=%s",//贺卡
    var addfriends: String = "https://share.test.appsite.example/addfriends",//加好友
    var createdRoom: String = "https://share.test.appsite.example/secret/room/:%s",//创建房间
    var cratedUser: String = "https://share.test.appsite.example/secret/user/:%s",//关注用户
    var shareArticle: String = "https://share.test.appsite.example/share/gatherwatch?ticker=%s",//分享内容
    var officialAccountDetail: String = "https://share.test.appsite.example/share/officialnumberdetails?ticker=%s",//官方账号详情
    var aboutOfficialAccount: String = "https://share.test.appsite.example/share/officialnumberdetails/aboutOfficialnumber",//关于官方账号
    var diamondDesc: String = "https://www.test.appsite.example/diamondExplain",//钻石说明
    var rechargeAgreement: String = "https://www.test.appsite.example/rechargeAgreement",//充值协议
    var talkExplain: String?,//通话说明
    var cancellationAgreement: String = "https://www.test.appsite.example/cancellationAgreement",//注销协议
    var giftDesc: String = "https://www.giftsite.example/giftdesc",//礼物说明
    var helpAndFeedback: String?,//帮助与反馈
    var anchorAgreement:String = "https://www.test.appsite.example/anchorAgreement",//主播协议
    var unionEntrance:String? = null,//主播入驻
    var femaleFreeReward:String? = null,//女生有赏
    var maleFreeReward:String? = null,//男生有赏
    var priceDesc:String? = null,
)
