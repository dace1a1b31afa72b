/*
 * Declares the Retrofit endpoints for the user profile, friend relations, friend marks, friend
 * sync, user search and per-friend settings. Each call returns an RxJava Observable that wraps a
 * QueryResult payload or a bare QueryCode. Request bodies are passed as ready-made okhttp
 * RequestBody objects, so callers build and encode them. Path parameters are placed into the URL
 * segment named by their @Path.
 */
package app.selmera.contact.network;

import app.selmera.base.bean.QueryCode;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.ResponseUserInfo;
import app.selmera.base.bean.response.ResponseAddFriend;
import app.selmera.base.bean.response.ResponseFriends;
import app.selmera.contact.bean.ResponseConversationDnd;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ContactApi {


    @GET("/v1/user/profile")
    Observable<QueryResult<ResponseUserInfo>> getProfile();

    @PUT("/v1/user/profile")
    Observable<QueryResult<ResponseUserInfo>> updateProfile(
            @Body RequestBody body
    );

    @POST("/v1/friends/relation")
    Observable<QueryResult<ResponseAddFriend>> addFriend(
            @Body RequestBody body
    );

    /**
     * The id becomes the last URL segment, for example /v1/friends/relation/42.
     */
    @DELETE("/v1/friends/relation/{friend_id}")
    Observable<QueryResult<String>> deleteRelation(
            @Path("friend_id") String id
    );

    @POST("/v1/friends/mark")
    Observable<QueryCode> markFriend(@Body RequestBody body);

    /**
     * The caller's sync version is sent as a path segment, not a query parameter.
     */
    @GET("/v1/friends/sync/{version}")
    Observable<QueryResult<ResponseFriends>> syncFriends(@Path("version") String version);

    /**
     * Retrofit URL-encodes the keyword by default, so spaces or slashes in it do not split the
     * path.
     */
    @GET("/v1/search/{keyword}")
    Observable<QueryResult<ResponseUserInfo>> searchUser(@Path("keyword") String keyWord);

    /**
     * Same path as queryCode; this variant expects a ResponseConversationDnd payload inside the
     * result.
     */
    @POST("/v1/friends/settings")
    Observable<QueryResult<ResponseConversationDnd>> updateDndSettings(@Body RequestBody body);

    /**
     * Sets one friend's do-not-disturb mode ({friend_id, dnd_mode}); only the code comes back.
     */
    @POST("/v1/friends/settings")
    Observable<QueryCode> queryCode(@Body RequestBody body);

}
