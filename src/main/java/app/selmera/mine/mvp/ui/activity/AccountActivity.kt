/*
 * Account screen whose rows lead to other screens: destroying the account, showing or binding a
 * phone, and setting a password. Only the phone row reads stored data, and it loads the account
 * again on every tap.
 */
package app.selmera.mine.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import app.selmera.database.DatabaseManager
import app.selmera.database.beanextra.AccountExt
import app.selmera.lib.base.util.GsonUtils
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.viewbindingdelegate.ActivityViewBindings
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivityAccountBinding
import com.alibaba.android.arouter.facade.annotation.Route
import j.ActivityBindingHelper

@Route(path = "/Mine/AccountActivity")
class AccountActivity : Base2Activity(R.layout.mine_activity_account) {
    private val binding: MineActivityAccountBinding by ActivityViewBindings.viewBinding(this) { activity ->
        MineActivityAccountBinding.bind(ActivityBindingHelper.findRootView(activity))
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.destroy.setOnClickListener {
            startActivity(Intent(this, DestroyAccountActivity::class.java))
        }
        // The phone row shows the bound phone (ShowPhoneActivity reads it as here), or binds one.
        binding.account.setOnClickListener {
            val account = DatabaseManager.getAccountManager().getAccount()
            // The account's ext JSON is parsed into AccountExt. When its type is 1 the phone comes
            // from bindPhoneNumber; otherwise, including when ext is null, it falls back to the
            // account's mobile field.
            val ext = GsonUtils.fromJson(account?.ext, AccountExt::class.java)
            val phone = if (ext?.type == 1) ext.bindPhoneNumber else account?.mobile
            // A null phone and an empty phone both lead to binding.
            if (phone.isNullOrEmpty()) BindPhoneActivity.startBindPhoneActivity(this)
            else ShowPhoneActivity.startShowPhoneActivity(this)
        }
        binding.password.setOnClickListener { SettingPasswordActivity.startSettingPasswordActivity(this) }
    }
}
