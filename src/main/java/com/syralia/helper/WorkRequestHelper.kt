/*
 * Enqueues a one-time WorkManager job for a worker class and passes a Bundle, converted to work
 * Data, as its input. It can report the result back to a lifecycle owner as a Bundle. When an
 * owner is given and is not destroyed, the request's WorkInfo LiveData is observed, and every
 * update goes through onWorkFinished. The two private extensions copy values between Bundle and
 * Data, but only for Int, Float, Double, String and Boolean.
 */
package com.syralia.helper

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.syralia.utils.AppContextHolder
import com.syralia.utils.LogUtils
import java.util.UUID

object WorkRequestHelper {


    private fun onWorkFinished (onSuccess: ((Bundle) -> Unit)?, onError: (() -> Unit)?, info: WorkInfo){
        // Intermediate states such as ENQUEUED or RUNNING are ignored, so the callbacks fire only
        // once the work has ended.
        if (!info.state.isFinished) return
        when(info.state){
            WorkInfo.State.SUCCEEDED -> {
                // dataMap转化
                onSuccess?.invoke(info.outputData.toBundle())
            }
            else -> {
                onError?.invoke()
            }
        }
    }

    private fun Data.toBundle():Bundle{
        val bundle = Bundle()
        keyValueMap.forEach {
            when(val value = it.value){
                is Int -> bundle.putInt(it.key, value)
                is Float -> bundle.putFloat(it.key, value)
                is Double -> bundle.putDouble(it.key, value)
                is String -> bundle.putString(it.key, value)
                is Boolean -> bundle.putBoolean(it.key, value)
                else -> {
                    Log.w("Bundle.toData", "暂不支持该数据类型")
                }
            }
        }
        return bundle
    }

    private fun Bundle.toData():Data{
        val builder = Data.Builder()
        keySet().forEach {
            when(val value =get(it)){
                is Int -> builder.putInt(it, value)
                is Float -> builder.putFloat(it, value)
                is Double -> builder.putDouble(it, value)
                is String -> builder.putString(it, value)
                is Boolean -> builder.putBoolean(it, value)
                else -> {
                    LogUtils.logWarning("Bundle.toData暂不支持该数据类型")
                }
            }
        }
        return builder.build()
    }

    fun cancelWork(uuid: UUID?){
        // A null id does nothing.
        if (uuid == null) return
        WorkManager.getInstance(AppContextHolder.getAppContext()).cancelWorkById(uuid)
    }

    /**
     * WorkRequest 入队
     * @param onError WorkRequest运行异常回调
     * @param onSuccess WorkRequest执行成功回调.
     *              return value： outputData 转换得到的 Bundle
     */
    fun enqueueWork(workerClass: Class<out ListenableWorker>, bundle: Bundle? =null
                    , owner: LifecycleOwner? =null
                    , onError: (() -> Unit)? = null, onSuccess: ((Bundle)-> Unit)? = null
    ):WorkRequest? {
        var request: WorkRequest? = null
        try {
            val oneTimeRequest = OneTimeWorkRequest.Builder(workerClass)
                    .setInputData(if (bundle == null) Data.Builder().build() else bundle.toData())
                    .build()
            request = oneTimeRequest
            owner?.run {
                // 仅在界面未销毁时监听任务结果
                if (lifecycle.currentState != Lifecycle.State.DESTROYED) {

                    WorkManager.getInstance(AppContextHolder.getAppContext())
                            .getWorkInfoByIdLiveData(oneTimeRequest.id).observe(owner) {
                                onWorkFinished(onSuccess, onError, it)
                            }
                }
            }

            // Observation is set up before the request is enqueued. An exception while building,
            // observing or enqueueing is printed. The method then returns null if the request was
            // never built, and the built request otherwise.
            WorkManager.getInstance(AppContextHolder.getAppContext()).enqueue(oneTimeRequest)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return request
    }

}
