/*
 * Binds the mine_activity_private_photo layout. inflate builds the tree, and bind looks up a
 * SimpleDataListComponentView and a ToolbarView by id. The private constructor then stores both
 * with the LinearLayout root.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.base.view.simpledatalist.SimpleDataListComponentView;
import app.selmera.mine.R;

public final class MineActivityPrivatePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDataListComponentView dataComponentView;

  @NonNull
  public final ToolbarView toolbar;

  private MineActivityPrivatePhotoBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDataListComponentView dataComponentView, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.dataComponentView = dataComponentView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityPrivatePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityPrivatePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root itself. The caller's
    // flag is honored by the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_activity_private_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityPrivatePhotoBinding bind(@NonNull View rootView) {
    int id;
    // dataComponentView is checked before toolbar, so when both are missing the exception names
    // only dataComponentView.
    missingId: {
      id = R.id.dataComponentView;
      SimpleDataListComponentView dataComponentView = ViewBindings.findChildViewById(rootView, id);
      if (dataComponentView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new MineActivityPrivatePhotoBinding((LinearLayout) rootView, dataComponentView,
          toolbar);
    }
    // id here is the one whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
