/*
 * Binds the message_fragment_header_notice layout, a LinearLayout root holding a toolbar, a tip
 * group, four TextViews and a guideline, into final fields. inflate builds the view tree and hands
 * its root to bind, and bind can also be called on a root inflated elsewhere. Lookups run over
 * seven ids in a fixed order, and the first missing one aborts with a NullPointerException naming
 * it, so no binding is ever built with a null view.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.message.R;
import app.selmera.message.components.responsibility.TipGroupLayout;

public final class MessageFragmentHeaderNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eventTipView;

  @NonNull
  public final TextView eventTv;

  /**
   * The Guideline is still looked up as a required view: if the layout drops it, bind fails even
   * though a guideline draws nothing.
   */
  @NonNull
  public final Guideline line1;

  @NonNull
  public final TextView noticeTipView;

  @NonNull
  public final TextView noticeTv;

  @NonNull
  public final TipGroupLayout tipGroupLayout;

  @NonNull
  public final ToolbarView toolbar;

  /**
   * Private so instances only come from bind, which has already checked every argument for null.
   */
  private MessageFragmentHeaderNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView eventTipView, @NonNull TextView eventTv, @NonNull Guideline line1,
      @NonNull TextView noticeTipView, @NonNull TextView noticeTv,
      @NonNull TipGroupLayout tipGroupLayout, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.eventTipView = eventTipView;
    this.eventTv = eventTv;
    this.line1 = line1;
    this.noticeTipView = noticeTipView;
    this.noticeTv = noticeTv;
    this.tipGroupLayout = tipGroupLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFragmentHeaderNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageFragmentHeaderNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout root; with true, inflate would return
    // parent and bind would search the wrong tree. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.message_fragment_header_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageFragmentHeaderNoticeBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks here with id set to that lookup; lookups after it never run, so
    // only the first absent view is reported even if several are missing.
    missingId: {
      id = R.id.eventTipView;
      TextView eventTipView = ViewBindings.findChildViewById(rootView, id);
      if (eventTipView == null) {
        break missingId;
      }

      id = R.id.eventTv;
      TextView eventTv = ViewBindings.findChildViewById(rootView, id);
      if (eventTv == null) {
        break missingId;
      }

      id = R.id.line1;
      Guideline line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.noticeTipView;
      TextView noticeTipView = ViewBindings.findChildViewById(rootView, id);
      if (noticeTipView == null) {
        break missingId;
      }

      id = R.id.noticeTv;
      TextView noticeTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeTv == null) {
        break missingId;
      }

      id = R.id.tipGroupLayout;
      TipGroupLayout tipGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipGroupLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is given a view that is not a
      // LinearLayout.
      return new MessageFragmentHeaderNoticeBinding((LinearLayout) rootView, eventTipView, eventTv,
          line1, noticeTipView, noticeTv, tipGroupLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
