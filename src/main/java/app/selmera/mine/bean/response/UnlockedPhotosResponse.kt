/*
 * Both lists default to null, so readers must handle them being absent.
 */
package app.selmera.mine.bean.response

data class UnlockedPhotosResponse(
    //相册相片详情列表
    var albumInfo: MutableList<PhotoResponse>? = null,
    //被删除相片列表
    var deleteIds: MutableList<String>? = null
    )
