/*
 * Binds a LinearLayout root that holds two icons, a nested LinearLayout and a title text, and
 * exposes each as a final field. inflate creates the tree and, only when asked, adds it to the
 * parent before calling bind. bind runs four lookups in a fixed order: add icon, arrow icon,
 * detail container, title. The first null ends the block and is reported by its resource name.
 */
package app.selmera.mine.databinding;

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

import app.selmera.mine.R;

public final class MineLayoutItemMineLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * Only the reference is final; callers can still add or remove child views in this container.
   */
  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final TextView titleText;

  private MineLayoutItemMineLabelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addIcon, @NonNull ImageView arrowIcon,
      @NonNull LinearLayout detailContainer, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.arrowIcon = arrowIcon;
    this.detailContainer = detailContainer;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineLayoutItemMineLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineLayoutItemMineLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so the flag below controls it; with attachToParent true and a null
    // parent, addView throws.
    View root = inflater.inflate(R.layout.mine_layout_item_mine_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineLayoutItemMineLabelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides which id the error names: if both the arrow and the title are
      // missing, only the arrow is reported.
      id = R.id.mine_label_add_iv;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.mine_label_arrow_iv;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.mine_label_detail_container;
      LinearLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.mine_label_title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type fails with ClassCastException only
      // after all four children are found.
      return new MineLayoutItemMineLabelBinding((LinearLayout) rootView, addIcon, arrowIcon,
          detailContainer, titleText);
    }
    // Reached only through a break, when id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
