/*
 * Reacts to a selected menu by passing its id first to the presenter, then to the camera view.
 */
package com.syralia.media.ui.view.frag

import com.syralia.media.ui.bean.Menu

/**
 * 选择拍摄模式时，对界面和控制的一些变化响应
 *
 * @param frag 摄像页面引用
 */
class LayoutMenuSelectAction(private val frag: CameraFrag) : (Menu) -> Unit {
    override fun invoke(menu: Menu) {
        frag.presenter.setLayoutState(menu.id) // 改变当前的拍摄布局状态
        frag.cameraView.setInStepLayout(menu.id)// 设置分屏模式，画面重组
    }
}
