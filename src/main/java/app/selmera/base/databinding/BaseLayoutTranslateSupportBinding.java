/*
 * Binds R.layout.base_layout_translate_support, whose ConstraintLayout root holds a content text,
 * a divider, a translate button and a translation text. inflate builds the tree and defers to
 * bind, which fetches the four children in a fixed order and only then calls the private
 * constructor. The first missing child in that order ends the lookup, so the children after it are
 * not searched.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseLayoutTranslateSupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View divider;

  @NonNull
  public final Button translateButton;

  @NonNull
  public final TextView translationText;

  private BaseLayoutTranslateSupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull View divider, @NonNull Button translateButton,
      @NonNull TextView translationText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.divider = divider;
    this.translateButton = translateButton;
    this.translationText = translationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLayoutTranslateSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayoutTranslateSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.base_layout_translate_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayoutTranslateSupportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.content_tv;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.translate_btn;
      // If translate_btn exists but is not a Button, the assignment throws ClassCastException
      // rather than reporting a missing ID.
      Button translateButton = ViewBindings.findChildViewById(rootView, id);
      if (translateButton == null) {
        break missingId;
      }

      id = R.id.translation_tv;
      TextView translationText = ViewBindings.findChildViewById(rootView, id);
      if (translationText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root that is not a ConstraintLayout still
      // fails at this cast.
      return new BaseLayoutTranslateSupportBinding((ConstraintLayout) rootView, contentText,
          divider, translateButton, translationText);
    }
    // For example, with content_tv present and divider absent, id equals R.id.divider here and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
