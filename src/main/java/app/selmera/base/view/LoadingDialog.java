package app.selmera.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import app.selmera.base.BaseApplication;
import app.selmera.base.view.dialog.LoadingDialog2;

/**
 * The app's single loading dialog, shown and dismissed by static calls from any screen; it is
 * LoadingDialog2's shared instance. The boolean of show/showLoading is whether back and outside
 * touches cancel it.
 */
public class LoadingDialog {

    public static void show(Context context) {
        show(context, true);
    }

    public static void show(Context context, boolean cancelable) {
        show(context, cancelable, null);
    }

    public static void show(Context context, boolean cancelable, String text) {
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // One dialog at a time: a new show replaces the one on screen.
        dismiss();
        LoadingDialog2.getInstance().showLoadingCancelableWithText(activity, text, cancelable);
    }

    public static void showLoading(Context context) {
        show(context, true);
    }

    public static void showLoading(Context context, boolean cancelable) {
        show(context, cancelable);
    }

    /** The dialog with the progress in percent as its text. */
    public static void showLoadingProgress(Context context, boolean cancelable, int progress) {
        show(context, cancelable, progress > 0 ? progress + "%" : null);
    }

    /** Shows a loading dialog that cannot be cancelled when show is true, dismisses it otherwise. */
    public static void showLoadingSimple(Context context, boolean show) {
        if (show) {
            show(context, false);
        } else {
            dismiss();
        }
    }

    public static boolean isDialogShowing() {
        return LoadingDialog2.getInstance().isDialogShowing();
    }

    public static void dismiss() {
        // Workers' callbacks dismiss it from their own threads: the dialog goes on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(LoadingDialog::dismiss);
            return;
        }
        LoadingDialog2.getInstance().dismissDialog();
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static void hideLoading() {
        dismiss();
    }

    public static void dismissDialog() {
        dismiss();
    }

    public static void dismissAll() {
        dismiss();
    }

    private static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        // A context that is no activity (a service, the application) shows over the top screen.
        return BaseApplication.getTopActivity();
    }
}
