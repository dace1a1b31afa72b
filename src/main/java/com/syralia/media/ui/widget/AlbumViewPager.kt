/*
 * Subclasses ViewPagerEx and overrides setup with an empty body, so that hook does nothing for
 * this pager.
 */
package com.syralia.media.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.syralia.media.core.widget.ViewPagerEx

class AlbumViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPagerEx(context, attrs) {

    override fun setup() {

    }

}
