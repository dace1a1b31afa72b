/*
 * Lets the media UI open a cover editor page from an Activity. The implementation is held in
 * MediaUiRegistry.editorLauncher.
 */
package com.syralia.media.ui

import android.app.Activity
import android.os.Bundle

/**
 * 能力转交
 * 方法命名规则：
 * open + xxxx(目标页名称，不要带activity结尾)
 */
interface ActivityLauncher {

    fun openCoverEditor(
        activity: Activity,
        filePath: String,
        coverPath: String?,
        requestCode: Int,
        bundle: Bundle?
    )
}
