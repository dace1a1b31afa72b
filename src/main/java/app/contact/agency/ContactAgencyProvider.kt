/*
 * Registered under an ARouter path, this provider shows an online notice when it receives an
 * OnlineUserNotice and clears the paid-chat caches whenever it resumes.
 */
package app.contact.agency

import androidx.lifecycle.LifecycleOwner
import app.selmera.contact.fragment.OnlineNoticeUtil
import app.selmera.contact.utils.ContactPrefs
import app.selmera.lib.message.bean.notice.OnlineUserNotice
import app.selmera.lib_agency.AgencyProvider
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Contact/agencyProvider")
class ContactAgencyProvider : AgencyProvider() {

    override fun onDataReceived(owner: LifecycleOwner, data: Any?) {
        (data as? OnlineUserNotice)?.let {
            OnlineNoticeUtil.show(owner, it)
        }
    }

    override fun onResume() {
        ContactPrefs.clearPaidChatCaches()
    }
}
