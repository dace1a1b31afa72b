/*
 * Binds the message_layout_recognize_result layout, a LinearLayout root with a divider view, a
 * result TextView and a status row of icon, progress bar and text. inflate creates the tree,
 * optionally attaches it, and calls bind. bind resolves the five children by id in a fixed order,
 * takes the root itself as container, and builds the immutable binding. If any child is absent it
 * throws NullPointerException naming the first id it could not find.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageLayoutRecognizeResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View recognizeLine;

  @NonNull
  public final TextView recognizeResult;

  @NonNull
  public final ImageView recognizeStatusIv;

  @NonNull
  public final ProgressBar recognizeStatusPb;

  @NonNull
  public final TextView recognizeStatusTv;

  @NonNull
  public final LinearLayout container;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded, so no field is ever
   * null.
   */
  private MessageLayoutRecognizeResultBinding(@NonNull LinearLayout rootView,
      @NonNull View recognizeLine, @NonNull TextView recognizeResult,
      @NonNull ImageView recognizeStatusIv, @NonNull ProgressBar recognizeStatusPb,
      @NonNull TextView recognizeStatusTv, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.recognizeLine = recognizeLine;
    this.recognizeResult = recognizeResult;
    this.recognizeStatusIv = recognizeStatusIv;
    this.recognizeStatusPb = recognizeStatusPb;
    this.recognizeStatusTv = recognizeStatusTv;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLayoutRecognizeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLayoutRecognizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by addView below; with attachToParent true a null parent fails
    // at that call.
    View root = inflater.inflate(R.layout.message_layout_recognize_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLayoutRecognizeResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and stop at the first miss: if both recognize_result and
    // recognize_status_tv were absent, the message names recognize_result.
    missingId: {
      id = R.id.recognize_line;
      // Typed as plain View, so any view class with this id satisfies the lookup.
      View recognizeLine = ViewBindings.findChildViewById(rootView, id);
      if (recognizeLine == null) {
        break missingId;
      }

      id = R.id.recognize_result;
      TextView recognizeResult = ViewBindings.findChildViewById(rootView, id);
      if (recognizeResult == null) {
        break missingId;
      }

      id = R.id.recognize_status_iv;
      ImageView recognizeStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (recognizeStatusIv == null) {
        break missingId;
      }

      id = R.id.recognize_status_pb;
      ProgressBar recognizeStatusPb = ViewBindings.findChildViewById(rootView, id);
      if (recognizeStatusPb == null) {
        break missingId;
      }

      id = R.id.recognize_status_tv;
      TextView recognizeStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (recognizeStatusTv == null) {
        break missingId;
      }

      // The root is cast only after all five lookups, so a missing child is reported before a root
      // of the wrong class is detected.
      LinearLayout container = (LinearLayout) rootView;

      return new MessageLayoutRecognizeResultBinding((LinearLayout) rootView, recognizeLine,
          recognizeResult, recognizeStatusIv, recognizeStatusPb, recognizeStatusTv, container);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
