/*
 * Binds the mine_fragment_dialog_destroy_protocol layout: a LinearLayout root with TextViews found
 * under acceptTv and rejectTv and a WebView found under the id contentTv. Both inflate methods end
 * in bind, which checks accept, content and reject in that order and throws on the first missing
 * one.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineFragmentDialogDestroyProtocolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView acceptTv;

  /**
   * Filled from the view whose id is contentTv. The lookup assigns it to a WebView variable, so
   * that view must be a WebView or bind throws a ClassCastException.
   */
  @NonNull
  public final WebView contentWebView;

  @NonNull
  public final TextView rejectTv;

  private MineFragmentDialogDestroyProtocolBinding(@NonNull LinearLayout rootView,
      @NonNull TextView acceptTv, @NonNull WebView contentWebView, @NonNull TextView rejectTv) {
    this.rootView = rootView;
    this.acceptTv = acceptTv;
    this.contentWebView = contentWebView;
    this.rejectTv = rejectTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFragmentDialogDestroyProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters. When attachToParent is true the root is added to
   * parent, which must then not be null.
   */
  @NonNull
  public static MineFragmentDialogDestroyProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_fragment_dialog_destroy_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFragmentDialogDestroyProtocolBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.acceptTv;
      TextView acceptTv = ViewBindings.findChildViewById(rootView, id);
      if (acceptTv == null) {
        break missingId;
      }

      // The field and the id differ in name. If this view is absent, the error message names
      // contentTv, not contentWebView.
      id = R.id.contentTv;
      WebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.rejectTv;
      TextView rejectTv = ViewBindings.findChildViewById(rootView, id);
      if (rejectTv == null) {
        break missingId;
      }

      // Built only after all three lookups returned views. The root must be a LinearLayout for the
      // cast.
      return new MineFragmentDialogDestroyProtocolBinding((LinearLayout) rootView, acceptTv,
          contentWebView, rejectTv);
    }
    // Converts id into its resource name, so the message names the missing view instead of showing
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
