package app.selmera.base.view.draggablelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.selmera.base.R
import com.bumptech.glide.Glide

/**
 * The square area of the profile screen that holds the avatar and personal images: six squares,
 * three a row, the avatar in the first. A free square shows grey. A tap on a square is reported
 * with its index.
 */
class DraggableSquareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var onSquareClick: ((Int) -> Unit)? = null

    init {
        for (i in 0 until SQUARES) {
            val square = ImageView(context)
            square.scaleType = ImageView.ScaleType.CENTER_CROP
            square.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_cccccc))
            square.setOnClickListener { onSquareClick?.invoke(i) }
            addView(square)
        }
    }

    fun setOnSquareClickListener(listener: (Int) -> Unit) {
        onSquareClick = listener
    }

    /** Shows images[i] in square i; the squares past the list are left free. */
    fun setImages(images: List<String>) {
        for (i in 0 until SQUARES) {
            val square = getChildAt(i) as ImageView
            if (i < images.size) {
                Glide.with(context).load(images[i]).into(square)
            } else {
                Glide.with(context).clear(square)
                square.setImageDrawable(null)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val side = MeasureSpec.getSize(widthMeasureSpec) / COLUMNS
        val exactly = MeasureSpec.makeMeasureSpec(side - 2 * GAP, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(exactly, exactly)
        }
        setMeasuredDimension(side * COLUMNS, side * ((childCount + COLUMNS - 1) / COLUMNS))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val side = measuredWidth / COLUMNS
        for (i in 0 until childCount) {
            val x = i % COLUMNS * side + GAP
            val y = i / COLUMNS * side + GAP
            getChildAt(i).layout(x, y, x + side - 2 * GAP, y + side - 2 * GAP)
        }
    }

    companion object {
        private const val SQUARES = 6
        private const val COLUMNS = 3
        private const val GAP = 4
    }
}
