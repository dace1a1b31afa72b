package contract;

import app.selmera.comp.base.mvp.contract.base.MvpContracts;

/**
 * Screens that change the avatar, the background or the nickname through AvatarUploadPresenter.
 */
public interface ChangeImageContract {

    interface View<P extends MvpContracts.BasePresenter2> extends MvpContracts.BaseView<P> {
        void showError(int messageRes);

        void close();

        /** The update-user work ended without success; screens that show nothing for it keep this. */
        default void onUpdateFailed() {
        }
    }

    /** A screen that can send its value again. */
    interface IView<P extends MvpContracts.BasePresenter2> extends View<P> {
        void onRetry();
    }

    /** A screen that is told when there was nothing to upload. */
    interface Callback<P extends MvpContracts.BasePresenter2> extends View<P> {
        void onEmpty();
    }
}
