/*
 * Gives typed access to the message_empty_message layout: a RelativeLayout root plus an icon and a
 * tip text view. The root is exposed twice, as getRoot and as the public container field, both
 * referring to the same object. inflate builds the tree and delegates to bind, which resolves the
 * two children by id and throws if one is absent.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageEmptyMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, set from the root itself in bind and not from a child lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView noMessageIcon;

  @NonNull
  public final TextView noMessageTipView;

  private MessageEmptyMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView noMessageIcon,
      @NonNull TextView noMessageTipView) {
    this.rootView = rootView;
    this.container = container;
    this.noMessageIcon = noMessageIcon;
    this.noMessageTipView = noMessageTipView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageEmptyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageEmptyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root is returned and bound. Attaching is done
    // separately, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.message_empty_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageEmptyMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view exception.
      RelativeLayout container = (RelativeLayout) rootView;

      // Only the two children are looked up. If no_message is missing, id stays R.id.no_message
      // and no_message_tip is never checked.
      id = R.id.no_message;
      ImageView noMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (noMessageIcon == null) {
        break missingId;
      }

      id = R.id.no_message_tip;
      TextView noMessageTipView = ViewBindings.findChildViewById(rootView, id);
      if (noMessageTipView == null) {
        break missingId;
      }

      return new MessageEmptyMessageBinding((RelativeLayout) rootView, container, noMessageIcon,
          noMessageTipView);
    }
    // Reached only through a break, so id names the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
