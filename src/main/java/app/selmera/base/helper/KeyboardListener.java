/*
 * Callback pair through which SoftKeyboardMonitor reports height changes and its visible flag.
 */
package app.selmera.base.helper;

public interface KeyboardListener {

    void onKeyboardHidden(int keyboardHeight, boolean visible);

    void onKeyboardShown(int keyboardHeight, boolean visible);

}
