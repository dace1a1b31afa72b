/*
 * Stand-in for BackgroundLibrary (com.noober.background), which is not served by Maven Central (it
 * was on JCenter/JitPack). The library lets layouts give backgrounds through bl_* attributes by
 * hooking the LayoutInflater; the project's layouts use no such attributes, so inject() has
 * nothing to hook and only checks that it was given a context.
 */
package com.noober.background;

import android.content.Context;

public final class BackgroundLibrary {

    private BackgroundLibrary() {
    }

    public static void inject(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
    }
}
