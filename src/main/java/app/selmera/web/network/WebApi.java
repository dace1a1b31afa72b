package app.selmera.web.network;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.share.Share;
import app.selmera.web.bean.GreetingCardHtmlResponse;
import app.selmera.web.bean.SiteValidation;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import q4.a_2;
import q4.b_2;
import q4.f_2;
import q4.o_2;
import q4.p_2;
import q4.s;
import q4.t;

/**
 * Names in braces in a path are filled from the parameter with the same name; both favor calls use
 * one path and differ only in their annotation.
 */
public interface WebApi {

    // 验证URL的合法性
    @f_2("/v1/url/verify")
    Observable<QueryResult<SiteValidation>> verifyUrl(@t("url") String url);

    // 获取 operate token
    @f_2("/v1/openapi/operatetoken")
    Observable<QueryResult<String>> getOperateToken();

    /**
     * type fills the {type} segment of the path.
     */
    @f_2("/v1/share/info/{type}")
    Observable<QueryResult<Share>> getShareInfo(@s("type") String type);

    // 收藏
    @p_2("/v1/official/favor/{official_id}")
    Observable<QueryResult<String>> addFavor(@s("official_id") long official_id);

    // 取消收藏
    @b_2("/v1/official/favor/{official_id}")
    Observable<QueryResult<String>> removeFavor(@s("official_id") long official_id);

    // 保存用户贺卡
    @o_2("/v1/greetingCard/saveUserGreeting")
    Observable<QueryResult<GreetingCardHtmlResponse>> saveGreetingCard(@a_2 RequestBody requestBody);
}
