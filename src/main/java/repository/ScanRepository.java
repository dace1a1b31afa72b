/*
 * Wraps the user API calls for QR-code login: reading scan info, authorizing the login and logging
 * out the PC session. Each method returns the API Observable unchanged.
 */
package repository;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.network.RequestBodies;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.login.bean.ResponseScanInfo;
import app.selmera.login.network.LoginServiceLocator;

import io.reactivex.Observable;

public class ScanRepository extends MvpContracts.BaseModel {

    public Observable<QueryResult<ResponseScanInfo>> fetchScanInfo(String json) {
        return LoginServiceLocator.getUserApi().getQrLoginInfo(RequestBodies.jsonBody(json));
    }

    public Observable<QueryResult<String>> fetchScanStatus() {
        // Calls the PC logout endpoint and sends no request body.
        return LoginServiceLocator.getUserApi().logoutPc();
    }

    public Observable<QueryResult<String>> confirmScan(String json) {
        return LoginServiceLocator.getUserApi().authorizeQrLogin(RequestBodies.jsonBody(json));
    }

}
