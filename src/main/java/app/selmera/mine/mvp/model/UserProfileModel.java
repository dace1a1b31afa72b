/*
 * Each method returns the Observable of a single mine API call. The endpoint behind each method is
 * as follows: fetchAccount calls getQrCodeData, fetchAccountByToken calls getUserByQrCode, and
 * fetchUserPhone calls createQrCodeData. fetchQrCodeByName calls updateVoiceAudio with the name as
 * a JSON body, fetchQrCode calls deleteVoiceSettings, and fetchAccountStatus calls
 * updateVoiceSettings.
 */
package app.selmera.mine.mvp.model;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.network.RequestBodies;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.mine.network.MineApis;

import io.reactivex.Observable;

public class UserProfileModel extends MvpContracts.BaseModel {
    public Observable<QueryResult<String>> fetchAccount() {
        return MineApis.getMineApi().getQrCodeData();
    }

    public Observable<QueryResult<String>> fetchAccountByToken(String token) {
        return MineApis.getMineApi().getUserByQrCode(token);
    }

    public Observable<QueryResult<String>> fetchUserPhone() {
        return MineApis.getMineApi().createQrCodeData();
    }

    public Observable<QueryResult> fetchQrCodeByName(String name) {
        return MineApis.getMineApi().updateVoiceAudio(RequestBodies.jsonBody(name));
    }

    public Observable<QueryResult> fetchQrCode() {
        return MineApis.getMineApi().deleteVoiceSettings();
    }

    public Observable<QueryResult> fetchAccountStatus() {
        return MineApis.getMineApi().updateVoiceSettings();
    }


}
