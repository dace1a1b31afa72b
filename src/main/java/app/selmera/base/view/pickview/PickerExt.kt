/*
 * Builds and shows bottom-sheet selectors from any Context and returns the open dialog. Each
 * function creates a BottomSheetDialog, sets a selector view as its content, registers a dismiss
 * listener, shows the dialog, and only then hands data and callbacks to the view's setParams. The
 * wrapped confirm callbacks call the caller's confirm first and then dismiss. Because every cancel
 * and confirm path ends in dismiss, the dismiss listener runs after a confirm too, so close or
 * cancel follows confirm. The price selector differs: its listener only dismisses and reports
 * nothing.
 */
@file:JvmName("PickerExt")

package app.selmera.base.view.pickview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import com.google.android.material.bottomsheet.BottomSheetDialog

import app.selmera.base.R
import app.selmera.comp.base.util.ResourceUtil

/**
 * [Context] 扩展方法，从底部弹出通用单选popover
 *
 * @param close 点击取消或者在popover之外的区域点击消失的回调
 * @param confirm 确认选择对应区域的回调
 */
fun <T> Context.generateSingleBottomSelector(
    title: String? = null,
    initPosition: Int = 0,
    close: () -> Unit,
    confirm: (T?) -> Unit,
    res: List<T>,
    convert: (T) -> String,
): BottomSheetDialog {
    val dialog = BottomSheetDialog(this)
    val selectorSingleBottomView = SelectorSingleBottomView<T>(this)

    dialog.setContentView(selectorSingleBottomView)

    // This fires on every dismiss, including the one after confirm, so a confirmed choice gives
    // the caller confirm and then close.
    dialog.setOnDismissListener {
        close()
    }
    dialog.show()

    // The first lambda is the view's cancel action and only dismisses, which leaves the close
    // callback to the dismiss listener and keeps it from running twice.
    selectorSingleBottomView.setParams(
        title,
        initPosition,
        res,
        {
            dialog.dismiss()
        }, confirm = {
            confirm(it)
            dialog.dismiss()
        },
        convert = convert
    )
    return dialog
}

/**
 * Delegates with a null title and initial position 0.
 */
fun <T> Context.generateSingleBottomSelector(
    close: () -> Unit,
    confirm: (T?) -> Unit,
    res: List<T>,
    convert: (T) -> String,
): BottomSheetDialog {
    return this.generateSingleBottomSelector(
        null,
        0,
        close = close,
        confirm = confirm,
        res = res,
        convert = convert
    )
}

fun Context.showPayChatHeightSelector(
    initNumber: Int = 160,
    cancel: () -> Unit,
    confirm: (Int?) -> Unit
): BottomSheetDialog {
    val dialog = BottomSheetDialog(this)
    val selectorSingleBottomView = SelectorSingleNumberBottomView(this)

    dialog.setContentView(selectorSingleBottomView)

    dialog.setOnDismissListener {
        cancel()
    }
    dialog.show()

    // Passes initNumber, the fixed numbers 140 and 240 and the height title; with the default
    // initNumber this is setParams(160, 140, 240, title, …).
    selectorSingleBottomView.setParams(
        initNumber,
        140, 240,
        ResourceUtil.getStringWithContext(this, R.string.height_selector_title),
        cancel = {
            dialog.dismiss()
        }, confirm = {
            confirm(it)
            dialog.dismiss()
        })
    return dialog
}

fun <T> Context.showPayChatPriceSelector(
    initPosition: Int,
    res: List<T>,
    confirm: (T?) -> Unit,
    convert: (T) -> String
): BottomSheetDialog {
    // Unlike the other selectors, this one uses the dark translucent style and clears the window
    // background to transparent.
    val dialog = BottomSheetDialog(this, R.style.DarkTransBottomSheetDialogStyle)
    val selectorSingleBottomView = SelectorSingleBottomView<T>(this)

    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    dialog.setContentView(selectorSingleBottomView)

    // The listener only calls dismiss again and invokes no caller callback, so the caller hears of
    // a choice only through confirm.
    dialog.setOnDismissListener {
        dialog.dismiss()
    }
    dialog.show()

    selectorSingleBottomView.setParams(
        null,
        initPosition,
        res,
        {
            dialog.dismiss()
        }, confirm = {
            confirm(it)
            dialog.dismiss()
        },
        convert = convert
    )
    return dialog
}

fun Context.showPayChatTimeSelector(
    initNumber: Int = 50,
    cancel: () -> Unit,
    confirm: (Int?) -> Unit
): BottomSheetDialog {
    val dialog = BottomSheetDialog(this)
    val selectorTimeBottomView = SelectorTimeBottomView(this)

    dialog.setContentView(selectorTimeBottomView)

    dialog.setOnDismissListener {
        cancel()
    }
    dialog.show()

    // Same flow with the time view, passing initNumber with the fixed numbers 50 and 100; the
    // default initNumber equals the first of them.
    selectorTimeBottomView.setParams(
        initNumber,
        50, 100,
        ResourceUtil.getStringWithContext(this, R.string.time_selector_title),
        cancel = {
            dialog.dismiss()
        }, confirm = {
            confirm(it)
            dialog.dismiss()
        })
    return dialog
}

fun Context.showPayChatWeightSelector(
    initNumber: Int = 50,
    cancel: () -> Unit,
    confirm: (Int?) -> Unit
): BottomSheetDialog {
    val dialog = BottomSheetDialog(this)
    val selectorSingleNumberBottomView = SelectorSingleNumberBottomView(this)

    dialog.setContentView(selectorSingleNumberBottomView)

    dialog.setOnDismissListener {
        cancel()
    }
    dialog.show()

    // Same flow as the height selector, passing the fixed numbers 35 and 100 and the weight title.
    selectorSingleNumberBottomView.setParams(
        initNumber,
        35, 100,
        ResourceUtil.getStringWithContext(this, R.string.weight_selector_title),
        cancel = {
            dialog.dismiss()
        }, confirm = {
            confirm(it)
            dialog.dismiss()
        })
    return dialog
}
