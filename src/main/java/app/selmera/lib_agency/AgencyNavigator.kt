package app.selmera.lib_agency

import androidx.lifecycle.LifecycleOwner
import app.selmera.lib.base.util.LogUtils

object AgencyNavigator {

    /**
     * 启动小程序
     * @param subLink 小程序子链接
     * */
    fun openMiniProgram(key: String, subLink: String? = null) {
        // Only this entry checks hasPage before launching; on a missing page it logs the key and
        // returns without launching.
        if (!AgencyProvider.getProvider(AgencyRoutes.MAIN_PATH).hasPage(key)) {
            LogUtils.logJson("小程序打开失败:${key}")
            return
        }
        launchOrCheckPage(key = key, owner = null, subLink = subLink)
    }

    /**
     * 统一处理检查页面是否存在或启动小程序的逻辑
     * @param key 页面标识
     * @param owner 生命周期所有者（可选）
     * @param subLink 子链接（可选）
     * @param checkHasPage true只检查当前页面是否存在
     * @return 如果页面存在或操作成功返回 true（根据 checkHasPage 决定），否则返回 false
     */
    private fun launchOrCheckPage(
        key: String,
        owner: LifecycleOwner?,
        subLink: String? = null,
        checkHasPage: Boolean = false): Boolean {
        // With checkHasPage the result is only the main provider's hasPage answer and nothing is
        // launched.
        return if (checkHasPage) {
            AgencyProvider.getProvider(AgencyRoutes.MAIN_PATH).hasPage(key)
        } else {
            AgencyProvider.getProvider(AgencyRoutes.MAIN_PATH).launchMiniProgram(owner, key, subLink)
            // launchMiniProgram returns nothing, so true means only that a launch was requested,
            // not that the page exists or opened.
            true
        }
    }

    /**
     * 检查充值页面是否存在
     * @param owner 生命周期所有者（可选）
     * @param checkHasPage true只检查当前页面是否存在
     * @return 如果页面存在或小程序启动成功返回 true（根据 checkHasPage 决定），否则返回 false
     */
    fun checkRecharge(owner: LifecycleOwner?, checkHasPage: Boolean = false): Boolean {
        // With the default checkHasPage false this launches without checking hasPage first, unlike
        // openMiniProgram.
        return launchOrCheckPage(key = "rechargeActivity", owner = owner, checkHasPage = checkHasPage)
    }

    /**
     * 检查vip说明页面是否存在
     * @param owner 生命周期所有者（可选）
     * @param checkHasPage true只检查当前页面是否存在
     * @return 如果页面存在或小程序启动成功返回 true（根据 checkHasPage 决定），否则返回 false
     */
    fun checkVipDescription(owner: LifecycleOwner?, checkHasPage: Boolean = false): Boolean {
        return launchOrCheckPage(key = "vipDescription", owner = owner, checkHasPage = checkHasPage)
    }

    /**
     * 检查vip订阅页面是否存在
     * @param owner 生命周期所有者（可选）
     * @param checkHasPage true只检查当前页面是否存在
     * @return 如果页面存在或小程序启动成功返回 true（根据 checkHasPage 决定），否则返回 false
     */
    fun checkVipSubscription(owner: LifecycleOwner?, checkHasPage: Boolean = false): Boolean {
        return launchOrCheckPage(key = "vipSubscription", owner = owner, checkHasPage = checkHasPage)
    }

    /**
     * 检查免费奖励页面是否存在
     * @param owner 生命周期所有者（可选）
     * @param isMale 是否是男生
     * @param checkHasPage true只检查当前页面是否存在
     * @return 如果页面存在或小程序启动成功返回 true（根据 checkHasPage 决定），否则返回 false
     */
    fun checkFreeReward(owner: LifecycleOwner?, isMale: Boolean, checkHasPage: Boolean = false): Boolean {
        // The page key depends on gender: "maleFreeReward" when isMale is true, else
        // "femaleFreeReward".
        val key = if (isMale) {
            "maleFreeReward"
        } else {
            "femaleFreeReward"
        }
        return launchOrCheckPage(key = key, owner = owner, checkHasPage = checkHasPage)
    }


    /**
     * 检查帮助与反馈页面是否存在
     * @param owner 生命周期所有者（可选）
     * @param checkHasPage true只检查当前页面是否存在
     * @return 如果页面存在或小程序启动成功返回 true（根据 checkHasPage 决定），否则返回 false
     */
    fun checkHelpAndFeedback(owner: LifecycleOwner?, checkHasPage: Boolean = false): Boolean {
        return launchOrCheckPage(key = "helpAndFeedback", owner = owner, checkHasPage = checkHasPage)
    }

    /**
     * 检查公会入驻页面是否存在
     * @param owner 生命周期所有者（可选）
     * @param checkHasPage true只检查当前页面是否存在
     * @return 如果页面存在或小程序启动成功返回 true（根据 checkHasPage 决定），否则返回 false
     */
    fun checkUnionSettled(owner: LifecycleOwner?, checkHasPage: Boolean = false): Boolean {
        return launchOrCheckPage(key = "unionSettled", owner = owner, checkHasPage = checkHasPage)
    }

}
