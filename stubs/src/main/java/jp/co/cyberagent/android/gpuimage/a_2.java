/*
 * Stand-in for the init entry of the GPUImage fork the tree was written against; the served
 * GPUImage 2.1.0 has no such class. MediaSdk calls it once at start-up; it keeps the
 * application context, and there is no GPU work to start on the JVM.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public final class a_2 {

    private static Context appContext;

    private a_2() {
    }

    public static void a(Context context) {
        appContext = context.getApplicationContext();
    }
}
