/*
 * Shows a message to the user as text or by string resource id.
 */
package com.syralia.media.core

import androidx.annotation.StringRes

interface MessageDisplayer {
    fun showMessage(msg: String)

    fun showMessageRes(@StringRes resId: Int)
}
