/*
 * Inflates or wraps the contact_item_header_assistant layout and holds its assistant text, avatar
 * and line views under a RelativeLayout root. Both inflate overloads end in bind. bind resolves
 * the three children by ID in order and either constructs the binding or throws, naming the first
 * ID it could not find.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.contact.R;

public final class ContactItemHeaderAssistantBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field names are camelCase, while bind reads the layout IDs assistant_tv and avatar_iv.
   * Renaming a field therefore does not change which view it receives.
   */
  @NonNull
  public final TextView assistantTv;

  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final View line;

  private ContactItemHeaderAssistantBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assistantTv, @NonNull CircleImageView avatarIv, @NonNull View line) {
    this.rootView = rootView;
    this.assistantTv = assistantTv;
    this.avatarIv = avatarIv;
    this.line = line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemHeaderAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemHeaderAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_item_header_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemHeaderAssistantBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If assistant_tv is present but avatar_iv is not, id is left at R.id.avatar_iv when the
      // block is left, and line is never looked up.
      id = R.id.assistant_tv;
      TextView assistantTv = ViewBindings.findChildViewById(rootView, id);
      if (assistantTv == null) {
        break missingId;
      }

      id = R.id.avatar_iv;
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // This is reached only when all three lookups succeed, and the root must be a RelativeLayout
      // for this cast.
      return new ContactItemHeaderAssistantBinding((RelativeLayout) rootView, assistantTv, avatarIv,
          line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
