package com.syralia.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.syralia.utils.ViewHelper

/**
 * 修复点击事件
 */
fun <T : View> T.applyBlock(block: View.() -> Unit) {
	// Every branch runs block exactly once, so callers get the same behavior on every API level
	// and background type.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		block()
	} else {
		if (background is RippleDrawable) {
			block()
		} else {
			block()
		}
	}
}

/**
 * 隐藏视图
 */
fun View?.makeGone() {
	if (this != null) {
		if (visibility != View.GONE) {
			visibility = View.GONE
		}
	}
}

/**
 * 隐藏视图
 */
fun View?.makeInvisible() {
	if (this != null) {
		if (visibility != View.INVISIBLE) {
			visibility = View.INVISIBLE
		}
	}
}

/**
 * recycle view
 */
fun View.recycle() {
	ViewHelper.recycle(this)
}

/**
 * View当前是否可见
 */
val View.isVisible get() = visibility == View.VISIBLE

/**
 * 设置点击
 */
fun <T : View> T?.setClickAction(block: View.() -> Unit) {
	if (this != null) {
		setOnClickListener { block(it) }
	}
}

/**
 * 设置View点击事件，b 为空时清除点击事件
 *
 * @param b 点击事件的回调
 */
fun <T : View> T?.bindClick(b: (View.() -> Unit)? = null) {
	if (b == null) {
		if (this != null) {
			setOnClickListener(null)
		}
		return
	}

	// A null b clears the listener above; otherwise the block runs from onThrottledClick, not from
	// a plain click listener.
	this?.setOnClickListener(object : ClickThrottleListener() {

		override fun onThrottledClick(v: View) {
			v.applyBlock(b)
		}
	})
}

/**
 * 删除View
 */
fun View?.removeFromParent() {
	if (this == null) return

	// For a root view the parent is not a ViewGroup, so the call does nothing.
	val parent = this.parent

	if (parent is ViewGroup) {
		parent.removeView(this)
	}
}

/**
 * 获取/释放 输入框焦点
 *
 * @param focus 是否获得焦点
 */
fun View?.setFocus(focus: Boolean = true) {
	this?.isFocusable = focus
	this?.isFocusableInTouchMode = focus

	if (focus) {
		this?.requestFocus()
		this?.findFocus()
	} else if (!focus) {
		this?.clearFocus()
	}
}

/**
 * 显示视图
 */
fun View?.makeVisible() {
	if (this != null) {
		if (visibility != View.VISIBLE) {
			visibility = View.VISIBLE
		}
	}
}

/**
 * 显示或隐藏 视图
 * @param isShow 显示（true）/ 隐藏（false）
 */
fun View?.setVisibleOrGone(isShow: Boolean) {
	if (this != null) {
		when {
			isShow -> makeVisible()
			!isShow -> makeGone()
		}
	}
}

/**
 * 显示/隐藏 视图
 */
fun View?.setVisibleOrInvisible(isShow: Boolean) {
	if (this != null) {
		when {
			isShow -> makeVisible()
			!isShow -> makeInvisible()
		}
	}
}

/**
 * release view
 */
fun View.release() {
	ViewHelper.release(this)
}

/**
 * 1、 根据 View 的 drawing cache 获取 Bitmap
 *
 * @param result 截图回调
 * @return 截图Bitmap
 */
fun View.captureBitmap(result: ((Bitmap?) -> Unit)? = null): Bitmap? {
	// Re-measures at the current measured size, so a view that was never measured gets 0x0, no
	// cache is built and the callback receives null.
	measure(
		View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
		View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
	)

	// Turning the cache off and on drops any earlier cache, so buildDrawingCache draws the current
	// content.
	isDrawingCacheEnabled = false

	// 高质量绘图缓存
	drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

	// 启动绘图缓存
	isDrawingCacheEnabled = true

	// 调用下面的方法才会真正去执行图片转化的动作：
	buildDrawingCache(true)

	val drawingCache = getDrawingCache(true)

	if (drawingCache == null) {
		result?.invoke(null)

		return null
	}

	val bitmap = Bitmap
		.createBitmap(drawingCache, 0, 0, drawingCache.width, drawingCache.height)

	result?.invoke(bitmap)

	return bitmap
}

/**
 * 2、 通过将 View 绘制到 Canvas 上来获取 Bitmap
 *
 * @param config 位图编码，默认 ARGB_8888
 * @param result 截图回调
 */
fun View.captureToBitmap(
    config: Bitmap.Config = Bitmap.Config.ARGB_8888,
    result: ((Bitmap) -> Unit)?
) {
  val bitmap = Bitmap.createBitmap(width, height, config)

  val canvas = Canvas(bitmap)

  draw(canvas)

  result?.invoke(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height))
}

/**
 * 先按内容测量并布局，再通过 drawing cache 与 Canvas 绘制获取 Bitmap
 *
 * @param config 位图编码，默认 ARGB_8888
 * @param result 截图回调
 */
fun View.captureLayoutBitmap(
    config: Bitmap.Config = Bitmap.Config.ARGB_8888,
    result: ((Bitmap) -> Unit)?
) {
  // UNSPECIFIED lets the view take its content size, so this works on a view that has not been
  // laid out yet.
  measure(
      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
  )

  layout(0, 0, measuredWidth, measuredHeight)

  isDrawingCacheEnabled = false

  isDrawingCacheEnabled = true

  drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

  buildDrawingCache()

  // width and height come from the layout call above. A zero size makes createBitmap throw.
  val bitmap = Bitmap.createBitmap(width, height, config)

  val canvas = Canvas(bitmap)

  layout(0, 0, width, height)

  draw(canvas)

  // The callback runs before the cache is destroyed, and the view is left with the drawing cache
  // disabled.
  result?.invoke(bitmap)

  destroyDrawingCache()

  isDrawingCacheEnabled = false
}

/**
 * View 截图
 *
 * @param isCompress
 * @param config
 * @param result
 */
private fun View.captureInternal(
	isCompress: Boolean = false,
	config: Bitmap.Config = Bitmap.Config.ARGB_8888,
	result: ((Bitmap) -> Unit)?,
) {
	measure(
		View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
		View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
	)

	layout(0, 0, measuredWidth, measuredHeight)

	isDrawingCacheEnabled = false

	isDrawingCacheEnabled = true

	drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

	buildDrawingCache()

	val bitmap = Bitmap.createBitmap(width, height, config)

	val canvas = Canvas(bitmap)

	layout(0, 0, width, height)

	draw(canvas)

	result?.invoke(bitmap)

	destroyDrawingCache()

	isDrawingCacheEnabled = false
}

/**
 * 3、 根据 View 的 drawing cache 获取 Bitmap
 *
 * @return 截图Bitmap
 */
fun View.getDrawingCacheBitmap(): Bitmap? {
	measure(
		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
	)

	layout(0, 0, measuredWidth, measuredHeight)

	buildDrawingCache()

	val cache = drawingCache ?: return null

	val bitmap = Bitmap.createBitmap(
		cache,
		0,
		0,
		cache.width,
		cache.height
	)

	destroyDrawingCache()

	return bitmap
}

/**
 * Draw the View into a bitmap.
 *
 * The size of the bitmap will be the size of the view as laid out.
 */
fun View.drawToBitmap(): Bitmap? {
    // createBitmap throws for a zero width or height, so this never returns null even though the
    // type allows it.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    draw(Canvas(bitmap))

    return bitmap
}
