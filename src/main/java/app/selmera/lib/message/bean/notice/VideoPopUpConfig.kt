/*
 * Gson's @SerializedName maps JSON repeat_interval onto repeatInterval.
 */
package app.selmera.lib.message.bean.notice

import com.google.gson.annotations.SerializedName

data class VideoPopUpConfig(
    @SerializedName("repeat_interval")
    var repeatInterval: Long = 0L,
)
