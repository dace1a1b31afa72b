/*
 * Base MVP types: BasePresenter2 keeps a model and a view, registers itself with the view through
 * attach when it is built, and releases its Rx work in destroy. Presenters put streams into
 * subscription or disposables so that one destroy call ends both.
 */
package app.selmera.comp.base.mvp.contract.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public interface MvpContracts {

    class BaseModel<T> implements PresenterContracts.Model<T> {
    }

    class BasePresenter2<M extends PresenterContracts.Model, V extends PresenterContracts.View2> implements PresenterContracts.Presenter {
        protected Disposable subscription;
        protected CompositeDisposable disposables = new CompositeDisposable();
        protected V view;
        protected M model;

        public BasePresenter2(M model, V view) {
            // The view is attached before the model is assigned, so code run inside attach still
            // sees model as null.
            this(view);

            this.model = model;
        }

        public BasePresenter2(V view) {
            // With a null view, view stays null and attach is skipped.
            if (null != view) {
                this.view = view;
                this.view.attach(this);
            }
        }

        @Override
        public void start() {
        }

        public void destroy() {
            if (null != subscription && !subscription.isDisposed()) {
                subscription.dispose();
            }

            // Once disposed, the composite stays disposed and disposes anything added later at
            // once, so a presenter is not reused after destroy.
            this.disposables.dispose();
        }
    }

    interface BaseView<P extends PresenterContracts.Presenter> extends PresenterContracts.View2<P> {
        /**
         * Show loading UI.
         */
        void showLoading();

        /**
         * Hide loading UI.
         */
        void hideLoading();
    }
}
