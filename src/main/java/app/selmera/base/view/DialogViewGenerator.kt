/*
 * Builds, shows and returns ready-made dialogs: a bottom-sheet list, an auto-hiding tip, a plain
 * layout dialog and two confirm styles. Each builder follows the same path. It inflates a layout
 * through EmptyViewFactory, creates the dialog and shows it, then adjusts the content view's
 * layout params and background. Only after that does it wire up text, visibility and click
 * listeners. The object keeps no state of its own; per-call values live in locals that the
 * listeners capture. The wrapper functions only map their arguments onto showConfirmStyleDialog.
 */
package app.selmera.base.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.selmera.base.R
import app.selmera.base.databinding.BaseDialogAutoTipBinding
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.util.SpanUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syralia.ext.bindClick
import com.syralia.ext.makeInvisible
import com.syralia.ext.setVisibleOrInvisible

/**
 * Every function returns a dialog that is already showing, so callers only keep the reference to
 * dismiss it or to reach its views.
 */
object DialogViewGenerator {

    /**
     * Shows itemData as a list in a bottom sheet that opens at half the screen height. The title
     * row and cancel row take their space out of that half. Tapping a row calls itemClick with
     * that item and then dismisses the sheet. The touch listener lets the list scroll inside the
     * sheet. The scroll listener pins the sheet height once the list is tall enough and can toggle
     * a gradient while more content remains below.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun <T> showCommonBottom(
        context: Context,
        @StringRes titleRes: Int? = null,
        @ColorRes titleColorRes: Int = R.color.base_text_333333,
        titleTextView: (TextView.() -> Unit)? = null,
        itemData: List<T>,
        convert: (T, TextView, Int) -> Unit = { item, itemTv, _ ->
            itemTv.text = item.toString()
        },
        @LayoutRes itemRes: Int = R.layout.base_dialog_bottom_item,
        itemClick: (T) -> Unit,
        hasCornerBg: Boolean = false,
        hasCancel: Boolean = false,
        hasGradient: Boolean = false,
        dismissCallback: (() -> Unit)? = null
    ): Dialog {
        val view =
            EmptyViewFactory.inflateLayout(context, R.layout.base_dialog_bottom)

        // The dialog is shown before view.parent is read, because the cast at the next lines needs
        // the content view to have a parent already. BottomSheetBehavior.from throws
        // IllegalArgumentException if that parent carries no BottomSheetBehavior.
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(view)
        dialog.show()
        val parent = (view.parent as View)
        val bottomSheetBehavior = BottomSheetBehavior.from(parent)
        // In the collapsed state the sheet shows half of the screen height; the scroll listener
        // later uses the same value as a fixed height.
        bottomSheetBehavior.peekHeight = SpanUtils.getScreenHeight() / 2
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        val parentWrap: View = view.findViewById(R.id.parentWrap)
        // With hasCornerBg the inner wrapper gets the rounded-top drawable; otherwise it gets
        // plain white. The container behind it was made transparent just above, so the corners are
        // not filled in.
        if (hasCornerBg) {
            parentWrap.setBackgroundResource(R.drawable.base_bg_top_cor20_ffffff)
        } else {
            parentWrap.setBackgroundColor(Color.WHITE)
        }
        // The cast assumes the content view sits in a FrameLayout; any other parent type throws
        // ClassCastException here.
        val layoutParams = view.layoutParams
        (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
        view.layoutParams = layoutParams

        // Space is reserved for the title only when a title resource or title lambda is given, the
        // same condition that shows titleTv and titleSplit.
        val titleHeight = if (titleRes != null || titleTextView != null) {
            SpanUtils.dpToPx(62)
        } else {
            0
        }

        val cancelHeight = if (hasCancel) SpanUtils.dpToPx(66) else 0
        // This is the height the list can reach before the sheet is pinned. For example, with a
        // 2000 px screen and title and cancel rows converting to 186 and 198 px, listMaxHeight is
        // 1000 - 186 - 198 = 616 px.
        val listMaxHeight = SpanUtils.getScreenHeight() / 2 - titleHeight - cancelHeight

        view.findViewById<View>(R.id.titleSplit).isVisible =
            titleRes != null || titleTextView != null


        // The resource text is set before titleTextView runs, so the lambda can override the text
        // or colour. With only the lambda given, the view is still shown.
        view.findViewById<TextView>(R.id.titleTv).apply {
            isVisible = (titleRes != null || titleTextView != null)
            setTextColor(context.resources.getColor(titleColorRes))
            titleRes?.let { setText(it) }
            titleTextView?.invoke(this)
        }

        val listRv = view.findViewById<RecyclerView>(R.id.listRv)
        // 列表触摸期间阻止 BottomSheet 拦截事件，使列表可自行滚动
        listRv.setOnTouchListener { v, event ->
            when (event.action) {
                // requestDisallowInterceptTouchEvent propagates up through all ancestors, so the
                // sheet stops stealing the drag for the whole gesture. UP and CANCEL hand
                // interception back so the sheet can be dragged again.
                MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                MotionEvent.ACTION_CANCEL -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            v.onTouchEvent(event)
            // The event is passed to the RecyclerView by hand and then reported as consumed, so
            // scrolling still happens even though this listener returns true.
            true
        }
        listRv.layoutManager = LinearLayoutManager(context)
        // Each item layout must contain R.id.item_tv, and convert receives the bound position. The
        // click listener is set again on every bind, so a recycled row always reports its current
        // item.
        listRv.adapter =
            object : BaseQuickAdapter<T, BaseViewHolder>(itemRes, itemData) {
                override fun convert(helper: BaseViewHolder, item: T) {
                    val itemTv = helper.getView<TextView>(R.id.item_tv)
                    convert.invoke(item, itemTv, helper.layoutPosition)
                    helper.itemView.setOnClickListener {
                        itemClick.invoke(item)
                        dialog.dismiss()
                    }
                }

            }
        // The divider and cancel button appear together only with hasCancel. Cancel dismisses
        // without calling itemClick.
        view.findViewById<View>(R.id.splitLine).isVisible = hasCancel
        val cancelBtn: View = view.findViewById(R.id.cancelBtn)
        cancelBtn.isVisible = hasCancel
        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
        // These two locals are captured by the scroll listener and carry its state between
        // callbacks. alreadyHasScroll holds the last gradient state; lastScrollRangeHeight holds
        // the last content height that caused a resize.
        var alreadyHasScroll: Boolean = false

        var lastScrollRangeHeight = 0
        val gradientView = view.findViewById<View>(R.id.gradientView)
        // 内容超过最大高度时固定弹窗高度，并按是否还能继续滚动显示渐变遮罩
        listRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // RecyclerView also calls onScrolled with dx = dy = 0 after a layout changes the
            // visible range, so this logic runs without any user scroll too.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val computeVerticalScrollRange = listRv.computeVerticalScrollRange()
                // The resize is posted rather than done inside the scroll callback. Storing the
                // range afterwards means the same content height triggers it only once, and a
                // later change in item count can trigger it again.
                if (computeVerticalScrollRange != lastScrollRangeHeight && computeVerticalScrollRange >= listMaxHeight) {
                    view.post {
                        val parent1 = view.parent as View
                        val params = parent1.layoutParams
                        params.height = SpanUtils.getScreenHeight() / 2
                        parent1.layoutParams = params
                    }
                    lastScrollRangeHeight = computeVerticalScrollRange
                }

                // This is the distance still scrollable below the viewport. With a range of 1500,
                // an extent of 616 and an offset of 400, it is 484, so the gradient shows. At
                // offset 884 it reaches 0 and the gradient hides.
                val scrollContentHeight = computeVerticalScrollRange - listRv.computeVerticalScrollExtent() - listRv.computeVerticalScrollOffset()
                val isCanScroll = scrollContentHeight > 0

                // The gradient visibility is posted only when the can-scroll state flips, not on
                // every scroll step.
                if (hasGradient && isCanScroll != alreadyHasScroll) {
                    view.post {
                        gradientView.isVisible = isCanScroll
                    }
                    alreadyHasScroll = isCanScroll
                }
            }

        })

        // A dismiss listener is set only when a callback is given. It fires for item taps, cancel,
        // and outside or back dismissal alike.
        dismissCallback?.let { callback -> dialog.setOnDismissListener { callback.invoke() } }
        return dialog
    }


    /**
     * Shows a full-width centred dialog whose tip view hides itself after duration milliseconds, 5
     * seconds by default. Dismissing the dialog cancels the pending hide before calling onDismiss.
     * onCreateView runs last, so the caller sees every default already in place and can override
     * it.
     */
    fun showAutoTip(
        context: Context,
        canCancel: Boolean = true,
        duration: Long = 5000L,
        showTip: Boolean = true,
        onDismiss: (() -> Unit)? = null,
        onCreateView: (Dialog, BaseDialogAutoTipBinding) -> Unit,
    ): Dialog {
        val view = EmptyViewFactory.inflateLayout(context, R.layout.base_dialog_auto_tip)

        val contentBinding = BaseDialogAutoTipBinding.bind(view)
        // setContentView gives the view its layout params, so the width change after this block
        // has params to work on.
        val dialog = AppCompatDialog(context, R.style.Base_Dialog_Common).apply {
            setContentView(view)
            setCanceledOnTouchOutside(canCancel)
            setCancelable(canCancel)
            show()
        }
        val layoutParams = view.layoutParams
        layoutParams.width = SpanUtils.getScreenWidth()
        view.layoutParams = layoutParams

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // With canCancel, a tap anywhere on the outer view dismisses, matching the outside-touch
        // and back behaviour set above.
        if (canCancel) view.bindClick {
            dialog.dismiss()
        }
        // The handler does nothing but gives mainWrap its own click handling, so taps inside the
        // content are not treated as taps on the dismissing outer view.
        contentBinding.mainWrap.bindClick {
        }
        contentBinding.tip.setVisibleOrInvisible(showTip)
        val delayTask = Runnable {
            contentBinding.tip.makeInvisible()
        }
        // The hide task is scheduled only when the tip starts visible. Otherwise no Runnable is
        // pending and removeCallbacks on dismiss has nothing to remove.
        if (showTip) {
            contentBinding.tip.postDelayed(delayTask, duration)
        }
        // A Dialog holds one dismiss listener, so a listener set later by onCreateView replaces
        // this one. That would drop both the removeCallbacks step and onDismiss.
        dialog.setOnDismissListener {
            contentBinding.tip.removeCallbacks(delayTask)
            onDismiss?.invoke()
        }
        contentBinding.closeButton.bindClick {
            dialog.dismiss()
        }
        // The caller gets both the dialog and the binding. The closeButton listener set above can
        // be replaced here.
        onCreateView.invoke(dialog, contentBinding)

        return dialog

    }

