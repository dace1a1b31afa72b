/*
 * Global nullable slots read by the UI; each stays null until assigned.
 */
package com.syralia.media.ui

object MediaUiRegistry {
    var mediaDataSource: MediaDataSource? = null
    var pageController: FrameRecorder? = null
    var editorLauncher: ActivityLauncher? = null
}
