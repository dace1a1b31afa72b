/*
 * Binds the base_custom_notification layout, a RelativeLayout root with seven required children:
 * two LinearLayouts, two ImageViews and three TextViews. bind looks them up in a fixed order and
 * throws on the first absent ID. Otherwise it passes them all, with the cast root, to the
 * constructor. inflate builds the tree and hands it to bind.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseCustomNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the ID spelled ImageView with a capital I, which is distinct from iconImageView.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout appBar;

  @NonNull
  public final TextView appNameTextView;

  @NonNull
  public final LinearLayout contentBar;

  /**
   * Bound from the mixed-case ID content_TextView. title_TextView below follows the same spelling.
   */
  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  private BaseCustomNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout appBar,
      @NonNull TextView appNameTextView, @NonNull LinearLayout contentBar,
      @NonNull TextView contentTextView, @NonNull ImageView iconImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.appBar = appBar;
    this.appNameTextView = appNameTextView;
    this.contentBar = contentBar;
    this.contentTextView = contentTextView;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseCustomNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseCustomNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only takes layout params from parent. A true
    // attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.base_custom_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseCustomNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if every view but title_TextView is present, the six earlier lookups succeed and
      // the break leaves id as R.id.title_TextView. The exception then names that entry.
      id = R.id.ImageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appNameTextView;
      TextView appNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (appNameTextView == null) {
        break missingId;
      }

      id = R.id.content_bar;
      LinearLayout contentBar = ViewBindings.findChildViewById(rootView, id);
      if (contentBar == null) {
        break missingId;
      }

      id = R.id.content_TextView;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.title_TextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout. It runs only after all
      // seven children were found.
      return new BaseCustomNotificationBinding((RelativeLayout) rootView, imageView, appBar,
          appNameTextView, contentBar, contentTextView, iconImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries only the first missing name, so fixing it can reveal the next missing
    // view on a later call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
