/*
 * Routed activity that runs one action chosen by its "type" extra and then closes. Type 1 passes a
 * product ID from the "data" bundle to the pay provider. Type 2 fetches share info from the uni
 * API once resumed and shows the share dialog, finishing when the dialog closes or the request
 * fails. Tapping the empty view or receiving event key 233 also finishes it.
 */
package app.selmera.comp.uniapp

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.selmera.base.bean.requestApi
import app.selmera.base.extension.activityExtra
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.util.ShareHelper
import app.selmera.comp.uniapp.network.uniApiService
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib_agency.AgencyProvider
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.Subscribe

@Route(path = "/Uni/EmptyActivity")
class EmptyActivity : Base2Activity(R.layout.uni_empty_activity) {
    private val type by activityExtra<Int?>("type")
    private val data by activityExtra<Bundle?>("data")

    override fun isStatusBarEnabled(): Boolean = true
    override fun isBackgroundLibraryEnabled(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.emptyView).setOnClickListener { finish() }

        // Any other or missing type does nothing, so the activity stays open until the view is
        // tapped or the event arrives.
        when (type) {
            // 1: hand the product over to the pay provider
            1 -> {
                data?.let { data ->
                    data.getString("productId")?.let { productId ->
                        AgencyProvider.getProvider("/Pay/agencyProvider").onProductSelected(productId)
                    }
                }
            }

            // 2: load the share content and show the share dialog
            2 -> {
                data?.let { data ->
                    data.getString("shareType")?.let { sourceType ->
                        lifecycleScope.launchWhenResumed {
                            share(sourceType)
                        }
                    }
                }
            }
        }
    }

    private suspend fun share(shareType: String) {
        val result = requestApi { uniApiService.getShareInfo(shareType) }
        if (result.code == 0) {
            result.data?.let { data ->
                ShareHelper.newInstance().showShareDialog(this, null, data, 0) {
                    finish()
                }
            } ?: finish()
        }
        // For code 0, finishing is left to the dialog callback or the null-data branch above; any
        // other code closes the activity without showing a dialog.
        when (result.code) {
            0 -> {
            }

            else -> finish()
        }
    }

    @Subscribe
    fun onEvent(event: EventBusHelper.EventMessage) {
        when (event.key) {
            233 -> {
                finish()
            }
        }
    }
}
