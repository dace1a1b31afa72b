/*
 * Shows permission-denied dialogs and wraps RxPermissions requests for the microphone and camera.
 * Every show method ends in showPermissionDialogWithListener except
 * showCameraPermissionDialogWithOk, which builds its own two-button dialog; in both, OK opens the
 * app settings screen. The request methods subscribe to requestEach and report a grant straight to
 * the PermissionCallback. On a denial they show the matching dialog and report it only when that
 * dialog is dismissed, except requestCameraDirect, which skips the dialog. A null callback is
 * accepted throughout.
 */
package app.selmera.base.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.selmera.base.R;
import app.selmera.base.manager.ForegroundChecker;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.comp.base.util.ResourceUtil;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionDialogs {

    public static void showNoAudioPermissionDialog(Activity activity) {
        showPermissionDialog(activity, ResourceUtil.getStringWithContext(activity, R.string.base_no_audio_permission));
    }

    public static void showNoCameraPermissionDialog(Activity activity) {
        showPermissionDialog(activity, ResourceUtil.getStringWithContext(activity, R.string.base_no_camera_permission));
    }

    public static void showNoCameraPermissionDialogWithListener(Activity activity, DialogInterface.OnDismissListener listener) {
        showPermissionDialogWithListener(activity, ResourceUtil.getStringWithContext(activity, R.string.base_no_camera_permission), listener);
    }

    public static void showNoContactPermissionDialog(Activity activity) {
        showPermissionDialog(activity, ResourceUtil.getStringWithContext(activity, R.string.base_no_contact_permission));
    }

    public static CommonDialog showNoLocationPermissionDialog(Activity activity) {
        return showPermissionDialog(activity, ResourceUtil.getStringWithContext(activity, R.string.base_no_location_permission));
    }

    /**
     * Unlike the shared dialog, this one adds a cancel button and does not call cancelable(false).
     */
    public static void showCameraPermissionDialogWithOk(Activity activity, DialogInterface.OnDismissListener listener) {
        CommonDialog dialog = new CommonDialog(activity)
                .withoutTitle()
                .content(ResourceUtil.getStringWithContext(activity, R.string.base_no_camera_permission))
                .positiveButton(android.R.string.ok, (v) -> onCameraDialogOk(activity, v))
                .negativeButton(R.string.cancel, true, null)
                .dismissListener(listener);
        dialog.show();
    }

    public static CommonDialog showPermissionDialog(Activity activity, String message) {
        return showPermissionDialogWithListener(activity, message, null);
    }

    /**
     * The dialog is shown before it is returned, and the listener may be null. cancelable(false)
     * with singleButton leaves OK as the only way out.
     */
    public static CommonDialog showPermissionDialogWithListener(Activity activity, String message, DialogInterface.OnDismissListener listener) {
        CommonDialog dialog = new CommonDialog(activity).withoutTitle()
                .content(message)
                .positiveButton(android.R.string.ok, (v) -> onPermissionDialogOk(activity, v))
                .singleButton()
                .dismissListener(listener)
                .cancelable(false);
        dialog.show();
        return dialog;
    }

    @Deprecated
    public static void requestAudio(FragmentActivity activity, PermissionCallback callback) {
        requestAudio(activity, new RxPermissions(activity), callback);
    }

    @Deprecated
    @SuppressLint("CheckResult")
    public static void requestAudio(Activity activity, RxPermissions rxPermissions, PermissionCallback callback) {
        // requestEach emits one Permission per requested permission, here exactly one for
        // RECORD_AUDIO. On denial, onPermissionDenied is called from the dialog's dismiss
        // listener, not right away.
        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                .subscribe(permission -> {
                    if (permission.granted) {
                        if (callback != null) {
                            callback.onPermissionGranted(permission);
                        }
                    } else {
                        showAudioPermissionDialogWithListener(activity, (dialog) -> {
                            if (callback != null) {
                                callback.onPermissionDenied();
                            }
                        });
                    }
                });
    }

    @Deprecated
    public static void requestAudioWithRetry(FragmentActivity activity, PermissionCallback callback) {
        requestAudioWithRetry(activity, new RxPermissions(activity), callback);
    }

    @Deprecated
    @SuppressLint("CheckResult")
    public static void requestAudioWithRetry(Activity activity, RxPermissions rxPermissions, PermissionCallback callback) {
        try {
            rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            // 继续申请相机权限
                            requestCamera(activity, rxPermissions, callback);
                        } else {
                            showAudioPermissionDialogWithListener(activity, (dialog) -> {
                                if (callback != null) {
                                    callback.onPermissionDenied();
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void requestCamera(FragmentActivity activity, PermissionCallback callback) {
        requestCamera(activity, new RxPermissions(activity), callback);
    }

    @Deprecated
    @SuppressLint("CheckResult")
    public static void requestCamera(Activity activity, RxPermissions rxPermissions, PermissionCallback callback) {
        // Same flow as requestAudio, but for CAMERA, with the camera dialog shown on denial.
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        if (callback != null) {
                            callback.onPermissionGranted(permission);
                        }
                    } else {
                        showNoCameraPermissionDialogWithListener(activity, (dialog) -> {
                            if (callback != null) {
                                callback.onPermissionDenied();
                            }
                        });
                    }
                });
    }

    @Deprecated
    @SuppressLint("CheckResult")
    public static void requestCameraDirect(FragmentActivity activity, PermissionCallback callback) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        if (callback != null) {
                            callback.onPermissionGranted(permission);
                        }
                    } else {
                        if (callback != null) {
                            callback.onPermissionDenied();
                        }
                    }
                });
    }

    /**
     * Both OK handlers ignore the clicked view and open the app's settings page through
     * ForegroundChecker.
     */
    private static void onPermissionDialogOk(Activity activity, View v) {
        ForegroundChecker.openAppSettings(activity);
    }

    private static void onCameraDialogOk(Activity activity, View v) {
        ForegroundChecker.openAppSettings(activity);
    }

    public static CommonDialog showAudioPermissionDialogWithListener(Activity activity, DialogInterface.OnDismissListener listener) {
        return showPermissionDialogWithListener(activity, ResourceUtil.getStringWithContext(activity, R.string.base_no_audio_permission), listener);
    }

    /**
     * onPermissionGranted gets the granted Permission. onPermissionDenied takes no argument, so in
     * the chained audio-then-camera flow a caller cannot tell which permission was refused.
     */
    public interface PermissionCallback {
        void onPermissionGranted(Permission permission);
        void onPermissionDenied();
    }
}
