/*
 * Binds the mine_dialog_text_select_item layout, which is a RelativeLayout root holding an
 * ImageView under the checkbox id and a TextView under the label text id. Each inflate call
 * creates a new view tree and a new binding, and nothing is shared between instances. bind
 * requires both child ids and throws on the first that is missing.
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

public final class MineDialogTextSelectItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView, so it carries no checked state of its own. Any checked look comes from the
   * image the caller sets on it.
   */
  @NonNull
  public final ImageView checkboxIv;

  @NonNull
  public final TextView labelTextTv;

  private MineDialogTextSelectItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkboxIv, @NonNull TextView labelTextTv) {
    this.rootView = rootView;
    this.checkboxIv = checkboxIv;
    this.labelTextTv = labelTextTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineDialogTextSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters. When attachToParent is true the root is added to
   * it, so parent must be non-null in that case.
   */
  @NonNull
  public static MineDialogTextSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_dialog_text_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineDialogTextSelectItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // The checkbox id is tried before the label id, so a layout missing both reports the checkbox.
    missingId: {
      id = R.id.mine_dialog_text_select_item_checkbox;
      ImageView checkboxIv = ViewBindings.findChildViewById(rootView, id);
      if (checkboxIv == null) {
        break missingId;
      }

      id = R.id.mine_dialog_text_select_item_label_text;
      TextView labelTextTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTextTv == null) {
        break missingId;
      }

      // The root has to be a RelativeLayout for this cast to succeed.
      return new MineDialogTextSelectItemBinding((RelativeLayout) rootView, checkboxIv,
          labelTextTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