    /**
     * Shows any layout in the common dialog style at full screen width. touchClose controls the
     * back key, outside touches and taps on the inflated view itself, all in one setting.
     */
    fun showLayoutDialog(context: Context, @LayoutRes layoutRes: Int, touchClose: Boolean = true): Dialog {
        val view = EmptyViewFactory.inflateLayout(context, layoutRes)
        val dialog = AppCompatDialog(context, R.style.Base_Dialog_Common).apply {
            setContentView(view)
            setCancelable(touchClose)
            setCanceledOnTouchOutside(touchClose)
            show()
        }

        if (touchClose) {
            view.setOnClickListener {
                dialog.dismiss()
            }
        }

        val layoutParams = view.layoutParams
        layoutParams.width = SpanUtils.getScreenWidth()
        view.layoutParams = layoutParams
        dialog.show()

        return dialog
    }


    /**
     * Builds an AlertDialog around base_dialog_confirm; AlertDialog.Builder.show creates and shows
     * it in one step. Both buttons dismiss before running their own callback.
     */
    fun showConfirmDialog(
        context: Context,
        @StringRes titleRes: Int? = null,
        titleText: String? = null,
        @ColorRes titleColorRes: Int = R.color.base_text_333333,
        titleTextView: (TextView.() -> Unit)? = null,

        @StringRes contentRes: Int? = null,
        contentText: String? = null,
        @ColorRes contentColorRes: Int = R.color.base_text_333333,
        contentTextView: (TextView.() -> Unit)? = null,

        @StringRes cancelRes: Int = R.string.base_cancel,
        hideCancel: Boolean = false,
        @StringRes confirmRes: Int = R.string.message_sure,
        @ColorRes confirmColorRes: Int = R.color.color_F43579,

        dismissCallback: (() -> Unit)? = null,
        confirm: (() -> Unit)? = null,
        cancel: (() -> Unit)? = null,
    ): Dialog {

        val view = EmptyViewFactory.inflateLayout(context, R.layout.base_dialog_confirm)

        val dialog = AlertDialog.Builder(context, R.style.Base_Dialog_Common)
            .setView(view)
            .show()

        view.findViewById<TextView>(R.id.titleTv).apply {
            // Only titleRes or titleText makes the title visible; titleTextView alone leaves it
            // hidden. If both are given, titleText wins because it is set after the resource text.
            isVisible = titleRes != null || titleText != null
            setTextColor(context.resources.getColor(titleColorRes))
            titleRes?.let { setText(it) }
            titleText?.let { text = it }
            titleTextView?.invoke(this)
        }

        view.findViewById<TextView>(R.id.contentTv).apply {
            // The same rule applies to the content: contentText overrides contentRes, and the
            // lambda runs last but does not affect visibility.
            isVisible = contentRes != null || contentText != null
            setTextColor(context.resources.getColor(contentColorRes))
            contentRes?.let { setText(it) }
            contentText?.let { text = it }
            contentTextView?.invoke(this)
        }

        view.findViewById<TextView>(R.id.cancelTv).apply {
            // hideCancel only hides the button; its text and listener are still set.
            isVisible = !hideCancel
            setText(cancelRes)
            setOnClickListener {
                dialog.dismiss()
                cancel?.invoke()
            }
        }

        view.findViewById<TextView>(R.id.confirmTv).apply {
            setText(confirmRes)
            setTextColor(context.resources.getColor(confirmColorRes))
            setOnClickListener {
                dialog.dismiss()
                confirm?.invoke()
            }
        }
        // dismissCallback runs for every dismissal, including the ones caused by the cancel and
        // confirm buttons.
        dismissCallback?.let { callback ->
            dialog.setOnDismissListener {
                callback.invoke()
            }
        }
        return dialog
    }

