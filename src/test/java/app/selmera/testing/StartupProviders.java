package app.selmera.testing;

import android.app.Application;
import android.content.ContentProviderClient;

import org.robolectric.RuntimeEnvironment;

/**
 * On a device the manifest's androidx.startup provider runs at the start (it initializes
 * WorkManager); Robolectric creates manifest providers only when one is first resolved.
 */
public final class StartupProviders {

    private StartupProviders() {
    }

    /** Resolves the manifest's startup provider, so that it runs as at a device's start. */
    public static void run() {
        Application app = RuntimeEnvironment.getApplication();
        ContentProviderClient client = app.getContentResolver()
                .acquireContentProviderClient(app.getPackageName() + ".androidx-startup");
        if (client != null) {
            client.close();
        }
    }
}
