package app.selmera.lib.message.bean.notice

import com.google.gson.annotations.SerializedName

/**
 * A subscription price change (custom notice 1003, type 2): the product and the text to confirm it.
 */
data class SubsPriceNotice(
    @SerializedName("product_id") var productId: String = "",
    var content: String? = null,
)
