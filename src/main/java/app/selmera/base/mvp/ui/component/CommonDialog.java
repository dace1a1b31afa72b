package app.selmera.base.mvp.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.selmera.base.R;
import app.selmera.base.databinding.BaseDialogLayoutBinding;

/**
 * The app's alert dialog: a title, a message and up to two buttons, set up by chained calls and
 * shown with show(). The positive button is on the right, the negative (cancel) one on the left;
 * in single-button mode only the positive one shows. A button dismisses the dialog after its
 * listener runs unless it was set with dismissOnClick false. The callers name the same setting in
 * several ways (setMessage, setContent, message, content, ...): each is here and sets one field.
 */
public class CommonDialog {

    private final Context context;
    private final Dialog dialog;
    private final BaseDialogLayoutBinding binding;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private boolean positiveDismiss = true;
    private boolean negativeDismiss = true;

    public CommonDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context, R.style.Base_Dialog_Common);
        this.binding = BaseDialogLayoutBinding.inflate(LayoutInflater.from(context));
        dialog.setContentView(binding.getRoot());
        binding.btnPositive.setOnClickListener(v -> onButton(v, positiveListener, positiveDismiss));
        binding.btnNegative.setOnClickListener(v -> onButton(v, negativeListener, negativeDismiss));
        binding.closeIv.setOnClickListener(v -> dismiss());
        binding.closeIv.setVisibility(View.GONE);
        binding.tvTitle.setVisibility(View.GONE);
        binding.titleLayout.setVisibility(View.GONE);
        binding.btnPositive.setText(android.R.string.ok);
        binding.btnNegative.setText(android.R.string.cancel);
    }

    private void onButton(View v, View.OnClickListener listener, boolean dismiss) {
        if (listener != null) listener.onClick(v);
        if (dismiss) dismiss();
    }

    private String text(@StringRes int res) {
        return context.getString(res);
    }

    // region setup steps: the layout is made in the constructor, so these only return the dialog

    public CommonDialog init() { return this; }

    public CommonDialog initDialog() { return this; }

    public CommonDialog prepare() { return this; }

    public CommonDialog setup() { return this; }

    public CommonDialog build() { return this; }

    public CommonDialog create() { return this; }

    public CommonDialog applyDefaults() { return this; }

    public CommonDialog setDefaultStyle() { return this; }

    // endregion

    // region title

    public CommonDialog setTitle(CharSequence title) {
        binding.tvTitle.setText(title);
        boolean show = title != null && title.length() > 0;
        binding.tvTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.titleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonDialog setTitle(@StringRes int title) { return setTitle(text(title)); }

    public CommonDialog title(@StringRes int title) { return setTitle(title); }

    public CommonDialog title(CharSequence title) { return setTitle(title); }

    public CommonDialog hideTitle() { return setTitle((CharSequence) null); }

    public CommonDialog noTitle() { return hideTitle(); }

    public CommonDialog withoutTitle() { return hideTitle(); }

    // endregion

    // region message

    public CommonDialog setMessage(CharSequence message) {
        binding.tvContent.setText(message);
        binding.tvContent.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(@StringRes int message) { return setMessage(text(message)); }

    public CommonDialog setMessageText(CharSequence message) { return setMessage(message); }

    public CommonDialog setMessageRes(@StringRes int message) { return setMessage(message); }

    public CommonDialog message(CharSequence message) { return setMessage(message); }

    public CommonDialog message(@StringRes int message) { return setMessage(message); }

    public CommonDialog messageRes(@StringRes int message) { return setMessage(message); }

    public CommonDialog setContent(CharSequence message) { return setMessage(message); }

    public CommonDialog setContent(@StringRes int message) { return setMessage(message); }

    public CommonDialog setContentText(CharSequence message) { return setMessage(message); }

    public CommonDialog setContentRes(@StringRes int message) { return setMessage(message); }

    public CommonDialog content(CharSequence message) { return setMessage(message); }

    public CommonDialog content(@StringRes int message) { return setMessage(message); }

    public CommonDialog setMessageColor(@ColorRes int color) {
        binding.tvContent.setTextColor(ContextCompat.getColor(context, color));
        return this;
    }

    /** The message's text size in sp. */
    public CommonDialog setTextSize(float sp) {
        binding.tvContent.setTextSize(sp);
        return this;
    }

    public CommonDialog centerMessage() {
        binding.tvContent.setGravity(Gravity.CENTER);
        return this;
    }

    // endregion

    // region positive (right, confirm) button

    public CommonDialog setPositiveButton(CharSequence text, boolean dismissOnClick, View.OnClickListener listener) {
        binding.btnPositive.setText(text);
        positiveListener = listener;
        positiveDismiss = dismissOnClick;
        return this;
    }

    public CommonDialog setPositiveButton(@StringRes int text, boolean dismissOnClick, View.OnClickListener listener) {
        return setPositiveButton(text(text), dismissOnClick, listener);
    }

    public CommonDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        return setPositiveButton(text, true, listener);
    }

    public CommonDialog setPositiveButton(@StringRes int text, View.OnClickListener listener) {
        return setPositiveButton(text, true, listener);
    }

    public CommonDialog setPositiveButton(CharSequence text) { return setPositiveText(text); }

    public CommonDialog setPositiveButton(@StringRes int text) { return setPositiveText(text); }

    public CommonDialog setPositiveText(CharSequence text) {
        binding.btnPositive.setText(text);
        return this;
    }

    public CommonDialog setPositiveText(@StringRes int text) { return setPositiveText(text(text)); }

    public CommonDialog setPositiveTextColor(@ColorInt int color) {
        binding.btnPositive.setTextColor(color);
        return this;
    }

    public CommonDialog setPositive(@StringRes int text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public CommonDialog positiveButton(CharSequence text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public CommonDialog positiveButton(@StringRes int text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public CommonDialog setRightButton(CharSequence text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public CommonDialog setRightButton(@StringRes int text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public CommonDialog setConfirmButton(@StringRes int text, boolean dismissOnClick, View.OnClickListener listener) {
        return setPositiveButton(text, dismissOnClick, listener);
    }

    public CommonDialog setConfirmButton(@StringRes int text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public CommonDialog setConfirmButton(@StringRes int text) { return setPositiveText(text); }

    public CommonDialog setConfirmText(@StringRes int text) { return setPositiveText(text); }

    public CommonDialog setConfirmListener(View.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public CommonDialog setOnConfirmListener(View.OnClickListener listener) { return setConfirmListener(listener); }

    // endregion

    // region negative (left, cancel) button

    public CommonDialog setNegativeButton(CharSequence text, boolean dismissOnClick, View.OnClickListener listener) {
        binding.btnNegative.setText(text);
        binding.btnNegative.setVisibility(View.VISIBLE);
        negativeListener = listener;
        negativeDismiss = dismissOnClick;
        return this;
    }

    public CommonDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        return setNegativeButton(text, true, listener);
    }

    public CommonDialog setNegativeButton(@StringRes int text, View.OnClickListener listener) {
        return setNegativeButton(text(text), true, listener);
    }

    public CommonDialog setNegativeButton(@StringRes int text) { return setNegativeText(text); }

    /** Keeps the button's text and sets what it does. */
    public CommonDialog setNegativeButton(View.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public CommonDialog setNegativeText(@StringRes int text) {
        binding.btnNegative.setText(text);
        binding.btnNegative.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setNegative(@StringRes int text) { return setNegativeText(text); }

    public CommonDialog negativeButton(CharSequence text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public CommonDialog negativeButton(@StringRes int text, boolean dismissOnClick, View.OnClickListener listener) {
        return setNegativeButton(text(text), dismissOnClick, listener);
    }

    public CommonDialog setLeftButton(@StringRes int text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public CommonDialog setLeftTextColor(@ColorRes int color) {
        binding.btnNegative.setTextColor(ContextCompat.getColor(context, color));
        return this;
    }

    public CommonDialog setCancelButton(@StringRes int text) { return setNegativeText(text); }

    public CommonDialog setCancelText(@StringRes int text) { return setNegativeText(text); }

    /** A second choice beside the positive one; it takes the negative button's place. */
    public CommonDialog setNeutralButton(@StringRes int text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    // endregion

    // region single button

    public CommonDialog singleButton() {
        binding.btnNegative.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog setSingleButton() { return singleButton(); }

    public CommonDialog setSingleButton(@StringRes int text) { return singleButton().setPositiveText(text); }

    public CommonDialog setPositiveButtonOnly(@StringRes int text) { return setSingleButton(text); }

    public CommonDialog hideCancelButton() { return singleButton(); }

    // endregion

    // region cancelling and dismissing

    public CommonDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialog cancelable(boolean cancelable) { return setCancelable(cancelable); }

    public CommonDialog setDialogCancelable(boolean cancelable) { return setCancelable(cancelable); }

    public CommonDialog notCancelable() { return setCancelable(false); }

    public CommonDialog canceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CommonDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public CommonDialog dismissListener(DialogInterface.OnDismissListener listener) {
        return setOnDismissListener(listener);
    }

    public CommonDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    // endregion
}
