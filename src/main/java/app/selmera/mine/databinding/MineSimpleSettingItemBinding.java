/*
 * Binds a RelativeLayout row with a label text and a select icon, so callers reach both through
 * fields. inflate creates the row from its layout, attaches it to the parent only when asked and
 * passes it to bind. bind checks the label first and then the icon, and it throws at the first one
 * missing. A binding is returned only with both views present.
 */
package app.selmera.mine.databinding;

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

import app.selmera.mine.R;

public final class MineSimpleSettingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView selectIcon;

  private MineSimpleSettingItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView labelText, @NonNull ImageView selectIcon) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.selectIcon = selectIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineSimpleSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineSimpleSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; the addView below requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_simple_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineSimpleSettingItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If both children are missing, this one is the id reported, because it is checked first.
      id = R.id.mine_simple_setting_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.mine_simple_setting_select;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException after both
      // lookups succeed.
      return new MineSimpleSettingItemBinding((RelativeLayout) rootView, labelText, selectIcon);
    }
    // The resource name makes the message readable instead of a raw id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
