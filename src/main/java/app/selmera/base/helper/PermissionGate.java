/*
 * Gates an action behind the camera permission. While CallState.isPipMode is set, both methods
 * only show a toast. Otherwise they ask PermissionDialogs for the camera permission and run the
 * callback once it is granted. They differ only on denial: requestPermission does nothing, while
 * requestPermissionWithSettings shows the no-camera-permission dialog.
 */
package app.selmera.base.helper;

import androidx.fragment.app.FragmentActivity;

import app.selmera.base.R;
import app.selmera.base.util.PermissionDialogs;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.CallState;

import com.tbruyelle.rxpermissions2.Permission;

public class PermissionGate {

    public static void requestPermission(final FragmentActivity activity, final PermissionCallback callback) {
        // While this flag is set, no permission request is made and the callback never runs.
        if (CallState.isPipMode) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working);
            return;
        }
        PermissionDialogs.requestCameraDirect(activity, new PermissionDialogs.PermissionCallback() {
            @Override
            public void onPermissionGranted(Permission permission) {
                callback.callback();
            }

            @Override
            public void onPermissionDenied() {
            }
        });
    }

    public static void requestPermissionWithSettings(final FragmentActivity activity, final PermissionCallback callback) {
        if (CallState.isPipMode) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working);
            return;
        }
        PermissionDialogs.requestCameraDirect(activity, new PermissionDialogs.PermissionCallback() {
            @Override
            public void onPermissionGranted(Permission permission) {
                callback.callback();
            }

            @Override
            public void onPermissionDenied() {
                // The only path that tells the user about a denial.
                PermissionDialogs.showNoCameraPermissionDialog(activity);
            }
        });
    }

    public interface PermissionCallback {
        void callback();
    }

}
