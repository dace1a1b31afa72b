/*
 * Keeps a cached phrase list in SpUtils in step with a server version number. syncPhrases skips
 * the work when the stored "phrase_version" already matches the given version. Otherwise it
 * fetches the list in a GlobalScope coroutine, replaces "phrase_list" and then records the new
 * version.
 */
package app.selmera.message.utils

import app.selmera.base.bean.requestApi
import app.selmera.lib.base.util.SpUtils
import app.selmera.message.network.MessageServices
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PhraseModel {

    /**
     * 同步常用语
     */
    @JvmStatic
    fun syncPhrases(serviceVersion: Long) {
        // 版本相同，不做更新
        if (SpUtils.getLong("phrase_version", -1) == serviceVersion)
            // The stored default of -1 means the first call fetches unless the server also sends
            // -1.
            return
        GlobalScope.launch {
            // On a failed request or a nonzero code nothing is written. The old version stays, so
            // a later call retries.
            requestApi({ MessageServices.messageApi.getUserWordArtList() }, toast = false)
                .takeIf { it.code == 0 }?.data?.also { data ->
                    data.list.orEmpty().map { it.content }.also {
                        SpUtils.clearArrayData("phrase_list")
                        SpUtils.addArrayData("phrase_list", String::class.java, *it.toTypedArray())
                        // The version is saved only after the list has been replaced.
                        SpUtils.put("phrase_version", data.version)
                    }
                }
        }
    }

}
