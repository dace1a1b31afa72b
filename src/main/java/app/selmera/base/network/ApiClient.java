/*
 * Sends a JSON body to a relative URL through one Retrofit service and unwraps the server's
 * QueryResult envelope into typed objects. requestList makes the blocking call and checks the HTTP
 * status, the envelope code and the payload shape, and requestOne returns the first element of its
 * list. A non-zero envelope code is thrown as RequestException, and other failures as IOException.
 */
package app.selmera.base.network;

import app.selmera.base.bean.QueryResult;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import interceptor.LoggingInterceptor;

public class ApiClient {
    public static final String METHOD_GET = "get";
    public static final String METHOD_POST = "post";
    public static final String METHOD_PUT = "put";

    private ApiService service = createService();

    public static ApiClient instance;

    public static ApiClient getInstance() {
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    /**
     * The header interceptor is added before the logging one, so it runs first on each request.
     */
    private ApiService createService() {
        OkHttpClient httpclient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeadInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .build();

        return new Retrofit.Builder()
            .baseUrl(ServerEnvironment.INSTANCE.getApiUrl())
            .client(httpclient)
            .build()
            .create(ApiService.class);
    }

    public <T> T requestOne(String url, String request, Class<T> cls, String method) throws Exception {
        // Throws IndexOutOfBoundsException if requestList yields an empty list.
        return requestList(url, request, cls, method).get(0);
    }

    public <T> List<T> requestList(String url, String request, Class<T> cls, String method) throws Exception {
        List<T> returnList = new ArrayList<>();
        RequestBody body = RequestBody.create(request, MediaType.parse("application/json; charset=utf-8"));
        if (service == null) {
            service = createService();
        }
        Response<ResponseBody> responseBody = null;
        // "put" goes to postToUrl, "post" to pushToUrl, and any other value, null included, to
        // sendToUrl; execute() blocks the calling thread until the reply arrives.
        if (METHOD_PUT.equals(method)) {
            responseBody = service.postToUrl(url, body).execute();
        } else if (METHOD_POST.equals(method)) {
            responseBody = service.pushToUrl(url, body).execute();
        } else {
            responseBody = service.sendToUrl(url, body).execute();
        }
        if (responseBody.isSuccessful() && responseBody.body() != null) {
            String bodyJson = responseBody.body().string();
            LogUtils.logDebug("\u83b7\u53d6\u9884\u6388\u6743\u7ed3\u679c\uff1a" + bodyJson);
            QueryResult result = GsonUtils.fromJson(bodyJson, QueryResult.class);
            if (result == null) {
                throw new IOException("Response err, empty data");
            }
            // The envelope code, not the HTTP status, marks a business failure; the whole result
            // goes into the exception so the caller can read both code and data.
            if (result.getCode() != 0) {
                Exception exception = new RequestException(result);
                throw exception;
            }

            // The data is serialized again so its shape can be tested: text starting with "[" is
            // parsed as a list of cls, and anything else as one cls. For example, [{...},{...}]
            // gives two elements, while {...} gives a one-element list that cannot be modified.
            String dataJson = GsonUtils.toJson(result.getData());
            if (dataJson.startsWith("[")) {
                // 是一个列表
                List<T> data = GsonUtils.fromJsonList(dataJson, cls);
                if (data == null) {
                    throw new IOException("Response err, invalid data");
                }
                return data;
            } else {
                T data = GsonUtils.fromJson(dataJson, cls);
                if (data == null) {
                    throw new IOException("Response err, invalid data");
                }
                return Collections.singletonList(data);
            }
        }
        // Reached for a non-2xx status or a null body; for example, an HTTP 500 reply ends with
        // "Response err, code :500".
        LogUtils.logDebug("\u83b7\u53d6\u9884\u6388\u6743\u7ed3\u679c(\u5931\u8d25)\uff1a" + responseBody.code());
        throw new IOException("Response err, code :" + responseBody.code());

    }
}
