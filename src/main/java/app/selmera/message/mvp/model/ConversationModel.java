/*
 * Wraps message-service calls as RxJava Observables and leaves subscribing to the caller. Three
 * methods serialize a ConversationRequestBody built from an address and an index into a JSON body
 * and send it to the unpin, delete or pin conversation endpoint. The other two fetch word
 * animations for a given version or sync conversations with a body the caller has already built.
 */
package app.selmera.message.mvp.model;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.network.RequestBodies;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.message.bean.ConversationRequestBody;
import app.selmera.message.bean.request.FetchWordsAnimRequest;
import app.selmera.message.bean.response.FetchWordsAnimResponse;
import app.selmera.message.bean.response.SyncConversationResponse;
import app.selmera.message.network.MessageServices;

import io.reactivex.Observable;

public class ConversationModel extends MvpContracts.BaseModel {

    /**
     * Sends the request to the unpin conversation endpoint.
     */
    public Observable<QueryResult<String>> requestConversationSummary(String fromAddress, int lastIndex) {
        ConversationRequestBody requestBody = new ConversationRequestBody(fromAddress, lastIndex);
        return MessageServices.getCommonApi().unpinConversation(RequestBodies.jsonBody(GsonUtils.toJson(requestBody)));
    }

    /**
     * Sends the request to the delete conversation endpoint.
     */
    public Observable<QueryResult<String>> requestConversationTranslation(String fromAddress, int lastIndex) {
        ConversationRequestBody requestBody = new ConversationRequestBody(fromAddress, lastIndex);
        return MessageServices.getCommonApi().deleteConversation(RequestBodies.jsonBody(GsonUtils.toJson(requestBody)));
    }

    public Observable<QueryResult<FetchWordsAnimResponse>> fetchWordsAnim(long version) {
        FetchWordsAnimRequest request = new FetchWordsAnimRequest();
        request.setVersion(version);
        return MessageServices.getCommonApi().fetchWordsAnimations(request);
    }

    /**
     * The body string is passed through unchanged.
     */
    public Observable<QueryResult<SyncConversationResponse>> syncConversation(String body) {
        return MessageServices.getCommonApi().syncConversations(body);
    }

    /**
     * Sends the request to the pin conversation endpoint.
     */
    public Observable<QueryResult<String>> requestConversationReply(String fromAddress, int lastIndex) {
        ConversationRequestBody requestBody = new ConversationRequestBody(fromAddress, lastIndex);
        return MessageServices.getCommonApi().pinConversation(RequestBodies.jsonBody(GsonUtils.toJson(requestBody)));
    }
}
