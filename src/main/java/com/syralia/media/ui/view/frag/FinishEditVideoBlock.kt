/*
 * Suspending block that copies the file at effertPath to backFilePath, passing true as the third
 * argument, and returns copyFileByPath's Boolean result.
 */
package com.syralia.media.ui.view.frag

import com.syralia.utils.MediaFileUtils
import kotlinx.coroutines.CoroutineScope

internal class FinishEditVideoBlock(
    private val effertPath: String,
    private val backFilePath: String,
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return MediaFileUtils.copyFileByPath(effertPath, backFilePath, true)
    }
}
