package app.selmera.testing;

import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.PUT;

/**
 * Makes an account of the stand-in server a host who offers paid chat, by the paid-chat settings'
 * set-up path.
 */
public final class PaidChatHost {

    interface Api {
        @PUT("/v1/chatWith/setUp/info/update")
        Observable<ResponseResult<String>> setUpPaidChat(@Body JsonObject body);
    }

    private PaidChatHost() {
    }

    /** Signs the account of this mobile in and sets its video price and languages; its user id. */
    public static String signIn(StandInSignIn signIn, String mobile, int videoMsgCost, String... languages) {
        String userId = signIn.signIn(mobile).get("user_id").getAsString();
        setUp(videoMsgCost, languages);
        return userId;
    }

    /** Sets the video price and languages of the account whose requests are made now. */
    public static void setUp(int videoMsgCost, String... languages) {
        JsonObject setUp = new JsonObject();
        if (languages.length > 0) {
            JsonArray langs = new JsonArray();
            for (String language : languages) {
                langs.add(language);
            }
            setUp.add("equipmentExpertLanguage", langs);
        }
        setUp.addProperty("videoMsgCost", videoMsgCost);
        HttpClientManager.INSTANCE.createService(Api.class).setUpPaidChat(setUp).blockingFirst();
    }
}
