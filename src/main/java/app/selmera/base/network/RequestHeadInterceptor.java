/*
 * OkHttp interceptor that rebuilds each outgoing request. Every request gets Referer and
 * User-Agent. A request whose host is a substring of the current API url also gets JSON headers,
 * an X-TOKEN from the current user's account and an X-DEVICE descriptor, and may then be sent to
 * another scheme and host chosen from a saved route table. Account data is read through
 * queryAccount on each lookup, with setDefaultToken and setFallbackDeviceId filling gaps. Header
 * values and the chosen host are also written to MMKV and preferences.
 */
package app.selmera.base.network;

import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.util.UserPreferences;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.database.dao.AccountDao;
import app.selmera.lib.base.util.AppInfoUtils;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.lib.message.bean.notice.AppSettingsNotice;
import app.selmera.umeng.lib.util.ChannelUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 增加请求头部信息
 */

public class RequestHeadInterceptor implements Interceptor {
    private static final String TAG = "RequestHeadInterceptor";

    //基础url
    public static final String BASE_URL = "https://app.example/";

    /**
     * Built once at class load from the Android release string.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + ";) EXAMPLEAPP";

    /**
     * Used only when an account row exists but its token is null.
     */
    private String defaultToken;
    private String fallbackDeviceId;

    private AccountDao accountDao;

    public void setFallbackDeviceId(String deviceId){
        fallbackDeviceId = deviceId;
    }

    public void setDefaultToken(String token) {
        defaultToken = token;
    }

    /**
     * 添加请求头部信息并切换线路
     *
     * @return 改造后请求的响应
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        //获取原始请求
        Request request = chain.request();

        // Both steps read the original request but write into this one builder, so the headers and
        // any new url go out together.
        Request.Builder builder = request.newBuilder();

        //处理公共header
        addCommonHeaders(request, builder);

        // 线路切换
        switchApiHost(request, builder);

        //发送改造后的请求
        return chain.proceed(builder.build());
    }

    private void addCommonHeaders(Request request, Request.Builder builder){
        builder.header("Referer", BASE_URL);
        builder.header("User-Agent", USER_AGENT);

        //使用json的请求头，只能加给使用json发送请求的地方
        if (ServerEnvironment.INSTANCE.getApiUrl().contains(request.url().host())) {
            //头部信息增加业务信息
            //登录授权认证
            builder.header("Content-Type", "application/json");
            // This block runs only when the API url string contains the request host, so a host
            // passes whenever its text appears anywhere in that url.
            builder.header("Accept", "application/json");
            builder.header("Connection", "close");

            //TOKEN鉴权
            String token = resolveToken();
            // No account or an empty token adds no X-TOKEN and leaves the stored token unchanged.
            if(!TextUtils.isEmpty(token)){
                builder.header("X-TOKEN", token);
                MmkvStore.INSTANCE.put("token", token);
            }

            boolean forLogin = false;
            String deviceId = resolveDeviceId();
            // No account, or empty account and fallback ids, yields the placeholder * and leaves
            // forLogin false, so only the general preference is updated below.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "*";
                forLogin = false;
            } else {
                forLogin = true;
            }

            String language = resolveLanguage();

            //设备信息
            String xDevice = buildDeviceInfo(language, deviceId)
                    .replaceAll("[^\\x20-\\x7E]", "");
            // Characters outside printable ASCII 0x20–0x7E were stripped first, since OkHttp
            // rejects header values with other characters; a non-ASCII version name or channel
            // would otherwise throw.
            builder.header("X-DEVICE",  xDevice);

            MmkvStore.INSTANCE.put("x_device", xDevice);
            UserPreferences.put(BaseApplication.getContext(), "HEADER_X_DEVICE", xDevice);
            if (forLogin) {
                // HEADER_X_DEVICE is refreshed on every API request, and the login copy only when
                // a real device id was found.
                UserPreferences.put(BaseApplication.getContext(), "HEADER_X_DEVICE_FOR_LOGIN", xDevice);
            }
        }
    }

    private void switchApiHost(Request request, Request.Builder builder){
        //动态切换线路
        AppSettingsNotice.ApiHost apiHostBean = GsonUtils.fromJson(SpUtils.getString(BaseApplication.getContext(), "API_HOST"), AppSettingsNotice.ApiHost.class);
        if (apiHostBean == null) {
            LogUtils.logWarning("[线路切换]接口域名的线路表为空，跳过不处理");
            return ;
        }

        //非接口API域名的请求不切换
        if (!ServerEnvironment.INSTANCE.getApiUrl().contains(request.url().host())) {
            LogUtils.logWarning("[线路切换]非接口API域名的请求，跳过不处理");
            return ;
        }

        //动态修改Host和scheme
        String apiHostStr = null;
        String countryCode = SpUtils.getString(BaseApplication.getContext(), "COUNTRY_CODE");
        if (!TextUtils.isEmpty(countryCode)) {
            //采用优化线路还是默认线路
            for (AppSettingsNotice.ApiHost.Line line : apiHostBean.getLines()) {
                // The first line whose non-empty code equals the trimmed country code, ignoring
                // case, and whose host is non-empty wins; e.g. a saved " de " matches code DE.
                if (!TextUtils.isEmpty(line.getCode())
                        && line.getCode().equalsIgnoreCase(countryCode.trim())
                        && !TextUtils.isEmpty(line.getHost())) {
                    apiHostStr = line.getHost();
                    LogUtils.logWarning("[线路切换]有对应国家优化线路，采用优化线路：" + apiHostStr);
                    break;
                }
            }

            if (TextUtils.isEmpty(apiHostStr)) {
                apiHostStr = apiHostBean.getHost();
                LogUtils.logWarning("[线路切换]没有对应国家优化线路，采用默认线路:" + apiHostStr);
            }
        } else {
            apiHostStr = apiHostBean.getHost();
            LogUtils.logWarning("[线路切换]国家代码为空，采用默认线路:" + apiHostStr);
        }

        if (TextUtils.isEmpty(apiHostStr)) {
            LogUtils.logWarning("[线路切换]线路为空，跳过不处理");
            return ;
        }

        // The host is stored before its format is checked, so an unparsable value is still saved.
        MmkvStore.INSTANCE.put("api_host", apiHostStr);
        SpUtils.put(BaseApplication.getContext(), "LINE_TO_SWITCH", apiHostStr);

        HttpUrl apiUrl = request.url();

        Uri apiHost = Uri.parse(apiHostStr);
        // A value with no scheme, such as bare host text, parses with an empty scheme and is
        // skipped.
        if (TextUtils.isEmpty(apiHost.getScheme()) || TextUtils.isEmpty(apiHost.getHost())) {
            LogUtils.logWarning("[线路切换]线路格式无效，跳过不处理:" + apiHostStr);
            return ;
        }

        // Only scheme and host change; port, path and query stay as on the original url.
        // HttpUrl.Builder accepts only http or https and throws on other schemes.
        HttpUrl newApiUrl = apiUrl.newBuilder()
                .scheme(apiHost.getScheme())
                .host(apiHost.getHost())
                .build();

        builder.url(newApiUrl);
    }

    /**
     * Returns null with no account, and the account token when it is not null (an empty one is
     * kept and later skipped); otherwise it returns defaultToken.
     */
    private String resolveToken(){
        Account account = queryAccount();
        if (account == null) {
            return null;
        }
        String token = account.getToken();
        return token == null ? defaultToken : token;
    }

