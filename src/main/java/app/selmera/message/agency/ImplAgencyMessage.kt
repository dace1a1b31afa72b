package app.selmera.message.agency

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.LifecycleOwner
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.GiftProduct
import app.selmera.lib.base.helper.PermissionHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.SpUtils
import app.selmera.lib.message.bean.notice.TrumpetNotice
import app.selmera.lib_agency.AgencyProvider
import app.selmera.message.mvp.ui.dialog.PictureDialog
import app.selmera.message.utils.CallerHelper
import app.selmera.message.utils.EmojiUtils
import app.selmera.message.utils.MessageHelper
import app.selmera.message.utils.PhraseModel
import app.selmera.message.utils.TrumpetNoticeUtil
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Message/agencyProvider")
class ImplAgencyMessage : AgencyProvider() {

    /**
     * Setting the version to -1 and clearing the cached list first leaves no old phrases once the
     * sync from 0 runs.
     */
    override fun onLoadFinished() {
        SpUtils.put("phrase_version", -1L)
        SpUtils.clearArrayData("phrase_list")
        PhraseModel.syncPhrases(0)
    }

    override fun onDataLoaded(data: String?) {
        // Emojis are updated from the same data whether or not it parses into gifts.
        EmojiUtils.update(data)
        val giftList = GsonUtils.fromJsonList(data, GiftProduct::class.java)
        // A null, empty or unparseable gift list removes profile record 10062.
        if (giftList.isNullOrEmpty()) {
            DatabaseManager.profileRepository.deleteByTypes(10062)
        }
    }

    override fun onPeerSelected(peerUserId: String) {
        MessageHelper.checkAndSendPaidChatNotice(peerUserId)
    }

    override fun startCall(
        activity: FragmentActivity,
        userId: String,
        msgType: Int,
        permissionHelper: PermissionHelper?,
        analysisSource: String?,
        callType: Int?,
        datingBackground: Boolean,
        datingPrice: Int,
        datingToken: String?,
    ) {
        CallerHelper.placeCall(activity, userId, msgType, permissionHelper, analysisSource, callType, datingBackground, datingPrice, datingToken)
    }

    override fun showPaymentDialog(
        activity: FragmentActivity, freeStr: String?, payStr: String?, onClickPicture: (pay: Boolean) -> Unit
    ) {
        super.showPaymentDialog(activity, freeStr, payStr, onClickPicture)
        val bundle = Bundle()
        bundle.putString("freeStr", freeStr)
        bundle.putString("payStr", payStr)
        // Built through FragmentFactory with the no-arg constructor; its inputs go in arguments,
        // which the framework keeps when the fragment is recreated.
        val fragment: Fragment = FragmentFactory.loadFragmentClass(activity.classLoader, PictureDialog::class.java.name)
            .getConstructor()
            .newInstance()
        // Lets the bundle resolve classes from the dialog's own class loader.
        bundle.setClassLoader(fragment.javaClass.classLoader)
        fragment.arguments = bundle
        val paymentDialogFragment = fragment as PictureDialog
        // Passes the pay flag from the picture dialog straight to the caller.
        paymentDialogFragment.setOnItemClickListener {
            onClickPicture.invoke(it)
        }
        paymentDialogFragment.show(activity.supportFragmentManager, "PictureDialog")
    }

    /**
     * Only a TrumpetNotice is shown; null and any other type are ignored.
     */
    override fun onDataUpdated(owner: LifecycleOwner, data: Any?) {
        (data as? TrumpetNotice)?.let {
            TrumpetNoticeUtil.show(owner, it)
        }
    }
}
