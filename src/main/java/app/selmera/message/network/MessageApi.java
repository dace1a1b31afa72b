/*
 * Retrofit service interface for the message module: each method maps one HTTP call, with {name}
 * segments filled from its @Path arguments and request objects sent as the body. Every method but
 * the last returns an RxJava Observable, so the request runs on subscription and its result
 * arrives as a QueryResult or QueryCode. Paths begin with "/", so Retrofit resolves them from the
 * host root of the base URL and ignores any path the base URL carries.
 */
package app.selmera.message.network;

import app.selmera.base.bean.OfflineMessages;
import app.selmera.base.bean.QueryCode;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.RemarkFriend;
import app.selmera.base.bean.response.ResponseAddFriend;
import app.selmera.base.bean.response.ResponseEmojis;
import app.selmera.base.bean.response.ResponseGifs;
import app.selmera.base.bean.response.TranslateResponse;
import app.selmera.message.bean.request.AudioRecognitionRequest;
import app.selmera.message.bean.request.FetchEmojiPackage;
import app.selmera.message.bean.request.FetchWordsAnimRequest;
import app.selmera.message.bean.request.RequestReportCallStatus;
import app.selmera.message.bean.request.SyncNotificationConfigRequest;
import app.selmera.message.bean.request.ToAddressRequest;
import app.selmera.message.bean.response.AudioRecognitionResponse;
import app.selmera.message.bean.response.EmojiPackage;
import app.selmera.message.bean.response.FetchWordsAnimResponse;
import app.selmera.message.bean.response.ResponseReportCallStatus;
import app.selmera.message.bean.response.SyncConversationResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface MessageApi {

   /**
    * The client's sync version fills the path segment.
    */
   @GET("/v1/message/conversation/sync/{version}")
   Observable<QueryResult<SyncConversationResponse>> syncConversations(@Path(value = "version") String syncVersion);
   /**
    * Fetches offline messages; the given message id fills next_id.
    */
   @GET("/v1/message/offline/{next_id}")
   Observable<QueryResult<OfflineMessages>> fetchOfflineMessages(@Path(value = "next_id") long lastMessageId);
   @POST("/v1/device/sync/notificationConfig")
   Observable<QueryResult<String>> syncNotificationConfig(@Body SyncNotificationConfigRequest request);
   @PUT("/v1/rooms/toAddressBook")
   Observable<QueryResult<String>> uploadToAddressBook(@Body ToAddressRequest entity);
   /**
    * Sends a DELETE, not a GET, for the two-way friend relation.
    */
   @DELETE("/v1/friends/both/relation/{friendId}")
   Observable<QueryResult<String>> getFriendRelation(@Path(value = "friendId") String friendId);
   /**
    * The raw QueryResult leaves the payload type unchecked.
    */
   @PUT("/v1/official/message/replay/{messageId}")
   Observable<QueryResult> replyOfficialMessage(@Path(value = "messageId") String messageId);
   @PUT("/v1/message/conversation/top")
   Observable<QueryResult<String>> pinConversation(@Body RequestBody entity);
   @POST("/v1/friends/mark")
   Observable<QueryResult<RemarkFriend>> markFriend(@Body RequestBody entity);
   @HTTP(path = "/v1/message/conversation/", method = "DELETE", hasBody = true)
   Observable<QueryResult<String>> deleteConversation(@Body RequestBody entity);
   /**
    * Same DELETE-with-body form as above, on the pin path that the PUT above uses to pin.
    */
   @HTTP(path = "/v1/message/conversation/top", method = "DELETE", hasBody = true)
   Observable<QueryResult<String>> unpinConversation(@Body RequestBody entity);
   @GET("/v1/emot/gifs/{version}")
   Observable<QueryResult<ResponseGifs>> fetchGifs(@Path(value = "version") long version);
   @GET("/v1/emot/emoji/{version}")
   Observable<QueryResult<ResponseEmojis>> fetchEmojis(@Path(value = "version") long version);

   /**
    * Returns only a QueryCode, with no payload.
    */
   @POST("/v1/emot/gif/statis")
   Observable<QueryCode> reportGifStatistics(@Body RequestBody entity);
   @GET("/v1/emot/gif/category/detail/{categoryId}")
   Observable<QueryResult<List<EmojiPackage.Resource>>> fetchEmojiPackageDetail(@Path(value = "categoryId") long categoryId);
   @POST("/v1/emot/gif/category/list")
   Observable<QueryResult<EmojiPackage.EmojiList>> fetchEmojiPackages(@Body FetchEmojiPackage entity);
   @POST("/v1/translate/text")
   Observable<QueryResult<TranslateResponse>> translateText(@Body RequestBody entity);
   @POST("/v1/translate/speech")
   Observable<QueryResult<AudioRecognitionResponse>> recognizeSpeech(@Body AudioRecognitionRequest entity);
   @POST("/v1/words/animation/list")
   Observable<QueryResult<FetchWordsAnimResponse>> fetchWordsAnimations(@Body FetchWordsAnimRequest entity);
   @POST("/v1/friends/handshake")
   Observable<QueryResult<ResponseAddFriend>> addFriend(@Body RequestBody entity);
   @POST("/v1/chatWith/report")
   Observable<QueryResult<ResponseReportCallStatus>> reportCallStatus(@Body RequestReportCallStatus entity);
   @PUT("/v1/friends/blacklist/{friend_id}")
   Observable<QueryResult<String>> addToBlacklist(@Path(value = "friend_id") String friendId);
   @DELETE("/v1/friends/blacklist/{friend_id}")
   Observable<QueryResult<String>> removeFromBlacklist(@Path(value = "friend_id") String friendId);
   @PUT
   retrofit2.Call<ResponseBody> postToUrl(@Url String url, @Body RequestBody entity);
}
