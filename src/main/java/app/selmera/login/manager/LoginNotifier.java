/*
 * Static notify helpers for start, finish and progress take a LoginFlowListener; each body is
 * empty, so calling them has no effect.
 */
package app.selmera.login.manager;

/**
 * @describe 登录监听回调的空实现
 */
public final class LoginNotifier {
    public static void notifyLoginStarted(LoginFlowManager.LoginFlowListener listener) {
    }

    public static void notifyLoginFinished(LoginFlowManager.LoginFlowListener listener) {
    }

    public static void notifyLoginProgress(LoginFlowManager.LoginFlowListener listener, int current, int total) {
    }
}
