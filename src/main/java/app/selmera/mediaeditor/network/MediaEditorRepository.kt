package app.selmera.mediaeditor.network

import app.selmera.base.bean.QueryCode
import app.selmera.base.bean.QueryResult
import app.selmera.base.network.RequestBodies
import app.selmera.mediaeditor.bean.FrameData
import app.selmera.mediaeditor.bean.PropData
import app.selmera.network.manager.HttpClientManager

import com.google.gson.JsonObject

import io.reactivex.Observable

/**
 * MediaEditor module Repository
 * Wraps frame and prop API calls
 */
object MediaEditorRepository {
    
    /**
     * API Service instance
     */
    @JvmStatic
    val api: MediaEditorApi = HttpClientManager.createService(MediaEditorApi::class.java)

    // ========== Frame APIs ==========

    /**
     * Get frames by category
     */
    fun getFramesByCategory(categoryId: String?): Observable<QueryResult<List<FrameData>>> {
        // Passes the category id through unchanged; a null id is not filtered out here.
        return api.getFramesByCategory(categoryId)
    }

    /**
     * Get frame categories
     */
    fun getFrameCategories(): Observable<QueryResult<List<FrameData>>> {
        return api.getFrameCategories()
    }

    /**
     * Report frame statistics (single)
     */
    fun reportFrameStatisById(id: String?): Observable<QueryCode> {
        return api.reportFrameStatisById(id)
    }

    /**
     * Report frame statistics with a JSON body
     */
    fun reportFrameStatisJson(id: String?): Observable<QueryCode> {
        // Sends the id as a JSON body of the form {"id": ...}. A null id is stored by Gson as a
        // JSON null.
        val jsonObject = JsonObject().apply {
            addProperty("id", id)
        }
        val jsonBody = RequestBodies.jsonBody(jsonObject.toString())
        return api.reportFrameStatisBatch(jsonBody)
    }

    // ========== Props APIs ==========

    /**
     * Get props by category and scene
     */
    fun getPropsByCategory(id: String?, scene: Int?): Observable<QueryResult<List<PropData>>> {
        return api.getPropsByCategory(id, scene)
    }

    /**
     * Report prop statistics
     */
    private fun reportPropStatis(type: String, id: String?): Observable<QueryCode> {
        // The type goes into the URL path; the public wrappers below only ever pass "1" or "2".
        return api.reportPropStatis(type, id)
    }

    /**
     * Report prop statistics of type "1"
     */
    fun reportPropView(id: String?): Observable<QueryCode> {
        // Type "1" for prop views.
        return reportPropStatis("1", id)
    }

    /**
     * Report prop statistics of type "2"
     */
    fun reportPropUse(id: String?): Observable<QueryCode> {
        // Type "2" for prop uses.
        return reportPropStatis("2", id)
    }
}
