package app.selmera.lib.message.bean.notice

import com.google.gson.annotations.SerializedName

// 付费匹配配置
data class GenderMatchingConfig constructor(
        // 男性显示的价格
        @SerializedName("male_price")
        var malePrice: Int = 0,
        // 女性显示的价格
        @SerializedName("female_price")
        var femalePrice: Int = 0,
        // 总开关 false 关闭, true 打开
        var enable: Boolean = false
)
