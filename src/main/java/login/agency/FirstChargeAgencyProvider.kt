/*
 * Forwards agency callbacks into shared state on FirstChargeManager and RegisterAwardManager, so
 * the provider itself holds no state. Items passed in are stored only when they cast to the
 * expected type; an item of any other type, or null, stores null and replaces the previous value.
 */
package login.agency

import android.view.View
import app.selmera.lib.message.bean.notice.FirstChargeConfigItem
import app.selmera.lib.message.bean.notice.FirstChargeItem
import app.selmera.lib_agency.AgencyProvider
import app.selmera.login.manager.FirstChargeManager
import app.selmera.login.manager.RegisterAwardManager
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Login/agencyProvider")
class FirstChargeAgencyProvider : AgencyProvider() {

    override fun isTypeSupported(type: Int): Boolean {
        return FirstChargeManager.showDialog(type)
    }

    override fun <T> onItemChanged(item: T?) {
        FirstChargeManager.firstChargeItem = item as? FirstChargeItem
    }

    override fun <T> onItemSelected(item: T?) {
        FirstChargeManager.firstChargeConfig = item as? FirstChargeConfigItem
    }


    override fun showFirstChargeEntry(view: View?, hasBottom: Boolean) {
        FirstChargeManager.updateEntryView(view, hasBottom)
    }

    /**
     * Hiding the page turns off firstRecharge on whichever stored item and config exist; a missing
     * one is skipped.
     */
    override fun onPageHide() {
        FirstChargeManager.firstChargeItem?.firstRecharge = false
        FirstChargeManager.firstChargeConfig?.firstRecharge = false
    }

    override fun onPause() {
        RegisterAwardManager.shown = false
    }

}
