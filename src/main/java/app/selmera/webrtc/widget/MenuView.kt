/*
 * Inflates the menu layout into this ConstraintLayout and caps the width of its game tip view
 * once, at construction, based on the screen width.
 */
package app.selmera.webrtc.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.selmera.base.util.DensityUtil
import app.selmera.webrtc.R
import app.selmera.webrtc.databinding.WebrtcViewMenuBinding

open class MenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private lateinit var binding: WebrtcViewMenuBinding

    init {
        setupLayout()
    }

    /**
     * 初始化菜单布局和控件
     */
    private fun setupLayout() {
        binding = WebrtcViewMenuBinding.bind(inflate(context, R.layout.webrtc_view_menu, this))

        // 设置最大宽度：屏幕宽度 - 100dp
        binding.gameTipView.setMaxWidth(DensityUtil.screenWidth - DensityUtil.dpToPx(100))
    }
}
