package app.selmera.login.view;

/** The ways to sign in that the more-options dialog offers. */
public interface LoginWayCallback {

    void loginWithFacebook();

    void loginWithGoogle();
}
