/*
 * Reads the stored account off the main thread and wraps a login-by-token request.
 * getCurrentAccount queries the database on the io scheduler and delivers the result on the main
 * thread.
 */
package repository;

import app.selmera.base.bean.Login;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.network.RequestBodies;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.database.bean.Account;
import app.selmera.database.DatabaseManager;
import app.selmera.login.network.LoginServiceLocator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 账号仓库
 */

public class AccountRepository extends MvpContracts.BaseModel {

    /**
     * Emits a blank Account when the database has none, so subscribers get a value instead of
     * nothing; onComplete is never called, so the stream stays open after that one value.
     */
    private static void emitCurrentAccount(ObservableEmitter<Account> emitter) throws Exception {
        Account account = DatabaseManager.getAccountManager().getAccount();
        if (account == null) {
            emitter.onNext(new Account());
        } else {
            emitter.onNext(account);
        }
    }

    public Observable<Account> getCurrentAccount() {
        return Observable.<Account>create(emitter -> emitCurrentAccount(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<QueryResult<Login>> loginByToken(String token) {
        // The token string is sent unchanged as the JSON request body.
        return LoginServiceLocator.getUserApi().login(RequestBodies.jsonBody(token));
    }
}
