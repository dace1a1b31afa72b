/*
 * Receives the integer result code of an asynchronous auth request.
 */
package app.selmera.login.sdk.net;

public interface AuthResultCallback {
    void onResult(int code);
}