    /**
     * The confirm-style dialog in the form the pay screens call it: the first button confirms, the
     * second shows only with cancelText; the text views are handed to titleTv / contentTv.
     */
    fun showDialog(
        context: Context,
        titleTv: ((TextView) -> Unit)? = null,
        contentTv: ((TextView) -> Unit)? = null,
        contentText: String? = null,
        contentGravity: Int? = null,
        @StringRes confirmText: Int = R.string.i_got_it,
        @DrawableRes confirmBackground: Int = R.drawable.gra_ff3982_ff6e6e_r100,
        onConfirm: (() -> Unit)? = null,
        @StringRes cancelText: Int? = null,
        @ColorRes cancelTextColor: Int = R.color.color_FF2A1E,
        @DrawableRes cancelBackground: Int = R.drawable.rect_ffffff_s1_ff2a1e_r100,
        onCancel: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null,
        cancelable: Boolean = false,
    ): Dialog = showConfirmStyleDialog(
        context = context,
        titleTextView = titleTv?.let { f -> fun TextView.() { f(this) } },
        contentText = contentText,
        contentGravity = contentGravity,
        contentTextView = contentTv?.let { f -> fun TextView.() { f(this) } },
        firstBtnRes = confirmText,
        firstBgColorRes = confirmBackground,
        firstClick = onConfirm,
        secondBtnRes = cancelText,
        secondBtnColorRes = cancelTextColor,
        secondBgColorRes = cancelBackground,
        secondClick = onCancel,
        touchClose = cancelable,
        dismissCallback = onDismiss,
    )

