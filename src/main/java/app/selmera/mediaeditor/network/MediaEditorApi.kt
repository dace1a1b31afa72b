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

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * MediaEditor Module API interface
 */
interface MediaEditorApi {

    // ========== Filter APIs ==========

    /**
     * Get filter categories
     */
    @GET("/v1/camera/filter/category")
    fun getFilterCategories(): Observable<QueryResult<List<ResponseFilterCategory>>>

    /**
     * Get filters by category ID
     */
    @GET("/v1/camera/filter/{categoryId}")
    fun getFiltersByCategory(@Path("categoryId") categoryId: Long?): Observable<QueryResult<List<ResponseFilter>>>

    /**
     * Report filter statistics
     * @param id Filter ID
     */
    @POST("/v1/camera/filter/statis/{type}/{id}")
    fun reportFilterStatis(
        @Path("type") type: Int?,
        @Path("id") id: Long?
    ): Observable<QueryCode>

    // ========== Props APIs ==========

    /**
     * Get prop categories by scene
     */
    @GET("/v1/camera/prop/category/{scene}")
    fun getPropCategories(@Path("scene") scene: Int?): Observable<QueryResult<List<PropData>>>

    /**
     * Get props by category ID and scene
     */
    @GET("/v1/camera/prop/{categoryId}/{scene}")
    fun getPropsByCategory(
        @Path("categoryId") categoryId: String?,
        @Path("scene") scene: Int?
    ): Observable<QueryResult<List<PropData>>>

    /**
     * Report prop statistics
     * @param id Prop ID
     */
    @POST("/v1/camera/prop/statis/{type}/{id}")
    fun reportPropStatis(
        @Path("type") type: String?,
        @Path("id") id: String?
    ): Observable<QueryCode>

    // ========== Frame APIs ==========

    /**
     * Get frame categories
     */
    @GET("/v1/camera/photo/frame/category")
    fun getFrameCategories(): Observable<QueryResult<List<FrameData>>>

    /**
     * Get frames by category ID
     */
    @GET("/v1/camera/photo/frame/{categoryId}")
    fun getFramesByCategory(@Path("categoryId") categoryId: String?): Observable<QueryResult<List<FrameData>>>

    /**
     * Report frame statistics (single)
     */
    @POST("/v1/camera/photo/frame/statis/{id}")
    fun reportFrameStatisById(@Path("id") id: String?): Observable<QueryCode>

    /**
     * Report frame statistics with a JSON body
     */
    @POST("/v1/camera/photo/frame/statis")
    fun reportFrameStatisBatch(@Body json: RequestBody?): Observable<QueryCode>

    // ========== Video Set APIs ==========

    /**
     * Get video set list
     */
    @POST("/v1/videoset/list")
    fun getVideoSetList(@Body body: RequestBody): Observable<QueryResult<ResponsePageData<VideoAlbum>>>

    /**
     * Report video set statistics
     */
    @POST("/v1/videoset/statis/{id}")
    fun reportVideoSetStatis(@Path("id") id: String?): Observable<QueryResult<JsonObject>>

    // ========== Music APIs ==========

    /**
     * Get music categories
     */
    @GET("/v1/music/category/list/{limit}/{offset}")
    fun getMusicCategories(
        @Path("limit") limit: Int?,
        @Path("offset") offset: String?
    ): Observable<QueryResult<ResponseMusicCategory>>

    /**
     * Get music list
     */
    @POST("/v1/music/list")
    fun getMusicList(@Body json: RequestBody?): Observable<QueryResult<ResponseMusicList>>

    /**
     * Report music usage
     */
    @POST("/v1/music/useReport/{id}")
    fun reportMusicUse(@Path("id") id: Long?): Observable<QueryResult<JsonObject>>
}
