/*
 * Holds the icon and label of the base_item_share_menu layout under a LinearLayout root. inflate
 * builds the tree and hands it to bind, which finds both children by id and throws a
 * NullPointerException naming the first one missing.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseItemShareMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView webMenuIcon;

  @NonNull
  public final TextView webMenuText;

  private BaseItemShareMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView webMenuIcon, @NonNull TextView webMenuText) {
    this.rootView = rootView;
    this.webMenuIcon = webMenuIcon;
    this.webMenuText = webMenuText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseItemShareMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseItemShareMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attachment is done by addView below,
    // and asking for it without a parent fails.
    View root = inflater.inflate(R.layout.base_item_share_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseItemShareMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is looked up first; if it is absent, the text is never searched and the error
      // names web_menu_icon.
      id = R.id.web_menu_icon;
      ImageView webMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (webMenuIcon == null) {
        break missingId;
      }

      id = R.id.web_menu_text;
      TextView webMenuText = ViewBindings.findChildViewById(rootView, id);
      if (webMenuText == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root of another type fails with
      // ClassCastException rather than a missing-id message.
      return new BaseItemShareMenuBinding((LinearLayout) rootView, webMenuIcon, webMenuText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
