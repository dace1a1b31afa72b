/*
 * Holds one piece of text in four languages, read from JSON keys named by locale tags, and turns
 * it into GiftName entries.
 */
package app.selmera.comp.pay.bean.response

import app.selmera.lib.message.bean.GiftName

import com.google.gson.annotations.SerializedName

data class Copywriting(
    @SerializedName("zh-CN")
    var zhCN: String? = null,
    @SerializedName("km-KH")
    var kmKH: String? = null,
    @SerializedName("ar-SA")
    var arSA: String? = null,
    @SerializedName("en-US")
    var enUS: String? = null
) {
    /**
     * Always returns four entries in zh-CN, km-KH, ar-SA, en-US order, nulls included; each passes
     * the tag, then the same text twice.
     */
    fun toMutableList(): MutableList<GiftName> {
        val list = mutableListOf<GiftName>()
        list.add(GiftName("zh-CN", zhCN, zhCN))
        list.add(GiftName("km-KH", kmKH, kmKH))
        list.add(GiftName("ar-SA", arSA, arSA))
        list.add(GiftName("en-US", enUS, enUS))
        return list
    }
}
