package com.syralia.ext

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes

/**
 * @param layoutRes The resource ID to inflate
 * @param V The type of the root view
 * @return The inflated view
 */
fun <V : View> LayoutInflater.inflate(
    @LayoutRes layoutRes: Int
): V = inflate(layoutRes, null) as V
