package webdata;

import app.selmera.base.bean.QueryResult;
import app.selmera.web.bean.GreetingCardHtmlResponse;
import app.selmera.web.network.ApiHolder;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/** What the page bridges ask the server: the operate token, and saving a greeting card. */
public class WebService {

    public Observable<QueryResult<String>> getStringResult() {
        return ApiHolder.getService().getOperateToken();
    }

    public Observable<QueryResult<GreetingCardHtmlResponse>> getGreetingCard(RequestBody body) {
        return ApiHolder.getService().saveGreetingCard(body);
    }
}
