/*
 * Retrofit GET endpoint whose reply wraps the WebSocket server address string in a QueryResult.
 */
package app.selmera.remote.network;

import app.selmera.base.bean.QueryResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface WebSocketServerApi {

    /**
     * 请求WebSocket服务器
     *
     * @return 服务器地址
     */
    @GET("/v1/websocket/server")
    Observable<QueryResult<String>> getWebSocketServer();

}
