package model;

import app.selmera.base.bean.QueryResult;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.web.bean.SiteValidation;
import app.selmera.web.network.ApiHolder;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;

/** The browser's data: whether the server lets a URL open. */
public class BrowserModel extends MvpContracts.BaseModel<SiteValidation> {

    public Observable<QueryResult<SiteValidation>> verifyUrl(String url) throws UnsupportedEncodingException {
        return ApiHolder.getService().verifyUrl(url);
    }
}
