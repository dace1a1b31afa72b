/*
 * Pairs a view contract that shows text messages with a presenter contract, typed by an MvpView
 * subtype, that receives success objects or error text.
 */
package app.selmera.contract;

import app.selmera.comp.base.mvp.contract.base.PresenterContracts;

public interface MvpContract {
    interface MvpView extends PresenterContracts.Presenter {
        void showMessage(String msg);
    }

    interface MvpPresenter<P extends MvpView> extends PresenterContracts.View2<P> {
        void onSuccess(Object obj);

        void onError(String message);
    }
}
