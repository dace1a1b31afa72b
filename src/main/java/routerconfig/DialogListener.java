package routerconfig;

/** Told when a dialog is shown (true) and dismissed (false). */
public interface DialogListener {

    void onVisibilityChanged(boolean visible);
}
