package app.selmera.base.bean

/**
 * 解锁私密相册
 */
data class UnlockPrivateAlbum(
    var unlockUserId: String? = null,	//解锁用户id
    var userId: String? = null,	//私密相册用户id
    var avatar: String? = null,	//头像
    var nickName: String? = null,	//昵称
    var imNumber: String? = null,	//IM号
    var created: String? = null,	//创建时间
    var albumInfo: PrivateAlbum? = null
)