    /**
     * @param dismissCallback 当对话框被关闭时的回调
     */
    fun showConfirmStyleDialog(
        context: Context,
        @StringRes titleRes: Int? = null,
        titleText: String? = null,
        @ColorRes titleColorRes: Int = R.color.color_323233,
        titleTextView: (TextView.() -> Unit)? = null,

        @StringRes contentRes: Int? = null,
        contentText: String? = null,
        contentGravity: Int? = null,
        @ColorRes contentColorRes: Int = R.color.color_323233,
        contentTextView: (TextView.() -> Unit)? = null,

        @StringRes firstBtnRes: Int = R.string.i_got_it,
        @ColorRes firstBtnColorRes: Int = R.color.white,
        @DrawableRes firstBgColorRes: Int = R.drawable.gra_ff3982_ff6e6e_r100,
        firstClick: (() -> Unit)? = null,

        @StringRes secondBtnRes: Int? = null,
        secondBtnText: String? = null,
        @ColorRes secondBtnColorRes: Int = R.color.color_FF2A1E,
        @DrawableRes secondBgColorRes: Int = R.drawable.rect_ffffff_s1_ff2a1e_r100,
        secondClick: (() -> Unit)? = null,
        secondClickDismiss: Boolean = true,
        hasCloseBtn: Boolean = true,
        closeClick: (() -> Unit)? = null,
        autoClose: Boolean = true,
        touchClose: Boolean = false,
        dismissCallback: (() -> Unit)? = null,
    ): Dialog {
        // Every wrapper above ends up here. touchClose covers both outside touches and the back
        // key. Unlike showConfirmDialog, a title or content lambda on its own is enough to make
        // its view visible.
        val view = EmptyViewFactory.inflateLayout(context, R.layout.base_dialog_confirm_style)
        val dialog = AppCompatDialog(context, R.style.Base_Dialog_Common).apply {
            setContentView(view)
            setCanceledOnTouchOutside(touchClose)
            setCancelable(touchClose)
            show()
        }
        val layoutParams = view.layoutParams
        layoutParams.width = SpanUtils.getScreenWidth()
        // The width is set to the full screen width after setContentView, and the container is
        // made transparent, so the layout's own background and margins define the visible card.
        view.layoutParams = layoutParams

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)

