/*
 * Exposes friend, emoji, gif and translation requests to the message service as Observables. The
 * emoji and gif fetches are composed with ResultTransformers.transformer(), so they return
 * Optional payloads; every other method returns the raw QueryResult. String arguments go out
 * either wrapped as a JSON body or passed straight through, depending on the method.
 */
package app.selmera.message.mvp.model;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.RemarkFriend;
import app.selmera.base.bean.response.ResponseAddFriend;
import app.selmera.base.bean.response.ResponseEmojis;
import app.selmera.base.bean.response.ResponseGifs;
import app.selmera.base.bean.response.TranslateResponse;
import app.selmera.base.network.RequestBodies;
import app.selmera.base.network.ResultTransformers;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.message.bean.request.ToAddressRequest;
import app.selmera.message.network.MessageServices;
import app.selmera.network.bean.Optional;

import io.reactivex.Observable;

public class FriendModel extends MvpContracts.BaseModel {

    public Observable<QueryResult<ResponseAddFriend>> addFriend(String fromAddress) {
        return MessageServices.getCommonApi().addFriend(RequestBodies.jsonBody(fromAddress));
    }

    /**
     * The argument is passed to the friend relation endpoint as is.
     */
    public Observable<QueryResult<String>> requestFriendAction(String action) {
        return MessageServices.getCommonApi().getFriendRelation(action);
    }

    /**
     * The argument goes to the add-to-blacklist endpoint.
     */
    public Observable<QueryResult<String>> requestFriendRemark(String action) {
        return MessageServices.getCommonApi().addToBlacklist(action);
    }

    public Observable<QueryResult<String>> toAddress(long walletId, boolean collection) {
        return MessageServices.getCommonApi().uploadToAddressBook(new ToAddressRequest(walletId, collection));
    }

    public Observable<Optional<ResponseEmojis>> fetchEmojis(long version) {
        return MessageServices.getCommonApi().fetchEmojis(version).compose(ResultTransformers.transformer());
    }

    public Observable<Optional<ResponseGifs>> fetchGifs(long version) {
        return MessageServices.getCommonApi().fetchGifs(version).compose(ResultTransformers.transformer());
    }

    public Observable<QueryResult<TranslateResponse>> translate(String text) {
        return MessageServices.getCommonApi().translateText(RequestBodies.jsonBody(text));
    }

    /**
     * The argument goes to the remove-from-blacklist endpoint.
     */
    public Observable<QueryResult<String>> requestFriendStatus(String fromAddress) {
        return MessageServices.getCommonApi().removeFromBlacklist(fromAddress);
    }

    /**
     * The address is wrapped as a JSON body and sent to the mark friend endpoint.
     */
    public Observable<QueryResult<RemarkFriend>> fetchRemarkFriend(String fromAddress) {
        return MessageServices.getCommonApi().markFriend(RequestBodies.jsonBody(fromAddress));
    }
}
