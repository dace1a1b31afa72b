/*
 * Wires the mine_view_common_message_manager layout to typed fields. inflate builds the view tree
 * and hands it to bind, which looks up the three TextViews by id and throws if any one of them is
 * absent. The root LinearLayout is stored twice, once as the private root and once as the public
 * layout field.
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

import app.selmera.mine.R;

public final class MineViewCommonMessageManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvExitManager;

  @NonNull
  public final TextView tvManager;

  private MineViewCommonMessageManagerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull TextView tvAdd, @NonNull TextView tvExitManager,
      @NonNull TextView tvManager) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvAdd = tvAdd;
    this.tvExitManager = tvExitManager;
    this.tvManager = tvManager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineViewCommonMessageManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineViewCommonMessageManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view itself. When attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.mine_view_common_message_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineViewCommonMessageManagerBinding bind(@NonNull View rootView) {
    // The cast is unchecked, so a root that is not a LinearLayout throws ClassCastException before
    // any child is looked up.
    LinearLayout layout = (LinearLayout) rootView;

    // id always holds the last id tried, so after a break it names the view that was not found.
    // For example, a missing tvExitManager leaves id at R.id.tvExitManager, and the exception
    // message carries that resource name.
    int id;
    missingId: {
      id = R.id.tvAdd;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tvExitManager;
      TextView tvExitManager = ViewBindings.findChildViewById(rootView, id);
      if (tvExitManager == null) {
        break missingId;
      }

      id = R.id.tvManager;
      TextView tvManager = ViewBindings.findChildViewById(rootView, id);
      if (tvManager == null) {
        break missingId;
      }

      return new MineViewCommonMessageManagerBinding(layout, layout, tvAdd, tvExitManager,
          tvManager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
