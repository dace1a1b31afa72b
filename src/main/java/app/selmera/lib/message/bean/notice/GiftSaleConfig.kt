/*
 * Gson maps the JSON quick_quantity array into a nullable integer list.
 */
package app.selmera.lib.message.bean.notice

import com.google.gson.annotations.SerializedName

data class GiftSaleConfig(
    @SerializedName("quick_quantity")
    var quickQuantity: ArrayList<Int>?,
)
