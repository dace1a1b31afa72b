/*
 * Adjusts a window's system bars through version-gated flags. makeFullscreen lets content draw
 * behind a transparent status bar, and setLightStatusBar switches status bar icons between dark
 * and light, calling makeFullscreen again in the light-icon case to restore the layout flags it
 * cleared.
 */
package com.syralia.ext

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * 设置导航栏半透明
 */
fun Window.setTransparentStatusBar() {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
	}
}

/**
 * 全屏
 */
fun Window.makeFullscreen() {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		clearFlags(
			WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
		)

		// Assignment replaces every earlier visibility flag rather than adding to them.
		decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

		addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

		statusBarColor = Color.TRANSPARENT
	} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
	}

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	}

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		try {
			@SuppressLint("PrivateApi") val decorViewClazz =
				Class.forName("com.android.internal.policy.DecorView")
			val field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor")

			field.isAccessible = true
			// Reflection on a hidden field clears the gray scrim; any failure is swallowed,
			// leaving the default tint.
			field.setInt(decorView, Color.TRANSPARENT)  //改为透明
		} catch (e: java.lang.Exception) {
			// 隐藏字段不可用时忽略
		}
	}
}

/**
 * 判断颜色是否较浅
 */
private fun isLightColor(@ColorInt color: Int): Boolean {
	// White scores 1.0 and black 0.0, so only colors at or above the midpoint count as light.
	return ColorUtils.calculateLuminance(color) >= 0.5
}

/**
 * 修改状态栏的颜色
 * @param isLightTheme 状态栏的内容的颜色 true 深色/ false 白色
 */
fun Window.setLightStatusBar(isLightTheme: Boolean) {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		if (isLightTheme) {
			decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		} else {
			// Zero clears the dark-icon flag along with every other flag.
			decorView.systemUiVisibility = 0
			makeFullscreen()
		}
	}
}
