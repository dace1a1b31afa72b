/*
 * Unlock request for one user: listed resource ids, or everything when isAll.
 */
package app.selmera.mine.bean.request

data class UnlockPhotoRequest(
    /**
     * 解锁用户ID
     */
    var unlockUserId: Long = 0,

    /**
     * 资源ID
     */
    var ids: List<Long>? = null,

    /**
     * 是否解锁全部
     */
    var isAll: Boolean = false
)
