package app.selmera.lib_agency

/**
 * 服务路由名称,
 * 服务通过
 * ARouter.getInstance().build()
 * 获取
 */
object AgencyRoutes {
    /**主页服务*/
    const val MAIN_PATH = "/Main/agencyProvider"
    /**消息服务*/
    const val MESSAGE_PATH = "/Message/agencyProvider"
    /**通讯录服务*/
    const val CONTACT_PATH = "/Contact/agencyProvider"
    /**我的服务*/
    const val MINE_PATH = "/Mine/agencyProvider"
    /**登录服务*/
    const val LOGIN_PATH = "/Login/agencyProvider"
    /**动态服务*/
    const val MOMENT_PATH = "/Moment/agencyProvider"
    /**支付服务*/
    const val PAY_PATH = "/Pay/agencyProvider"
}
