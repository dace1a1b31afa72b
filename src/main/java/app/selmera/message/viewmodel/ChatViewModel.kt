/*
 * Backs a chat screen with message translation, paid media unlocking, guide and prompt checks,
 * typing-status events and a self-closing GIF preview dialog. Network work runs either as RxJava
 * chains held in one shared CompositeDisposable or as coroutines in viewModelScope. Both are
 * cancelled when the ViewModel is cleared. Results are written back through MessageHelper or the
 * profile repository instead of being returned. Most checks read local users and messages from
 * DatabaseManager and then send follow-up requests through AgencyRouter or AgencyWorkerRouter.
 */
package app.selmera.message.viewmodel

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import agency.AgencyRouter
import app.selmera.base.BaseApplication
import app.selmera.base.bean.request.TranslateRequest
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.TranslateTaskEvent
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.network.RequestBodies
import app.selmera.base.network.RequestException
import app.selmera.base.network.ResultTransformers
import app.selmera.base.util.AtHtml
import app.selmera.base.util.ExecutorProvider
import app.selmera.base.util.NetworkUtils
import app.selmera.base.util.ServerTimeHelper
import app.selmera.base.view.ToastUtils
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.GiftProduct
import app.selmera.database.beanextra.TranslateExt
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib.message.bean.message.PurchaseImageOrVideoMessage
import app.selmera.lib.message.bean.message.PurchaseMessage
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.message.R
import app.selmera.message.bean.request.UnlockRequest
import app.selmera.message.mvp.ui.dialog.GifPreviewDialog
import app.selmera.message.network.MessageServices
import app.selmera.message.utils.EmojiUtils
import app.selmera.message.utils.MessageHelper
import h.isAgency
import h.isRestricted
import routerconfig.DialogListener
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class ChatViewModel : BaseListViewModel() {

    var guideVisible = MutableLiveData<Boolean>()

    /**
     * Holds the translate and dialog-timer subscriptions so onCleared can cancel any still
     * running.
     */
    private val disposables: CompositeDisposable? = CompositeDisposable()

    @SuppressLint("CheckResult")
    fun translateMessage(id: Long, content: String?) {
        // A seq of zero or less means the message cannot be translated, so it returns before the
        // status is touched.
        val seq = MessageHelper.getMessageSeq(false, id)
        if (seq <= 0) return
        // Status 2 is set before the request; each later branch either stores a result, keeps
        // status 2 while a task event is posted, or sets status 3.
        MessageHelper.setTranslateStatus(id, 2)
        // At-mention markup is turned into plain text first, so the translator gets readable text
        // rather than HTML.
        val parseContent = if(NetworkUtils.hasAtContent(content)) AtHtml.fromHtml(content).toString() else content

        val translateExt = TranslateExt(seq, false)
        val param = TranslateRequest.general(null, parseContent, translateExt)
        val paramJson = GsonUtils.toJson(param)

        disposables!!.add(MessageServices.commonApi.translateText(RequestBodies.jsonBody(paramJson))
            .compose(ResultTransformers.transformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // An immediate result is stored at once. A task id posts a TranslateTaskEvent with
                // the seq and leaves status 2 in place. An empty response or one with neither
                // field falls through to status 3.
                if (!it.isEmpty) {
                    if (!TextUtils.isEmpty(it.get().result)) {
                        MessageHelper.setTranslateResult(id, it.get().result)
                        return@subscribe
                    } else if (!TextUtils.isEmpty(it.get().taskId)) {
                        EventBusHelper.getEventBus().post(TranslateTaskEvent(translateExt.seq, 0, translateExt.isRoom))
                        return@subscribe
                    }
                }
                MessageHelper.setTranslateStatus(id, 3)

            }, {
                // Every error sets status 3, but only a RequestException shows its message to the
                // user.
                LogUtils.logError(it.message)
                MessageHelper.setTranslateStatus(id, 3)
                if (it is RequestException) ToastUtils.showText(it.message)
            }))
    }

    /**
     * Runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
     */
    fun unlockMedia(userId: String, unlockId: String, id: Long, type: Int, noDiamond: () -> Unit) {
        viewModelScope.launch {
            val unlockRequest = UnlockRequest(unlockId, userId.toLong())
            val result = requestApi({ MessageServices.messageApi.unlockPictureVideo(unlockRequest) }, false)

            // With code 0 but no url or no stored message, nothing is changed and no toast is
            // shown.
            if (result.code == 0) {
                result.data?.url?.let { url ->
                    DatabaseManager.getProfileRepository().findById(id)?.let {
                        // Only type 14 messages are rewritten. The url sits in JSON nested two
                        // levels deep: content holds a PurchaseMessage, whose data holds a
                        // PurchaseImageOrVideoMessage.
                        if (it.type == 14) {
                            GsonUtils.fromJson(it.content, PurchaseMessage::class.java)?.let { purchaseMessage ->
                                GsonUtils.fromJson(purchaseMessage.data, PurchaseImageOrVideoMessage::class.java)?.let { purchaseImgOrViedoMessage ->
                                    purchaseImgOrViedoMessage.url = url
                                    // The inner object is serialized back into the outer data,
                                    // stamped with the server time, and the outer object goes back
                                    // into content. Without this order the stored message would
                                    // not gain the url.
                                    purchaseMessage.data = GsonUtils.toJson(purchaseImgOrViedoMessage)
                                    purchaseMessage.unlockTime = ServerTimeHelper.getInstance().serverTime
                                    it.content = GsonUtils.toJson(purchaseMessage)
                                    DatabaseManager.getProfileRepository().updateMessage(it)
                                    // Listeners are notified after the update so views reload the
                                    // rewritten message.
                                    DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext())
                                }
                            }
                        }
                    }
                }
            }

            if (result.code != 0) {
                // type == 2 picks the video strings; any other type picks the picture strings.
                // Unknown codes fall back to a generic network error.
                when (result.code) {
                    67003 -> noDiamond.invoke()
                    670012 -> ToastUtils.showRes(if (type == 2) R.string.video_has_deleted else R.string.picture_has_deleted)
                    670013 -> ToastUtils.showRes(if (type == 2) R.string.video_has_unlocked else R.string.picture_has_unlocked)
                    else -> ToastUtils.showRes(R.string.base_network_error)
                }
            }
        }
    }

    fun markGuideShown() {
        // Writes the same key that checkAndShowGuide reads, so later calls return false and do not
        // call onShow.
        MmkvStore.put("ShowCommonMsgGuideDialog", false)
    }

    /**
     * Disposing here stops pending translate callbacks and the dialog timer from running after the
     * screen is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposables?.dispose()
    }

    /**
     * Checks run in order: special contact, the current user not being an agency, then a
     * restricted target. Any of these returns false before the stored flag is read. The flag
     * defaults to true while markGuideShown has not been called.
     */
    fun checkAndShowGuide(userId: String?, onShow: () -> Unit): Boolean {
        if (MessageHelper.isSpecialContact(userId)) return false
        // 非代理不弹

        val myself = BaseApplication.queryMyself()
        if (!myself.isAgency()) return false

        val target = DatabaseManager.getSyncRepository().findUser(userId)
        // An unknown target (null) does not block the guide; only a found, restricted user does.
        if (target != null && target.isRestricted()) return false

        val show = MmkvStore.getBoolean("ShowCommonMsgGuideDialog", true)
        if(show){
            onShow()
        }
        return show
    }

    fun notifyPendingMessages(isRoom: Boolean, userId: String?, roomId: String) {
        if (isRoom) { // 通知代理
            // Room ids starting with "temp" are skipped and no contacts are fetched.
            if(roomId.startsWith("temp")) return
            AgencyRouter.fetchContacts(true, roomId)?.let {
                // The room case passes the list as the second argument and the user case as the
                // first; a null or empty list skips the sync.
                if(it.isNotEmpty()) AgencyWorkerRouter.syncContactLists(null, it)
            }
        }else{
            AgencyRouter.fetchContacts(false, userId)?.let {
                if(it.isNotEmpty()) AgencyWorkerRouter.syncContactLists(it, null)
            }
        }
    }

    /**
     * False when the user is not found or its blocked value is null.
     */
    fun isBlocked(userId: String?): Boolean =
        DatabaseManager.getSyncRepository().findUser(userId)?.blocked == true


    @Deprecated("woya 2.3.0去掉")
    @Synchronized
    fun checkPaidChatPrompt(userId: String?): Boolean {
        // 1. 拦截 特殊联系人
        if (MessageHelper.isSpecialContact(userId)) return false

        // A missing self or peer user fails these gender checks, so the method returns false.
        val selfUser = DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().nowUserId)
        if (selfUser?.gender != 2) return false
        val chatUser = DatabaseManager.getSyncRepository().findUser(userId)
        if (chatUser?.gender != 1) return false

        // 没有任何消息时返回true
        val lastPaidChatPrompts = DatabaseManager.getProfileRepository().listVisibleFromUser(userId)
        // The only path that returns true. Every other path returns false, even after a prompt
        // request is sent.
        if (lastPaidChatPrompts.isNullOrEmpty()) return true
        // 付费聊天已开启且未被禁用时不处理
        if (selfUser?.paidChatSetting?.identificationStatus == 2 && selfUser?.paidChatSetting?.isEnable == true && selfUser?.paidChatSetting?.isPaidChatDisable == false) return false
        // The content records the identification status as text. For example, identificationStatus
        // 1 gives "false", and a stored type 10071 message with content "false" stops a new
        // request.
        val content =
            if (selfUser?.paidChatSetting?.identificationStatus == 2) "true" else "false"
        DatabaseManager.getProfileRepository().listByPeerAndType(userId, 10071)
            ?.let {
                for (message in it) {
                    if (content == message.content) return false
                }
            }
        AgencyRouter.parseRequestId(bundleOf("userId" to userId, "TYPE" to 10071, "withConversation" to false, "CONTENT" to content))
        return false
    }

    @Synchronized
    fun sendGiftPrompt(userId: String?, sendGift: String?) {
        // 1. 拦截 特殊联系人
        if (MessageHelper.isSpecialContact(userId)) return

        // 2. 检查是否已经拉起过
        val needGift = !DatabaseManager.getProfileRepository().existsByPeerAndTypes(userId, 10065)
        // needGift is true only when no 10065 message exists yet, so the request is sent at most
        // once per peer.
        if (needGift) AgencyRouter.parseRequestId(bundleOf("userId" to userId, "TYPE" to 10065, "withConversation" to false))
        // Called whether or not the prompt was requested, with needGift telling the worker which
        // case applied.
        AgencyWorkerRouter.updateContactWork(userId, needGift, sendGift)

        // 3. 没有礼物就不执行
        val giftJson = EmojiUtils.getGiftProductJson() ?: return
        val gifts = GsonUtils.fromJsonList(giftJson, GiftProduct::class.java) ?: return
        // A missing, unparsable or empty gift list ends the method before the 10062 check.
        if (gifts.isEmpty()) return

        val selfUser = DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().nowUserId)
        val chatUser = DatabaseManager.getSyncRepository().findUser(userId)
        val special = selfUser?.gender == 1 && chatUser?.gender == 2
        val hasPrompted = DatabaseManager.getProfileRepository().existsByPeerAndTypes(userId, 10062)
        // Needs a 10065 message that already existed before this call. So the call that first
        // sends 10065 never sends 10062 too; a later call can.
        if (!needGift && !hasPrompted && special) {
            AgencyRouter.parseRequestId(bundleOf("userId" to userId, "TYPE" to 10062, "withConversation" to false))
        }
    }


    fun getUnreadCount(isRoom: Boolean, roomId: String?, userId: String?): Int {
        // The key is the room id for rooms and the user id otherwise.
        return DatabaseManager.getGroupRepository().getUnreadCountExcluding(if (isRoom) roomId else userId)
    }

    fun sendTypingStatus(isNow: Boolean, roomId: String?, userId: String?) {
        // When isNow is false, both ids are sent as empty strings. For example, (false, "r1",
        // "u1") posts isNow=false, userId="", roomId="".
        val sessionId = if (!isNow || roomId == null) "" else roomId
        val myId = if (!isNow || userId == null) "" else userId
        val data = JsonObject()
        data.addProperty("isNow", isNow)
        data.addProperty("userId", myId)
        data.addProperty("roomId", sessionId)
        EventBusHelper.postEvent(1252, data)
    }


    @SuppressLint("CheckResult")
    fun showDialogWithTimeout(dialog: GifPreviewDialog, listener: DialogListener?) {
        // Listeners are set before show() so the show callback fires for this display.
        dialog.setOnShowListener { listener?.onVisibilityChanged(true) }
        dialog.setOnDismissListener { listener?.onVisibilityChanged(false) }
        dialog.show()
        // Closes the dialog after 5 seconds if it is still showing. Adding the timer to
        // disposables cancels it if the ViewModel is cleared first.
        disposables!!.add(
            Observable.just(50)
                .delay(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (dialog.isShowing) dialog.dismiss()
                }) { LogUtils.logError("delay error") }
        )
    }

}
