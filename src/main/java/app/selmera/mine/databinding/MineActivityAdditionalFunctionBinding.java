/*
 * Gives typed access to the two required views of layout mine_activity_additional_function:
 * inflate builds the tree, and bind finds each child by ID and wraps them with the LinearLayout
 * root, throwing when either is absent so the fields are never null.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SettingItemView;
import app.selmera.mine.R;

public final class MineActivityAdditionalFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view with ID mine_additional_function_font.
   */
  @NonNull
  public final SettingItemView font2;

  @NonNull
  public final TextView fontHeadText;

  /**
   * Private; bind is the only path that creates a binding.
   */
  private MineActivityAdditionalFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView font2, @NonNull TextView fontHeadText) {
    this.rootView = rootView;
    this.font2 = font2;
    this.fontHeadText = fontHeadText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityAdditionalFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityAdditionalFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by inflate, so a true attachToParent with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.mine_activity_additional_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityAdditionalFunctionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Looked up first, so if both views are missing the exception names
      // mine_additional_function_font.
      id = R.id.mine_additional_function_font;
      SettingItemView font2 = ViewBindings.findChildViewById(rootView, id);
      if (font2 == null) {
        break missingId;
      }

      id = R.id.mine_additional_function_font_head_text;
      TextView fontHeadText = ViewBindings.findChildViewById(rootView, id);
      if (fontHeadText == null) {
        break missingId;
      }

      // Casting assumes a LinearLayout root; another root type throws ClassCastException.
      return new MineActivityAdditionalFunctionBinding((LinearLayout) rootView, font2,
          fontHeadText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
