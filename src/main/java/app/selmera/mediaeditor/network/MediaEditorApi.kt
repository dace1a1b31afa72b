package app.selmera.mediaeditor.network

import app.selmera.base.bean.QueryCode
import app.selmera.base.bean.QueryResult
import app.selmera.mediaeditor.bean.FrameData
import app.selmera.mediaeditor.bean.PropData
import app.selmera.mediaeditor.bean.ResponseFilter
import app.selmera.mediaeditor.bean.ResponseFilterCategory
import app.selmera.mediaeditor.bean.ResponseMusicCategory
import app.selmera.mediaeditor.bean.ResponseMusicList
import app.selmera.mediaeditor.bean.ResponsePageData

import com.google.gson.JsonObject
import com.syralia.media.ui.bean.VideoAlbum

import io.reactivex.Observable

import okhttp3.RequestBody

import q4.a_2
import q4.f_2
import q4.o_2
import q4.s

/**
 * MediaEditor Module API interface
 */
interface MediaEditorApi {

    // ========== Filter APIs ==========

    /**
     * Get filter categories
     */
    @f_2("/v1/camera/filter/category")
    fun getFilterCategories(): Observable<QueryResult<List<ResponseFilterCategory>>>

    /**
     * Get filters by category ID
     */
    @f_2("/v1/camera/filter/{categoryId}")
    fun getFiltersByCategory(@s("categoryId") categoryId: Long?): Observable<QueryResult<List<ResponseFilter>>>

    /**
     * Report filter statistics
     * @param id Filter ID
     */
    @o_2("/v1/camera/filter/statis/{type}/{id}")
    fun reportFilterStatis(
        @s("type") type: Int?,
        @s("id") id: Long?
    ): Observable<QueryCode>

    // ========== Props APIs ==========

    /**
     * Get prop categories by scene
     */
    @f_2("/v1/camera/prop/category/{scene}")
    fun getPropCategories(@s("scene") scene: Int?): Observable<QueryResult<List<PropData>>>

    /**
     * Get props by category ID and scene
     */
    @f_2("/v1/camera/prop/{categoryId}/{scene}")
    fun getPropsByCategory(
        @s("categoryId") categoryId: String?,
        @s("scene") scene: Int?
    ): Observable<QueryResult<List<PropData>>>

    /**
     * Report prop statistics
     * @param id Prop ID
     */
    @o_2("/v1/camera/prop/statis/{type}/{id}")
    fun reportPropStatis(
        @s("type") type: String?,
        @s("id") id: String?
    ): Observable<QueryCode>

    // ========== Frame APIs ==========

    /**
     * Get frame categories
     */
    @f_2("/v1/camera/photo/frame/category")
    fun getFrameCategories(): Observable<QueryResult<List<FrameData>>>

    /**
     * Get frames by category ID
     */
    @f_2("/v1/camera/photo/frame/{categoryId}")
    fun getFramesByCategory(@s("categoryId") categoryId: String?): Observable<QueryResult<List<FrameData>>>

    /**
     * Report frame statistics (single)
     */
    @o_2("/v1/camera/photo/frame/statis/{id}")
    fun reportFrameStatisById(@s("id") id: String?): Observable<QueryCode>

    /**
     * Report frame statistics with a JSON body
     */
    @o_2("/v1/camera/photo/frame/statis")
    fun reportFrameStatisBatch(@a_2 json: RequestBody?): Observable<QueryCode>

    // ========== Video Set APIs ==========

    /**
     * Get video set list
     */
    @o_2("/v1/videoset/list")
    fun getVideoSetList(@a_2 body: RequestBody): Observable<QueryResult<ResponsePageData<VideoAlbum>>>

    /**
     * Report video set statistics
     */
    @o_2("/v1/videoset/statis/{id}")
    fun reportVideoSetStatis(@s("id") id: String?): Observable<QueryResult<JsonObject>>

    // ========== Music APIs ==========

    /**
     * Get music categories
     */
    @f_2("/v1/music/category/list/{limit}/{offset}")
    fun getMusicCategories(
        @s("limit") limit: Int?,
        @s("offset") offset: String?
    ): Observable<QueryResult<ResponseMusicCategory>>

    /**
     * Get music list
     */
    @o_2("/v1/music/list")
    fun getMusicList(@a_2 json: RequestBody?): Observable<QueryResult<ResponseMusicList>>

    /**
     * Report music usage
     */
    @o_2("/v1/music/useReport/{id}")
    fun reportMusicUse(@s("id") id: Long?): Observable<QueryResult<JsonObject>>
}
