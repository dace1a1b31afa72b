/*
 * Binds a layout whose ConstraintLayout root holds one required text view. inflate creates the
 * layout and passes it to bind, which returns the holder or throws naming the missing id.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseDialogBottomItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView itemText;

  private BaseDialogBottomItemBinding(@NonNull ConstraintLayout root, @NonNull TextView itemText) {
    this.root = root;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BaseDialogBottomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout params here. With attachToParent true the root is
    // added afterwards, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.base_dialog_bottom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogBottomItemBinding bind(@NonNull View rootView) {
    int id;
    // item_tv is the only required child, so reaching the code after this block means that id was
    // absent, and the message names it.
    missingId: {
      id = R.id.item_tv;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // The root is cast only once the child lookup has succeeded.
      return new BaseDialogBottomItemBinding((ConstraintLayout) rootView, itemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
