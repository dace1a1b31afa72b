package app.selmera.messager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.messager.R;

/**
 * View binding for layout_tab_custom_view: a tab's icon, its unread count and its small dot.
 */
public final class LayoutTabCustomViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView redDotCount;

  @NonNull
  public final View smallRedDot;

  @NonNull
  public final ImageView tabIcon;

  private LayoutTabCustomViewBinding(@NonNull FrameLayout rootView, @NonNull TextView redDotCount,
      @NonNull View smallRedDot, @NonNull ImageView tabIcon) {
    this.rootView = rootView;
    this.redDotCount = redDotCount;
    this.smallRedDot = smallRedDot;
    this.tabIcon = tabIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tab_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabCustomViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.red_dot_count;
      TextView redDotCount = ViewBindings.findChildViewById(rootView, id);
      if (redDotCount == null) {
        break missingId;
      }

      id = R.id.small_red_dot;
      View smallRedDot = ViewBindings.findChildViewById(rootView, id);
      if (smallRedDot == null) {
        break missingId;
      }

      id = R.id.tab_icon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      return new LayoutTabCustomViewBinding((FrameLayout) rootView, redDotCount, smallRedDot,
          tabIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
