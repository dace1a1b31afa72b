/*
 * Retrofit endpoint that posts a JSON request body and returns the authorization URL as a String
 * result.
 */
package app.selmera.login.sdk.net;

import app.selmera.base.bean.QueryResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SdkAuthApi {

    @POST("/v1/openapi/authurl")
    Observable<QueryResult<String>> fetchAuthUrl(@Body RequestBody requestBody);
}