        view.findViewById<TextView>(R.id.titleTv).apply {
            isVisible = titleRes != null || titleText != null || titleTextView != null
            setTextColor(context.resources.getColor(titleColorRes))
            titleRes?.let { setText(it) }
            titleText?.let { text = it }
            titleTextView?.invoke(this)
        }

        view.findViewById<TextView>(R.id.contentTv).apply {
            isVisible = contentRes != null || contentText != null || contentTextView != null
            setTextColor(context.resources.getColor(contentColorRes))
            // contentGravity is applied only when given, so the layout's gravity stays otherwise.
            // The lambda runs last and can still change it.
            contentGravity?.let { gravity = it }
            contentRes?.let { setText(it) }
            contentText?.let { text = it }
            contentTextView?.invoke(this)
        }

        view.findViewById<TextView>(R.id.firstTv).apply {
            setText(firstBtnRes)
            setTextColor(context.resources.getColor(firstBtnColorRes))
            setBackgroundResource(firstBgColorRes)
            setOnClickListener {
                // With autoClose false, the first button only calls firstClick and the dialog
                // stays open until the caller dismisses it.
                if (autoClose) dialog.dismiss()
                firstClick?.invoke()
            }
        }

        view.findViewById<TextView>(R.id.secondTv).apply {
            // The second button shows only with a resource or a text; secondBtnText overrides
            // secondBtnRes. It dismisses only when both autoClose and secondClickDismiss are true.
            isVisible = secondBtnRes != null || secondBtnText != null
            secondBtnRes?.let { setText(it) }
            secondBtnText?.let { text = it }
            setTextColor(context.resources.getColor(secondBtnColorRes))
            setBackgroundResource(secondBgColorRes)
            setOnClickListener {
                if (autoClose && secondClickDismiss) dialog.dismiss()
                secondClick?.invoke()
            }
        }

        // The close icon always dismisses, whatever autoClose says, and then calls closeClick.
        view.findViewById<View>(R.id.closeIv).apply {
            isVisible = hasCloseBtn
            setOnClickListener {
                dialog.dismiss()
                closeClick?.invoke()
            }
        }
        // Without a callback, no dismiss listener is set, so a listener the caller adds to the
        // returned dialog is not overwritten.
        dismissCallback?.let { callback -> dialog.setOnDismissListener { callback.invoke() } }
        return dialog
    }

    /**
     * The one-button confirm-style dialog in the form the call checks (CallerHelper) call it: the
     * content and button texts are string resources, the button has its own background and colour.
     */
    fun showCommonDialog(
        context: Context,
        @StringRes contentStr: Int,
        @StringRes btnOneContent: Int,
        @DrawableRes btnOneBg: Int,
        @ColorRes btnOneTxtColor: Int,
        btnOneClick: (() -> Unit)? = null,
        hasCloseBtn: Boolean = true,
    ): Dialog = showConfirmStyleDialog(
        context = context,
        contentRes = contentStr,
        firstBtnRes = btnOneContent,
        firstBtnColorRes = btnOneTxtColor,
        firstBgColorRes = btnOneBg,
        firstClick = btnOneClick,
        hasCloseBtn = hasCloseBtn,
    )

    /**
     * A tip with an action button and a cancel button, in the form the chat's gift card calls it.
     */
    fun showCommonBottom(
        context: Context,
        tips: String?,
        @StringRes rightTextRes: Int,
        @DrawableRes rightRadioRes: Int,
        rightAction: (() -> Unit)? = null,
        @StringRes cancelTextRes: Int = R.string.base_cancel,
        cancelable: Boolean = true,
        dismissOnAction: Boolean = true,
    ): Dialog = showConfirmStyleDialog(
        context = context,
        contentText = tips,
        firstBtnRes = rightTextRes,
        firstBgColorRes = rightRadioRes,
        firstClick = rightAction,
        secondBtnRes = cancelTextRes,
        hasCloseBtn = false,
        autoClose = dismissOnAction,
        touchClose = cancelable,
    ).also { d ->
        d.findViewById<View>(R.id.secondTv)?.setOnClickListener { d.dismiss() }
    }
}
