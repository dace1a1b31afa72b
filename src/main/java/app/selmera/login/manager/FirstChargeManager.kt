/*
 * Decides whether the first-charge dialog may open, and keeps a floating entry button for it in
 * step with the shared firstChargeItem on a ConstraintLayout screen. Both methods read the
 * firstChargeItem and firstChargeConfig fields of this singleton, so those fields must be filled
 * before either is called. showDialog only gets past its early exits after
 * RegisterAwardManager.shown is true, and the entry button calls showDialog(1) when clicked. Both
 * methods are synchronized on the object.
 */
package app.selmera.login.manager

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import app.selmera.base.BaseApplication
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.util.DensityUtil
import app.selmera.lib.message.bean.notice.FirstChargeConfigItem
import app.selmera.lib.message.bean.notice.FirstChargeItem
import app.selmera.login.R
import app.selmera.login.mvp.ui.dialog.FirstChargeDialogFragment
import app.selmera.login.utils.LoginPreferencesUtil
import h.isAgency
import h.isRestricted

/**
 * @Description:
 *      首充管理器
 */
object FirstChargeManager {
    /**
     * 首充数据
     */
    var firstChargeItem: FirstChargeItem? = null

    /**
     * 首充默认配置
     */
    var firstChargeConfig: FirstChargeConfigItem? = null

    /**
     * Builds the item used for type 2. The first-recharge bonus and discount apply only when
     * firstRecharge is true and firstDiamondCount is positive; otherwise the extra bonus and
     * discount are used. For example, diamondCount 100 with firstDiamondCount 50 gives 150, and
     * with firstRecharge false and extraDiamondCount 20 it gives 120.
     */
    private fun FirstChargeConfigItem.toFirstChargeItem(): FirstChargeItem =
        FirstChargeItem(
            rechargeDiscount = if (firstRecharge == true && firstDiamondCount > 0) {
                firstRechargeDiscount
            } else {
                extraDiamondDiscount
            },
            diamondCount = if (firstRecharge == true && firstDiamondCount > 0) {
                diamondCount + firstDiamondCount
            } else {
                diamondCount + extraDiamondCount
            },
            price = price,
            payId = payId,
            firstRecharge = firstRecharge
        )

    /**
     * 是否可展示
     *
     * @param type 首充弹窗类型（0-默认弹窗，1-点击首充入口，2-使用首充默认配置）
     *
     * @return 首充是否有效
     */
    @JvmStatic
    @Synchronized
    fun showDialog(type: Int = 0): Boolean {
        // Only type 2 is also stopped by isRestricted, and the check is skipped when there is no
        // current user.
        if (type == 2) {
            BaseApplication.queryMyself()?.let {
                if (it.isRestricted()) {
                    return false
                }
            }
        }
        BaseApplication.queryMyself()?.let {
            if (it.isAgency()) {
                // 屏蔽代理
                return false
            }
        }
        // 是否展示过新手礼包
        if (!RegisterAwardManager.shown) {
            // Nothing is shown here, but true is still returned; RegisterAwardManager sets shown
            // before it calls this method.
            return true
        }
        // 是否可弹窗
        if (type == 0 && !LoginPreferencesUtil.canShowFirstChargeDialog()) {
            // Only the automatic type 0 obeys the stored preference; types 1 and 2 skip it.
            return true
        }
        // 更新首充配置
        firstChargeItem?.firstRecharge.let {
            // Copies a non-null firstRecharge from the server item into the config, so type 2 sees
            // the same state. A null item or value leaves the config unchanged.
            firstChargeConfig?.firstRecharge = it ?: return@let
        }
        if (type == 2) {
            if (firstChargeConfig?.firstRecharge == false) {
                // 目前非首冲用户
                return false
            }
        } else {
            if (firstChargeItem?.firstRecharge == false) {
                // 目前非首冲用户
                return true
            }
        }
        var item: FirstChargeItem? =
            firstChargeItem
        // Type 2 always uses the item built from the config. With no config the item is null and
        // the method returns true below.
        if (type == 2) {
            item =
                firstChargeConfig?.toFirstChargeItem()
        }
        item?. let {
            // A price of -1 means no first charge is offered this time.
            if (it.price == -1) {
                // 无本次首充
                return true
            }
        } ?: return true
        BaseApplication.getTopActivity()?.let { topActivity ->
            if (topActivity is FragmentActivity) {
                // The dialog is shown only on a live FragmentActivity. Otherwise nothing is shown
                // and the preference is not saved.
                if (!topActivity.isDestroyed && !topActivity.isFinishing) {
                    FirstChargeDialogFragment().apply {
                        arguments = bundleOf(
                            "entity" to item,
                            "type" to type
                        )
                    }.show(topActivity.supportFragmentManager, "FirstChargeDialogFragment")
                    // The preference is saved only after show() is called, so a skipped attempt
                    // leaves it untouched.
                    if (type == 0) {
                        // 记录首充弹窗已展示
                        LoginPreferencesUtil.saveShowFirstChargeDialog()
                    }
                    return true
                }
            }
        }
        return true
    }

    @Synchronized
    fun updateEntryView(view: View?, hasBottom: Boolean = false) {
        BaseApplication.queryMyself()?.let {
            if (it.isAgency()) {
                // 屏蔽代理
                return
            }
        }
        // 首充信息
        val data = firstChargeItem
        // True only when firstRecharge is true and price is above -1. A null price counts as -1,
        // so it hides the entry.
        val isShowFirstCharge = run needShow@{
            if (data?.firstRecharge == true) {
                if ((data.price
                        ?: -1) <= -1
                ) {
                    return@needShow false
                }
                return@needShow true
            } else {
                return@needShow false
            }
        } == true
        // Stops at the first child tagged as the entry and removes it if it should no longer show.
        // True is returned either way, so a second copy is never added.
        val isContain = run check@{
            if (view is ConstraintLayout) {
                view.children.forEach {
                    val isFirstChargeView =
                        it.getTag(R.id.login_bind_first_charge_view) == "true"
                    if (isFirstChargeView) {
                        if (!isShowFirstCharge) {
                            view.removeView(it)
                        }
                        return@check true
                    }
                }
            }
            return@check false
        }
        if (isContain) {
            // 包含首充入口
        } else {
            if (isShowFirstCharge) {
                // 将首充入口添加到主页面上
                if (view is ConstraintLayout) {
                    // Builds a 44dp square pinned to the parent's bottom end, 8dp from the end and
                    // 38dp from the bottom when hasBottom is true, otherwise 88dp.
                    val entryView = EmptyViewFactory.inflateLayout(
                        view.context,
                        R.layout.login_view_first_recharge_entry
                    )
                    val layoutParam = ConstraintLayout.LayoutParams(
                        DensityUtil.dpToPx(44),
                        DensityUtil.dpToPx(44)
                    ).apply {
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        setMargins(
                            0, 0, DensityUtil.dpToPx(8),
                            if (hasBottom) {
                                DensityUtil.dpToPx(38)
                            } else {
                                DensityUtil.dpToPx(88)
                            }
                        )
                    }
                    entryView.layoutParams = layoutParam
                    // The search above matches on this tag, which is how later calls find the
                    // view.
                    entryView.setTag(R.id.login_bind_first_charge_view, "true")
                    entryView.setOnClickListener {
                        showDialog(1)
                    }
                    view.addView(entryView)
                }
            }
        }
    }
}
