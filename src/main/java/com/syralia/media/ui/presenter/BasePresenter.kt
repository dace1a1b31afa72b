package com.syralia.media.ui.presenter

/**
 * Base of the media screens' presenters: the screen calls [release] or [onDestroy] when it goes
 * away, and a presenter overrides the one its screen calls to free what it holds.
 */
open class BasePresenter {

    open fun release() {}

    open fun onDestroy() {}
}
