/*
 * Contract for restoring saved Bundle state, with an enabled flag and an int page type.
 */
package app.init;

import android.os.Bundle;

public interface BundleStateHolder {

    boolean isEnabled();

    void restoreState(Bundle savedInstanceState);

    int getPageType();
}
