package app.selmera.comp.uniapp.network

import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.share.Share
import app.selmera.comp.uniapp.bean.MiniProgResponse
import q4.f_2
import q4.s

/**
 * Every call is a suspend function, so callers must invoke it from a coroutine.
 */
interface UniMiniApi {

    @f_2("/v1/share/info/{type}")
    suspend fun getShareInfo(@s("type") type: String?): QueryResult<Share>

    @f_2("/v1/miniprog/guest/list")
    suspend fun getMiniProgList(): QueryResult<List<MiniProgResponse>>

    @f_2("/v1/openapi/operatetoken")
    suspend fun getOperateToken(): QueryResult<String>
}
