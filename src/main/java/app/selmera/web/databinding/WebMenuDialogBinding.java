/*
 * Binds the web_menu_dialog layout: a LinearLayout root with a title, a cancel label and two
 * RecyclerViews. inflate builds the view and calls bind. bind finds web_menu_bottom,
 * web_menu_cancel, web_menu_title and web_menu_top in that order. It throws a NullPointerException
 * naming the first id missing.
 */
package app.selmera.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.web.R;

public final class WebMenuDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView webMenuBottom;

  @NonNull
  public final TextView webMenuCancel;

  @NonNull
  public final TextView webMenuTitle;

  @NonNull
  public final RecyclerView webMenuTop;

  /**
   * Only bind calls this, after confirming that each view is non-null.
   */
  private WebMenuDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView webMenuBottom, @NonNull TextView webMenuCancel,
      @NonNull TextView webMenuTitle, @NonNull RecyclerView webMenuTop) {
    this.rootView = rootView;
    this.webMenuBottom = webMenuBottom;
    this.webMenuCancel = webMenuCancel;
    this.webMenuTitle = webMenuTitle;
    this.webMenuTop = webMenuTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebMenuDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebMenuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.web_menu_dialog, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebMenuDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id first, so leaving the block early leaves id naming the missing
    // view; for example, a missing title leaves id at web_menu_title.
    missingId: {
      id = R.id.web_menu_bottom;
      RecyclerView webMenuBottom = ViewBindings.findChildViewById(rootView, id);
      if (webMenuBottom == null) {
        break missingId;
      }

      id = R.id.web_menu_cancel;
      TextView webMenuCancel = ViewBindings.findChildViewById(rootView, id);
      if (webMenuCancel == null) {
        break missingId;
      }

      id = R.id.web_menu_title;
      TextView webMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (webMenuTitle == null) {
        break missingId;
      }

      id = R.id.web_menu_top;
      RecyclerView webMenuTop = ViewBindings.findChildViewById(rootView, id);
      if (webMenuTop == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout.
      return new WebMenuDialogBinding((LinearLayout) rootView, webMenuBottom, webMenuCancel,
          webMenuTitle, webMenuTop);
    }
    // Reached only through break; the name comes from resources, so the message reads
    // package:id/web_menu_title for a missing title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
