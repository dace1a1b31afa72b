package com.syralia.media.ui.bean

import android.graphics.RectF
import java.io.Serializable

/**
 * 贴纸持续时间
 */
data class DecorationDuration(
        var startRectF: RectF?=null,
        var endRectF: RectF?=null,
        var startTime: Long = 0,
        var endTime: Long = 0,
        var realStartTime: Long = 0,
        var realEndTime: Long = 0
):Serializable
