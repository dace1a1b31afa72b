/*
 * Draws a rounded card with a shadow behind a ConstraintLayout's children. Attributes are read
 * once in init and choose between a blurred Paint shadow (type 0) and a prebuilt nine-patch shadow
 * (types 1 to 4). dispatchDraw then paints the shadow, then the rounded background over it, and
 * finally the children. The rounded rect is inset by shadowRadius on every side, which leaves that
 * margin for the shadow to spill into.
 */
package app.selmera.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.NinePatchDrawable
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap

import app.selmera.base.R
import app.selmera.base.util.SpanUtils

@SuppressLint("CustomViewStyleable")
class ShadowBackgroundView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var backgroundColor: Int = 0
    private var shadowColor: Int = 0
    private var shadowRadius: Float = 0f
    private var cornerRadius: Float = 0f
    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds: RectF = RectF()
    /**
     * Each pair holds a nine-patch drawable and a value that is subtracted from shadowRadius to
     * give ninePatchInset. A shadow_type of N selects entry N - 1.
     */
    private val shadowSpecs = arrayOf(
            R.drawable.shadow_29000000_12_4 to 5,
            R.drawable.shadow_1a000000_40_20 to 22,
            R.drawable.shadow_0d000000_12_20 to 16,
            R.drawable.shadow_4d01bfbf_12_20 to 22
    )
    private var shadowType: Int = 0
    private var ninePatchDrawable: NinePatchDrawable? = null
    private var ninePatchInset: Int = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.base_ShadowBackgroundView)
        backgroundColor = a.getColor(R.styleable.base_ShadowBackgroundView_base_backgroundColor, Color.WHITE)
        shadowColor = a.getColor(R.styleable.base_ShadowBackgroundView_base_swColor, Color.parseColor("#0d000000"))
        shadowRadius = a.getDimension(R.styleable.base_ShadowBackgroundView_base_swRadius, SpanUtils.dpToPx(10).toFloat())
        cornerRadius = a.getDimension(R.styleable.base_ShadowBackgroundView_base_cornerRadius, SpanUtils.dpToPx(4).toFloat())
        shadowType = a.getInt(R.styleable.base_ShadowBackgroundView_base_shadow_type, 0)
        a.recycle()

        // Only type 0 uses the blur on shadowPaint. Any other type indexes shadowSpecs, so a value
        // outside 1 to 4 throws here.
        if (shadowType == 0) {
            shadowPaint.color = shadowColor
            shadowPaint.maskFilter = BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER)
        } else {
            val bitmap = BitmapFactory.decodeResource(resources, shadowSpecs[shadowType - 1].first)
            ninePatchDrawable = NinePatchDrawable(resources, bitmap, bitmap.ninePatchChunk, Rect(), null)
            // Example: a shadowRadius of 30 px with type 2 (value 22) gives an inset of 8 px, and
            // the nine-patch is drawn that far in from each edge. toInt truncates any fraction.
            ninePatchInset = (shadowRadius - shadowSpecs[shadowType - 1].second).toInt()
        }

        backgroundPaint.color = backgroundColor
        // The view's own background is cleared, so only the rounded shapes drawn in dispatchDraw
        // show.
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Takes color resource ids, not color ints. Passing 0 leaves that paint unchanged.
     */
    fun setColors(@ColorRes bgColor: Int = 0, @ColorRes shadowColor: Int = 0) {
        if (bgColor != 0) {
            backgroundPaint.color = context.resources.getColor(bgColor)
        }

        if (shadowColor != 0) {
            shadowPaint.color = context.resources.getColor(shadowColor)
        }

        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (shadowType == 0) {
            // Many Android versions do not draw blur mask filters under hardware acceleration, so
            // the view is moved to a software layer before the blurred shadow is drawn.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            // Example: a width of 200 and a shadowRadius of 10 give a rect from 10 to 190, and the
            // OUTER blur fills the 10 px margin outside it.
            bounds.set(
                    shadowRadius,
                    shadowRadius,
                    width - shadowRadius,
                    height - shadowRadius
            )
            canvas.drawRoundRect(
                    bounds,
                    cornerRadius,
                    cornerRadius,
                    shadowPaint
            )
        } else {
            // On every draw the nine-patch is rendered to a bitmap sized to the view minus the
            // inset on both sides, then drawn at that same inset.
            canvas.drawBitmap(
                    ninePatchDrawable!!.toBitmap(width - ninePatchInset * 2, height - ninePatchInset * 2),
                    null,
                    RectF(
                            ninePatchInset.toFloat(),
                            ninePatchInset.toFloat(),
                            width.toFloat() - ninePatchInset,
                            height.toFloat() - ninePatchInset
                    ),
                    shadowPaint
            )
        }
        bounds.set(
                shadowRadius,
                shadowRadius,
                width - shadowRadius,
                height - shadowRadius
        )
        // Drawn after the shadow and over the same rect, so the background covers the inner part
        // of the shadow.
        canvas.drawRoundRect(
                bounds,
                cornerRadius,
                cornerRadius,
                backgroundPaint
        )

        // Children are drawn last, on top of both shapes.
        super.dispatchDraw(canvas)
    }

}
