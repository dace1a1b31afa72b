/*
 * Connects the agency library's provider hooks to this app: showing a page asks for an in-app
 * review, and mini-program checks, downloads and launches are passed to UniManager.
 */
package app.selmera.messager.manager

import androidx.lifecycle.LifecycleOwner
import app.selmera.comp.uniapp.UniManager
import app.selmera.messager.util.ReviewUtil
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The ARouter path lets the library find this class by path without referencing it at compile
 * time.
 */
@Route(path = "/Main/agencyProvider")
class AgencyProvider: app.selmera.lib_agency.AgencyProvider() {
    override fun onPageShow() {
        ReviewUtil.requestReview()
    }

    override fun downloadOpenWgt(url: String, subLink: String?) {
        UniManager.downloadOpenWgt(url,subLink)
    }

    override fun hasPage(key: String): Boolean {
        return UniManager.hasUniProgram(key)
    }

    override fun launchMiniProgram(owner: LifecycleOwner?, key: String?, subLink: String?) {
        UniManager.openOrDownload(owner, key, subLink)
    }
}
