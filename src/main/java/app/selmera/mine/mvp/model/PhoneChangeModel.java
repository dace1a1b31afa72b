/*
 * Wraps four phone-change requests to the mine API. Each sends the given number as a JSON body and
 * returns an Observable for the caller to subscribe to. The endpoint behind each method is as
 * follows: sendChangeCode posts to sendVerifyCode, checkOldPhone to updatePassword, sendSmsCode to
 * bindPhoneNumber, and fetchOpcode to verifyPhoneNumber.
 */
package app.selmera.mine.mvp.model;

import app.selmera.base.bean.QueryCode;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.response.ResponseOpcode;
import app.selmera.base.network.RequestBodies;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.mine.network.MineApis;

import io.reactivex.Observable;

public class PhoneChangeModel extends MvpContracts.BaseModel {

    public Observable<QueryCode> sendChangeCode(String phone) {
        return MineApis.getMineApi()
                .sendVerifyCode(RequestBodies.jsonBody(phone));
    }

    public Observable<QueryCode> checkOldPhone(String phone) {
        return MineApis.getMineApi()
                .updatePassword(RequestBodies.jsonBody(phone));
    }

    public Observable<QueryCode> sendSmsCode(String newPhone) {
        return MineApis.getMineApi()
                .bindPhoneNumber(RequestBodies.jsonBody(newPhone));
    }

    public Observable<QueryResult<ResponseOpcode>> fetchOpcode(String phone) {
        return MineApis.getMineApi()
                .verifyPhoneNumber(RequestBodies.jsonBody(phone));
    }
}
