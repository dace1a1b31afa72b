package app.selmera.mall.bean.response

data class DiamondChargeSubscribes(
    var subCycle: Int = 0,//订阅周期
    var amount: Int = 0,//价格价格展示
    var currencyCode: String = "",//币种,USD
    var giveDiamondCount: Int = 0,//赠送金币数量,金币数量
    var payId: String? = null,//商品payid
    var pairVideoCount: Int = 0,//免费视频配对次数
    var unlockLotteryCount: Int = 0,//抽奖次数
    var defaultDisplay : Boolean = false //是否是默认显示的月升级
) {
    //月升级 统一转为 月度会员类型
    fun toDiamondChargeOptions(): DiamondChargeOptions {
        // giveDiamondCount becomes the diamond count; subscriptions always come out flagged VIP.
        return DiamondChargeOptions(payId = payId, amount = amount, diamondCount = giveDiamondCount, vipSubCycle = subCycle).apply {
            isVip = true
        }
    }
}
