package app.selmera.base.bean.request

/**
 * 用来请求分页数据
 * offset
 *
 * limit
 */
data class RequestOffsetLimit(
    var offset: String? = null,  //	string	可选	偏移量
    var limit: Int = 20,  //	integer	必须	分页大小(默认20)
)
