package app.selmera.login.sdk.net;

import app.selmera.base.bean.QueryResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import q4.a_2;
import q4.o_2;

public interface SdkAuthApi {

    /**
     * The data is the URL that SdkAuthController opens in BrowserActivity when code is 0.
     */
    @o_2("/v1/openapi/authurl")
    Observable<QueryResult<String>> fetchAuthUrl(@a_2 RequestBody requestBody);
}