    private String resolveDeviceId(){
        Account account = queryAccount();
        if(account == null){
            return null;
        }
        // An empty account device id falls back to fallbackDeviceId, which may itself be null.
        return TextUtils.isEmpty(account.getDeviceId())?fallbackDeviceId:account.getDeviceId();
    }

    /**
     * An account's ext language is used verbatim; only the locale fallbacks pass through the
     * mapping below.
     */
    private String resolveLanguage(){
        String language = null;
        Account account = queryAccount();
        if (account != null) {
            AccountExt extBean = GsonUtils.fromJson(account.getExt(), AccountExt.class);
            language = extBean == null?null:extBean.language;
        }

        if (TextUtils.isEmpty(language)) {
            Locale locale = null;
            if (!TextUtils.isEmpty(LocaleManager.getSavedLanguage())) {
                locale = LocaleManager.getSavedLocale();
            } else {
                // A saved app language wins; otherwise this takes the first system locale on API
                // 24+, or Locale.getDefault() before that.
                locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N? LocaleList.getDefault().get(0):Locale.getDefault();
            }

            String languageCode = locale.getLanguage();
            // Maps the language code to a fixed tag; e.g. a French system locale yields en-US and
            // Chinese yields zh-CN.
            switch (languageCode) {
                case "zh":
                    language = "zh-CN";
                    break;
                case "km":
                    language = "km-KH";
                    break;
                case "ar":
                    language = "ar-SA";
                    break;
                default:
                    language = "en-US";
            }
        }
        return language;
    }

    private String buildDeviceInfo(String language, String deviceId) {
        String channel = SpUtils.getString(BaseApplication.getContext(), "CUSTOM_CHANNEL_VALUE");
        if (TextUtils.isEmpty(channel)) {
            channel = String.valueOf(ChannelUtil.getChannelCode(BaseApplication.getContext()));
        }
        // Six comma-joined fields: version name, language, 11, device id, channel, and
        // COUNTRY_CODE defaulting to *. E.g. with no device id and no saved country:
        // V,en-US,11,*,C,* for version V and channel C.
        return AppInfoUtils.getVersionName(BaseApplication.getContext()) + "," +
                language + "," +
                "11" + "," +
                deviceId + "," +
                channel + "," + SpUtils.getString(BaseApplication.getContext(), "COUNTRY_CODE", "*");
    }

    private Account queryAccount(){
        // The DAO is fetched anew on every call, and addCommonHeaders triggers three such lookups
        // per API request.
        accountDao = DatabaseManager.getInstance().getDaoSession().getAccountDao();
        if(accountDao == null){
            return null;
        }
        return accountDao.queryBuilder().where(AccountDao.Properties.UserId.eq(AppPreferences.getInstance().getNowUserId())).unique();
    }
}
