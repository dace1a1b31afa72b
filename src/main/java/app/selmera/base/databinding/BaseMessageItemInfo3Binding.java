/*
 * Wraps the base_message_item_info_3 layout, whose root is a LinearLayout, and exposes its thumb
 * image and title text as typed fields. Both inflate overloads end in bind, and bind builds an
 * instance only once every required child has been found. If a child is missing, bind throws a
 * NullPointerException that names it. getRoot hands back the inflated tree.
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

public final class BaseMessageItemInfo3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView title;

  private BaseMessageItemInfo3Binding(@NonNull LinearLayout rootView, @NonNull ImageView thumb,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.thumb = thumb;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseMessageItemInfo3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseMessageItemInfo3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Attaching happens below only when attachToParent is
    // true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.base_message_item_info_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseMessageItemInfo3Binding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The first failed lookup leaves this block at once, so only the first missing child (thumb
    // before title) is reported.
    missingId: {
      id = R.id.info_thumb_3;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.info_title_3;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast, not looked up, so binding a view that is not a LinearLayout throws
      // ClassCastException.
      return new BaseMessageItemInfo3Binding((LinearLayout) rootView, thumb, title);
    }
    // getResourceName turns the int ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
