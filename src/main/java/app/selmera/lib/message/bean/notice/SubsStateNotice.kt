package app.selmera.lib.message.bean.notice

import com.google.gson.annotations.SerializedName

/**
 * A subscription state change (custom notice 1003, type 1): 1 VIP level changed, 2 and 3 expired; when it
 * expires and the VIP level now.
 */
data class SubsStateNotice(
    var type: Int = 0,
    @SerializedName("product_id") var productId: String? = null,
    @SerializedName("expires_time") var expiresTime: Long = 0,
    @SerializedName("vip_level") var vipLevel: Int = 0,
)
