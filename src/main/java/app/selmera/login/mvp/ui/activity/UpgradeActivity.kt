/*
 * Shows an update prompt built from the AppVersionNotice extra, and closes at once if that extra
 * is absent. A forced notice shows only the single update button and blocks Back. An optional
 * notice offers update and cancel; cancel marks the notice ignored and stores it in preferences
 * before closing. Every update button opens the notice's URL, or the app's market page when no URL
 * is set.
 */
package app.selmera.login.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import androidx.core.view.isVisible
import app.selmera.base.extension.activityExtra
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.lib.message.bean.notice.AppVersionNotice
import app.selmera.login.R
import app.selmera.login.databinding.LoginActivityUpgradeBinding
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Login/UpgradeActivity")
class UpgradeActivity : Base2Activity(R.layout.login_activity_upgrade) {
    private val binding by viewBindingActivity(LoginActivityUpgradeBinding::bind)
    private val notice by activityExtra<AppVersionNotice>("notice")

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // finish() returns Unit, so `return finish()` leaves initView early and binds no views
        // when the notice is missing.
        val isForceUpdate = notice?.isForceUpdate ?: return finish()
        // The two button areas are mutually exclusive: the forced layout replaces the
        // update/cancel pair.
        binding.updateButtonLayout.isVisible = !isForceUpdate
        binding.updateForce.isVisible = isForceUpdate
        binding.updateTitle.text = getString(R.string.hava_new_version) + notice?.version
        binding.updateContent.text = notice?.updateLog

        binding.updateForce.setOnClickListener { openUpdateLink() }
        binding.updateSure.setOnClickListener { openUpdateLink() }
        // Cancel is reachable only for optional updates, because its layout is hidden when the
        // update is forced.
        binding.updateCancel.setOnClickListener { _ ->
            notice?.ignored()
            // ignored() runs before saving, so whatever it changes on the notice is what gets
            // persisted.
            AppPreferences.getInstance().setVersionNotice(notice)
            finish()
        }
    }

    override fun onBackPressed() {
        // While the update is forced, Back is swallowed, so the prompt can only be left through
        // the update link.
        if (notice?.isForceUpdate == true) return
        super.onBackPressed()
    }

    /**
     * 打开更新链接，未配置链接时打开应用市场
     */
    private fun openUpdateLink() {
        // A null URL and an empty URL both fall back to the market page.
        if (notice?.updateUrl.isNullOrEmpty()) {
            try {
                val uri = "market://details?id=$packageName".toUri()
                val goMarket = Intent(Intent.ACTION_VIEW, uri)
                // FLAG_ACTIVITY_NEW_TASK starts the market activity in its own task.
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(goMarket)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(notice?.updateUrl))
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
