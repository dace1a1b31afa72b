/*
 * Binds the mine_activity_language layout to two typed fields, a RecyclerView and a toolbar, under
 * a LinearLayout root. inflate creates the layout and passes its root to bind, which builds the
 * object only when both views are found and otherwise throws a NullPointerException naming the
 * missing ID.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView languageItemList;

  @NonNull
  public final ToolbarView toolbar;

  private MineActivityLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView languageItemList, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.languageItemList = languageItemList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityLanguageBinding bind(@NonNull View rootView) {
    int id;
    // The RecyclerView is checked first, so if both views are absent the exception names
    // mine_language_item_list, not toolbar.
    missingId: {
      id = R.id.mine_language_item_list;
      RecyclerView languageItemList = ViewBindings.findChildViewById(rootView, id);
      if (languageItemList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MineActivityLanguageBinding((LinearLayout) rootView, languageItemList, toolbar);
    }
    // Reached only through a break, with id holding the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
