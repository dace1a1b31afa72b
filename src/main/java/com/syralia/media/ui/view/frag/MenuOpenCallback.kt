/*
 * Runs when the menu opens: hides the title and speed popup, then either reports completion or
 * starts the preview with a MenuCloseCallback.
 */
package com.syralia.media.ui.view.frag

/**
 * 菜单从关闭状态切换到开启状态后的回调
 *
 * @param frag 摄像页面引用
 */
class MenuOpenCallback(private val frag: CameraFrag) : () -> Unit {
    override fun invoke() {
        frag.setTitleVisible(false)

        if (frag.speedPopupWindow.isShowing) {
            frag.speedPopupWindow.dismiss()
        }

        // A completed recording returns here, so the brightness, title reset and preview start are
        // all skipped.
        if (frag.recordProgress.isComplete) {
            frag.onMusicPath?.invoke("isComplete")
            return
        }
        frag.cameraView.setBrightnessValue(frag.presenter.getBrightness())
        frag.presenter.onMenuOpened()
        frag.horizontalMenuVisible = false
        frag.resetTitleState()
        frag.onPreviewStart?.invoke()
        frag.recordButton.enterPreviewMode()
        frag.cameraView.setEnableSplitScreenTouch(false)
        frag.cameraView.startPreview(MenuCloseCallback(frag))
    }
}
