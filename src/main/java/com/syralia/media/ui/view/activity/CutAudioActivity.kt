/*
 * Hosts a CutAudioFrag that gets the launching intent's extras as its arguments, with a floating
 * title, so content starts at the top under a transparent status-bar spacer.
 */
package com.syralia.media.ui.view.activity

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.syralia.media.ui.TitleState
import com.syralia.media.ui.view.frag.CutAudioFrag

class CutAudioActivity: FragManagerActivity() {

    override fun createFragment(): Fragment? {
        return CutAudioFrag().apply {
            arguments = intent.extras
        }
    }

    override fun getTitleState(): TitleState {
        return TitleState.FLOATING
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(Color.TRANSPARENT)
    }

}
