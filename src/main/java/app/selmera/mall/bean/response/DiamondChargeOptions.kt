/*
 * Charge option data, with a default for every field so it can be built empty. vipSubCycle holds
 * the subscription length that the three helpers check.
 */
package app.selmera.mall.bean.response

data class DiamondChargeOptions(
    var amount: Int = 0,
    var diamondCount: Int = 0,
    var extraDiamondCount: Int = 0,
    var extraDiamondDiscount: Int = 0,
    var payId: String? = null,
    var web: Boolean = false,
    var webUrl: String? = null,
    var firstRechargeDiamondCount: Int = 0,
    var firstRechargeDiamondDiscount: Int = 0,
    var firstRechargePics: DiamondOptionPicture? = null,
    var otherRechargePics: DiamondOptionPicture? = null,
    var vipSubCycle: Int = 0
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, toString and copy.
     */
    var isVip = false

    /**
     * Only 7, 30 and 90 match a helper, so any other value, including the default 0, matches none.
     */
    fun isWeek() = vipSubCycle == 7

    fun isMonth() = vipSubCycle == 30

    fun isThreeMonth() = vipSubCycle == 90
}
