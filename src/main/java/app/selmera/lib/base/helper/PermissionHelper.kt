/*
 * Requests Android runtime permissions for a Fragment or FragmentActivity through the Activity
 * Result API and reports one all-or-nothing outcome. registerLauncher has to run first, because
 * launchPermissionRequest goes through the stored launcher and does nothing while it is null. Each
 * request overwrites the stored callback pair, so a result always reaches the pair set last.
 * requestPermissions and awaitPermissions wrap that path as a Boolean callback or a suspending
 * call.
 */
package app.selmera.lib.base.helper

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class PermissionHelper {
    //Fragment对象
    private var fragment: Fragment? = null
    private var onGranted: (() -> Unit)? = null
    private var onDenied: (() -> Unit)? = null

    private var activity: FragmentActivity? = null

    //定义成员变量，创建请求权限的启动器对象
    private var permissionLauncher:ActivityResultLauncher<Array<String>>? = null


    constructor(activity: FragmentActivity) {
        this.activity = activity
    }


    constructor(fragment: Fragment) {
        this.fragment = fragment
    }



    //获取宿主对象  因为获取权限直接用到context对象  用宿主对象的context 最合适
    private fun getHost(): FragmentActivity {
        // Uses the fragment's activity when a fragment was given; requireActivity throws if that
        // fragment is detached.
        return fragment?.requireActivity() ?: activity!!
    }


    private fun registerWhenCreated() {
        // 创建ActivityResultLauncher对象，通常在Activity或Fragment的onCreate中进行

        if (permissionLauncher != null) return

        val owner= fragment?.lifecycleScope?:activity?.lifecycleScope

        owner?.launchWhenCreated {
            registerLauncher()
        }
    }

    fun registerLauncher() {

        val owner: ActivityResultCaller? = fragment ?: activity
        permissionLauncher = null

        try {
            // AndroidX throws if this runs after the owner reaches STARTED; the catch logs that
            // and the launcher stays null.
            permissionLauncher = owner?.registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) {
                map->

                //返回map--- 其中key值就是权限字符串   value值是是否允许
                //把所有为true的元素 取出来  存入一个新的map集合
                val filter =  map.filter {
                    entry->
                    // 权限被允许的话 需要key权限字符串 value值为true
                    entry.value
                }

                //把所有允许的权限key字符串取出来 存到一个list集合里
                val list =  filter.mapNotNull { it.key }
                //存入一个list集合 再通过得到的集合大小做的判断
                //在判断语句里面根据结果做不同的操作
                if (map.isNotEmpty() && list.size == map.size){
                    //允许
                    onGranted?.invoke()
                }else {
                    //拒绝
                    onDenied?.invoke()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun hasPermissions(vararg permissions:String):Boolean{

        // Asking about no permissions counts as not granted.
        if (permissions.isEmpty()) return false

        // Any status other than PERMISSION_DENIED passes; all() stops at the first denied
        // permission.
        return permissions.all {
            requestPermission->
            ContextCompat.checkSelfPermission(
                //获取宿主的context对象
                getHost(),
                // 权限字符串（传过来的参数）
                requestPermission
                //返回值是平台定义的常量  平台对权限授予的状态  允许还是拒绝
                //值域  必须只能是PackageManager.PERMISSION_GRANTED 或 PERMISSION_DENIED
            ) != PackageManager.PERMISSION_DENIED
        }
    }

    /**
     * 支持协程使用
     */
    suspend fun awaitPermissions(permissions: Array<String>):Boolean= suspendCancellableCoroutine {
        // A result arriving after cancellation is dropped; with no launcher registered neither
        // callback fires, so the call stays suspended until cancelled.
        requestPermissions(permissions) { granted ->
            if (it.isActive) it.resume(granted)
        }
    }

    fun launchPermissionRequest(
        permissions: Array<String>,
        onDenied: () -> Unit,
        onGranted: () -> Unit,
    ) {
        this.onGranted = null
        this.onDenied = null
        this.onDenied = onDenied
        this.onGranted = onGranted

        // An empty array is reported as denied at once, without launching.
        if (permissions.isEmpty()) {
            onDenied()
        } else {
            try {
                permissionLauncher?.launch(permissions)
            } catch (e: Exception) {
                e.printStackTrace()
                // A launch that throws is reported as denied.
                onDenied()
            }
        }
    }


    fun requestPermissions(permissions: Array<String>,onResult:(Boolean)->Unit ){
        launchPermissionRequest(
            permissions,
            {onResult(false)},
            {onResult(true)}
        )
    }
}
