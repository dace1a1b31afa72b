/*
 * Shows a gift suggestion bubble beside a gift icon and price, with give, see-more and close
 * actions reported to the host through the three callback properties. setData stores the goods and
 * fills the icon, the price and a message chosen by giftState. It then sets the see-more
 * visibility and re-sizes the bubble after layout. Every click handler, and the 10-second timer
 * from startAutoClose, calls makeInvisible on the whole view. The stored goods are shared state:
 * give and see-more pass it to their callbacks only while it is non-null, and
 * updateInteractiveVisibility reads its listType.
 */
package app.selmera.webrtc.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.selmera.base.util.DensityUtil
import app.selmera.base.view.loadGiftIcon
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.pay.bean.Goods
import app.selmera.webrtc.R
import app.selmera.webrtc.bean.GoodsTipData
import app.selmera.webrtc.databinding.WebrtcViewGitfTipBinding
import com.syralia.ext.bindClick
import com.syralia.ext.makeInvisible
import com.syralia.ext.setVisibleOrInvisible
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GiftTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * giftState values matched in setData; any other value, including a null state, falls back to
     * the random-tip text.
     */
    companion object {
        const val STATE_RANDOM = 0
        const val STATE_REQUEST_GIFT = 1
        const val STATE_REQUEST_INTERACTIVE = 2
    }

    /** 当前显示的礼物 */
    private var selectedGoods: Goods? = null

    /**
     * Assigned from init, so it is set before any public method or click handler can run.
     */
    lateinit var binding: WebrtcViewGitfTipBinding

    /** 点击赠送回调 */
    var onClickGive: ((Goods) -> Unit)? = null

    /** 点击查看更多回调 */
    var onClickMore: ((Goods) -> Unit)? = null

    /** 点击关闭回调 */
    var onClickClose: (() -> Unit)? = null

    /** 自动关闭协程 Job */
    private var autoCloseJob: Job? = null


    init {
        initView()
    }

    private fun initView() {
        binding = WebrtcViewGitfTipBinding.bind(
            inflate(context, R.layout.webrtc_view_gitf_tip, this)
        )

        // “查看更多”添加下划线
        binding.tvGiftMore.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.tvGiftMore.paint.isAntiAlias = true

        // 关闭按钮
        binding.ivGiftClose.bindClick {
            // Hides before notifying, so a callback that shows the view again is not undone by
            // this handler.
            makeInvisible()
            onClickClose?.invoke()
        }

        // 赠送按钮
        binding.tvGiftGive.bindClick {
            makeInvisible()
            // With no goods stored (never set, or cleared by setData with null), the click still
            // hides the view but the give callback is skipped.
            selectedGoods?.let {
                onClickGive?.invoke(it)
            }
        }

        // 查看更多按钮
        binding.tvGiftMore.bindClick {
            makeInvisible()
            selectedGoods?.let {
                onClickMore?.invoke(it)
            }
        }

        // 设置指示器样式
        binding.tvGiftTip.style = 2
        // The 18dp offset only lasts until the posted block below replaces it with a value based
        // on the measured bubble height.
        binding.tvGiftTip.indicatorOffset = DensityUtil.dpToPx(18).toFloat()
        binding.tvGiftTip.indicatorHeight = DensityUtil.dpToPx(8).toFloat()
        binding.tvGiftTip.radius = DensityUtil.dpToPx(10).toFloat()
        binding.tvGiftTip.indicatorColor = ResourceUtil.getColor2(R.color.base_transparent_cc)
        binding.tvGiftTip.invalidate()

        // 等 view 测量完成后动态设置最大宽度和底部偏移
        binding.tvGiftTip.post {
            // 设置提示 View 最大宽度为当前 View 总宽度减去礼物 Container 宽度
            binding.tvGiftTip.setMaxWidth(width - binding.giftContainer.width)

            // 设置指示器偏移 = 本身 View 高度 - 22dp
            binding.tvGiftTip.indicatorOffset = 
                binding.tvGiftTip.height.toFloat() - DensityUtil.dpToPx(22)
            
            binding.tvGiftTip.invalidate()
        }
    }

    /**
     * 开始自动关闭计时
     *
     * 10 秒后自动隐藏控件
     */
    fun startAutoClose() {
        // Cancelling the previous job restarts the 10-second window on each call instead of
        // stacking timers.
        autoCloseJob?.cancel()
        // If no lifecycle owner is attached to the view tree, the chain yields null and no timer
        // runs; if one is attached, lifecycleScope cancels the timer when that lifecycle is
        // destroyed.
        autoCloseJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            delay(10000)
            makeInvisible()
        }
    }

    /**
     * 控制“查看更多”按钮显示状态
     * 规则：
     * - listType 为 2 时，仅有交互数据时显示
     * - 其他情况始终显示
     */
    fun updateInteractiveVisibility(hasInteractiveData: Boolean) {
        // A null selectedGoods fails the listType check, so see-more is shown; for example,
        // listType 2 with hasInteractiveData false hides it, while listType 1 shows it regardless.
        val shouldShow = if (selectedGoods?.listType == 2) hasInteractiveData else true
        binding.tvGiftMore.setVisibleOrInvisible(shouldShow)
    }

    /**
     * 设置礼物提示数据
     *
     * @param data 礼物配置数据
     * @param hasInteractiveData 是否有交互数据
     */
    fun setData(data: GoodsTipData?, hasInteractiveData: Boolean) {
        selectedGoods = data?.goods
        // Null data or data without goods also clears selectedGoods, so later give and see-more
        // clicks only hide the view.
        if (selectedGoods == null) {
            makeInvisible()
            return
        }

        // 显示礼物信息
        selectedGoods?.let {
            binding.ivGiftIcon.loadGiftIcon(it.coverImageUrl)
            binding.tvGiftPrice.text = it.price.toString()
        }

        // 根据状态设置文本
        binding.tvGiftTip.setText(
            when (data?.giftState) {
                STATE_REQUEST_GIFT -> R.string.webrtc_gift_tip_request_gift
                STATE_REQUEST_INTERACTIVE -> R.string.webrtc_gift_tip_request_interactive
                else -> R.string.webrtc_gift_tip_random
            }
        )

        // 更新 “查看更多” 显示状态
        updateInteractiveVisibility(hasInteractiveData)

        // 布局后重新设置最大宽度和偏移
        binding.tvGiftTip.post {
            // Repeated on each setData because new text can change the bubble height. For example,
            // a 1000px-wide view with a 300px gift container caps the bubble at 700px, and a
            // 120px-tall bubble gets an indicator offset of 120 minus the pixel value of 22dp.
            binding.tvGiftTip.setMaxWidth(width - binding.giftContainer.width)
            binding.tvGiftTip.indicatorOffset = binding.tvGiftTip.height.toFloat() - DensityUtil.dpToPx(22)
            binding.tvGiftTip.invalidate()
        }
    }
}
