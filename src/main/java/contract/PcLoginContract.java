package contract;

import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.comp.base.mvp.contract.base.PresenterContracts;
import app.selmera.login.mvp.ui.activity.pc.PcLoginStatus;
import app.selmera.login.mvp.ui.activity.pc.PcLoginType;

/** The scan-to-log-in page and its presenter. */
public interface PcLoginContract {

    interface PcLoginView<P extends PresenterContracts.Presenter> extends MvpContracts.BaseView<P> {

        /** The PC login went through: go on to the main screen. */
        void onScanConfirmed();

        /** Back to the scanner. */
        void onLoginCancel();

        void onLoginError();

        void onStatusChanged(PcLoginStatus status);

        void showStatus(PcLoginStatus status, int errorCode);
    }

    interface Presenter extends PresenterContracts.Presenter {

        void onQrCodeChanged(String qrCode);

        void login(PcLoginType type);

        void cancelLogin();

        void logout();
    }
}
