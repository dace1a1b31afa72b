/*
 * Wraps the given JSON string as a request body and returns the user API's queryCode call as an
 * Observable of QueryCode, without subscribing to it.
 */
package app.selmera.contact.mvp.model;

import app.selmera.base.bean.QueryCode;
import app.selmera.base.network.RequestBodies;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.contact.network.ContactApis;

import io.reactivex.Observable;

public class UserQueryModel extends MvpContracts.BaseModel {

    public Observable<QueryCode> fetchQueryCode(String str){
        return ContactApis.getUserApi().queryCode(RequestBodies.jsonBody(str));
    }

}
