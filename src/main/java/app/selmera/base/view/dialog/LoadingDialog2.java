/*
 * Shared singleton that holds at most one loading dialog at a time. Every show method goes through
 * createDialog, which dismisses the stored dialog, then builds a new one with its message, spinner
 * and optional close button. A show listener starts the spinner rotating. Each dismiss listener
 * compares against the dialog it was built with, so a late dismissal of an older dialog does not
 * clear the fields of a newer one. The show variants differ only in how the dialog can be
 * cancelled and whether the close button is shown.
 */
package app.selmera.base.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.selmera.base.R;
import app.selmera.comp.base.util.ResourceUtil;

public class LoadingDialog2 {

    private ImageView loadingIcon;
    private TextView messageView;
    private ImageButton closeButton;
    private RotateAnimation rotateAnimation;
    private static String loadingTag;

    private Dialog dialog;
    private static LoadingDialog2 instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static LoadingDialog2 getInstance() {
        if (null == instance) {
            synchronized (LoadingDialog2.class) {
                instance = new LoadingDialog2();
            }
        }
        return instance;
    }

    /**
     * One full turn around the view's center every 3000 ms, repeated without end at constant
     * speed. A new animation is built for each dialog.
     */
    private void initAnimation() {
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Each call dismisses any stored dialog, then builds a new Dialog and stores it and its views.
     * After that, dismissDialog and isDialogShowing act only on the newest one.
     */
    public Dialog createDialog(Activity context, String loadingTxt) {
        // Dismisses any earlier dialog first, so it is not left on screen once its reference is
        // overwritten below.
        dismissDialog();
        dialog = new Dialog(context, R.style.Base_Dialog_Common_WithOutCancelOutSide);
        dialog.setContentView(R.layout.base_dialog_loading);
        loadingIcon = dialog.findViewById(R.id.imageView);
        messageView = dialog.findViewById(R.id.textView);

        //如果没设置loading显示内容，则读默认文案
        messageView.setText(TextUtils.isEmpty(loadingTxt) ? ResourceUtil.getStringWithContext(context, R.string.base_loading) : loadingTxt);

        closeButton = dialog.findViewById(R.id.ib_close);
        initAnimation();

        // These locals pin the dialog and icon this listener belongs to. Example: dialog A, then
        // createDialog builds B. When A's dismiss callback runs, dialog is B, not A, and
        // loadingIcon is B's icon, so B's fields stay set.
        final Dialog currentDialog = dialog;
        final ImageView currentIcon = loadingIcon;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Stops this dialog's spin whether or not it is still the stored one.
                currentIcon.clearAnimation();
                if (dialog == currentDialog) {
                    dialog = null;
                }
                if (loadingIcon == currentIcon) {
                    loadingIcon = null;
                    messageView = null;
                    closeButton = null;
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Reads the loadingIcon field when the dialog is shown, so the spin only starts
                // once the window is visible.
                loadingIcon.startAnimation(rotateAnimation);
            }
        });

        return dialog;
    }

    /**
     * Does nothing when no dialog is stored. Otherwise it stops the spin, dismisses, and drops the
     * reference immediately, so isDialogShowing returns false right away.
     */
    public void dismissDialog() {

        if (dialog != null) {
            loadingIcon.clearAnimation();
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returns false when no dialog is stored, even if an older dialog's window is still closing.
     */
    public boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }

        return false;
    }

    public void showLoading(Activity context) {
        // Shows the default text, and the dialog can be cancelled by back key and by outside
        // touch.
        showLoadingWithText(context, null);
    }

    public void showLoadingWithText(Activity context, String loadingText) {
        showLoadingCancelableWithText(context, loadingText, true);
    }

    /**
     * 带关闭按钮的loading框
     */
    public void showLoadingWithCloseListener(Activity context, String loadingText, View.OnClickListener closeLis) {

        Dialog dialog = createDialog(context, loadingText);
        // Neither the back key nor an outside touch closes this variant; only the close button
        // does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Null when the layout has no ib_close view, and then the button is not set up.
        if (null != closeButton) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(view -> {
                // Dismisses before calling the caller's listener, so the listener sees no dialog
                // stored.
                dismissDialog();
                closeLis.onClick(view);
            });
        }
        dialog.show();
    }

    public void showLoadingCancelableWithText(Activity context, String loadingText, boolean isCancel) {

        Dialog dialog = createDialog(context, loadingText);
        // One flag drives both back-key cancel and outside-touch cancel.
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
        dialog.show();
    }

    public void showLoadingCancelable(Activity context, boolean isCancel) {

        showLoadingCancelableWithText(context, null, isCancel);
    }
}
