/*
 * Declares the Retrofit HTTP endpoints for URL verification, fetching an operate token, share
 * info, adding or removing a favor on an official item, and saving a greeting card. Every call
 * returns an RxJava Observable that emits the server's QueryResult wrapper, so callers pick the
 * threads and check success themselves.
 */
package app.selmera.web.network;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.share.Share;
import app.selmera.web.bean.GreetingCardHtmlResponse;
import app.selmera.web.bean.SiteValidation;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WebApi {

    // 验证URL的合法性
    @GET("/v1/url/verify")
    Observable<QueryResult<SiteValidation>> verifyUrl(@Query("url") String url);

    // 获取 operate token
    @GET("/v1/openapi/operatetoken")
    Observable<QueryResult<String>> getOperateToken();

    /**
     * The type string is substituted into the {type} segment of the request path.
     */
    @GET("/v1/share/info/{type}")
    Observable<QueryResult<Share>> getShareInfo(@Path("type") String type);

    // 收藏
    @PUT("/v1/official/favor/{official_id}")
    Observable<QueryResult<String>> addFavor(@Path("official_id") long official_id);

    // 取消收藏
    @DELETE("/v1/official/favor/{official_id}")
    Observable<QueryResult<String>> removeFavor(@Path("official_id") long official_id);

    // 保存用户贺卡
    @POST("/v1/greetingCard/saveUserGreeting")
    Observable<QueryResult<GreetingCardHtmlResponse>> saveGreetingCard(@Body RequestBody requestBody);
}
