/*
 * Supplies the default bodies for LoginPresenter.LoginView's optional callbacks; every method is
 * empty, so a view that does not override a callback simply ignores it.
 */
package app.selmera.login.manager;

import app.selmera.login.bean.VerifyBehavior;

public final class LoginViewDefaults {
    public static void handleLoginSuccess(LoginPresenter.LoginView view, int loginType, int hasPassword) {}

    public static void handleLoginError(LoginPresenter.LoginView view, int errorCode) {}

    public static void handleCodeSent(LoginPresenter.LoginView view) {}

    public static void handleSecurityCheck(
        LoginPresenter.LoginView view,
        VerifyBehavior verifyBehavior,
        String token
    ) {}

    public static void handleLoadingHidden(LoginPresenter.LoginView view) {}

    public static void handleLoadingShown(LoginPresenter.LoginView view) {}
}
