/*
 * A ClassicsHeader built from a context and optional attributes, with an empty release method.
 */
package com.syralia.media.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.header.ClassicsHeader

class RefreshHeaderView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null)
    : ClassicsHeader(context, attrs) {

    fun release() {

    }

}
