/*
 * A fix of this JVM host for the device's shared storage: a Robolectric shadow of android.os.Environment,
 * registered for every run (the start command and all tests) in the app's robolectric.properties in place
 * of Robolectric's own ShadowEnvironment, which it extends. Robolectric's reports the shared (external)
 * storage as removed; on a device it is mounted, and the app records voice only where it is
 * (DeviceUtil.hasSdCard). This one reports it mounted from the start of each run and after each test's
 * reset; the rest of Robolectric's storage behaviour stays, and setExternalStorageState still changes it.
 */
package host.android.os;

import android.os.Environment;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Priority;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.shadows.ShadowEnvironment;

@Implements(Environment.class)
public class ShadowMountedEnvironment extends ShadowEnvironment {

    static {
        setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Declared here so that the first call loads this class, whose start mounts the storage. */
    @Implementation
    protected static String getExternalStorageState() {
        return ShadowEnvironment.getExternalStorageState();
    }

    @Resetter
    public static void reset() {
        ShadowEnvironment.reset();
        setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Robolectric calls the resetters of the shadows that its providers list, not of those that
     * robolectric.properties names: this provider (META-INF/services) calls ours after Robolectric's
     * own, which resets the storage to removed (a lower priority resets later).
     */
    @Priority(-1)
    public static final class Resets implements ShadowProvider {
        @Override
        public void reset(ClassTracker classTracker) {
            ShadowMountedEnvironment.reset();
        }

        @Override
        public String[] getProvidedPackageNames() {
            return new String[0];
        }

        @Override
        public Collection<Map.Entry<String, String>> getShadows() {
            return Collections.emptyList();
        }
    }
}
