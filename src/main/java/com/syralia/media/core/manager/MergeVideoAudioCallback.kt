package com.syralia.media.core.manager

import android.content.Context
import com.syralia.helper.ExecTimeHelper
import com.syralia.media.core.bean.MediaMeta
import java.io.File

/**
 * 合并视频、音频任务回调
 * @property sourceFile 视频文件
 * @property refFile 音频文件
 * @property outputFile 输出文件
 * @property meta 合并参数设置
 * @property execTimeHelper 时间记录
 * @property onError 错误回调
 * @property onSuccess 成功回调
 */
internal class MergeVideoAudioCallback (private val context: Context,
                                       private val sourceFile: File,
                                       private val refFile: File,
                                       private val outputFile: File,
                                       private val meta: MediaMeta?,
                                       private val execTimeHelper: ExecTimeHelper,
                                       private val onError: ((Int) -> Unit)?,
                                       private val onSuccess: (String) -> Unit): (String) -> Unit{
    /**
     * Fits the merge into a (String) -> Unit callback; a non-empty string argument is used as the
     * reference audio path, otherwise the reference file captured at construction is used.
     */
    override fun invoke(it: String) {
        MergeVideoAudioTask.mergeAudioIntoVideo(
           context,
            sourceFile,
            if (it.isNotEmpty()) File(it) else refFile,
            outputFile,
            meta,
            execTimeHelper,
            onError,
            onSuccess
        )

    }
}
