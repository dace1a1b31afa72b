/*
 * Shows a MediaFrag built with the intent's extras and drops saved fragment state on save, as the
 * base class does.
 */
package com.syralia.media.ui.view.activity

import androidx.fragment.app.Fragment
import com.syralia.media.ui.view.frag.MediaFrag

class MediaActivity: FragManagerActivity() {

    override fun createFragment(): Fragment? {
        return MediaFrag().apply {
            arguments = intent.extras
        }
    }

    override fun shouldRetainState(): Boolean = true

}
