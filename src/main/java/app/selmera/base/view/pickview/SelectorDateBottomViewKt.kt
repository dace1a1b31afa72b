package app.selmera.base.view.pickview

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

private const val MIN_YEAR = 1900
private const val MAX_YEAR = 2100

/**
 * 生成时间选择器
 * @receiver 上下文
 * @param timestamp 默认时间戳
 * @param hasTime 是否添加时间
 * @param startTime 起始时间戳
 * @param endTime 结束时间戳
 * @param confirm 回调
 * @return BottomSheetDialog
 */
fun Context.generateDateSelector(timestamp: Long = System.currentTimeMillis(),
                         hasTime: Boolean = false,
                         startTime:Long = 0,
                         endTime:Long = 0,
                         confirm: (Long) -> Unit): BottomSheetDialog {
    val dialog = BottomSheetDialog(this)
    val selector = SelectorDateBottomView(this)
    dialog.setContentView(selector)
    dialog.show()
    // Unlike setParams, endTime defaults to 0 here. With the defaults, the range and the initial
    // value all collapse to timestamp 0.
    selector.setParams(
        timestamp,
        hasTime,
        startTime,
        endTime,
        { dialog.dismiss() },
        { },
        {
            // The caller receives the value before the dialog is dismissed.
            confirm.invoke(it)
            dialog.dismiss()
        }
    )
    return dialog
}
