/*
 * Contract that takes a fragment's view-creation arguments and adds an enabled flag, an int page
 * type, and refresh and release hooks.
 */
package app.init;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public interface PageFragmentDelegate {

    boolean isEnabled();

    void onCreateView2(LayoutInflater inflater,
                       @Nullable ViewGroup container,
                       @Nullable Bundle savedInstanceState);

    int getPageType();

    void refresh();

    void release();
}
