/*
 * Reads incoming dynamic links to save an invite code, and builds short share links that carry
 * one. handleIntent resolves the link from an intent and passes it to handleDynamicLink, which
 * stores the text after the share path under "invite_code". generateContentLink goes the other
 * way: it wraps a code in a share URL and returns a shortened link through its callback.
 */
package app.selmera.lib.fcm.push

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.selmera.lib.base.util.MmkvStore
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase

object DynamicLinkUtil {

    @JvmStatic
    fun handleIntent(activity: FragmentActivity, intent: Intent) {
        Log.d("DynamicLinkUtil", "intent: $intent")

        // Both listeners are tied to the activity, so they are dropped when it stops and a late
        // result is not delivered to it.
        Firebase.dynamicLinks.getDynamicLink(intent)
            .addOnSuccessListener(activity) { pendingDynamicLinkData ->
                handleDynamicLink(pendingDynamicLinkData)
            }
            .addOnFailureListener(activity) { e ->
                handleFailure(e)
            }
    }

    // 保存分享链接中携带的邀请码
    private fun handleDynamicLink(pendingDynamicLinkData: PendingDynamicLinkData?) {
        val deepLink = pendingDynamicLinkData?.link
        Log.d("DynamicLinkUtil", "deepLink : ${deepLink}")
        deepLink?.toString()?.let { link ->
            val keyword = "app.example/share/"
            val index = link.indexOf(keyword)
            if (index != -1) {
                val invitedCode = link.substring(index + keyword.length)
                MmkvStore.put("invite_code", invitedCode)
            }
        }
    }

    private fun handleFailure(e: Exception) {
        Log.w("DynamicLinkUtil", "getDynamicLink:onFailure", e)
    }

    fun generateContentLink(invitedCode: String,onResult:(Uri?)-> Unit) {
        val link = "https://app.example/share/${invitedCode}"

        Firebase.dynamicLinks.shortLinkAsync {
            setLink(Uri.parse(link))
            setDomainUriPrefix("https://go.app.example/links")

            androidParameters {

            }
            iosParameters("com.example.messager") {

            }
        }.addOnSuccessListener { result ->
            onResult(result.shortLink)
        }.addOnFailureListener { e ->
            Log.w("DynamicLinkUtil", "shortLinkAsync:onFailure", e)
            // Failure passes null to the caller, so onResult is called on either outcome.
            onResult(null)
        }
    }

}
