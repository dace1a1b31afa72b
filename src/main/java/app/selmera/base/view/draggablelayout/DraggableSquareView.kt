package app.selmera.base.view.draggablelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The square area of the profile screen that holds the avatar and personal images; the screen
 * only listens for taps on it.
 */
class DraggableSquareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
