/*
 * Gives typed access to the mine_activity_expert_language layout: a ConstraintLayout root holding
 * a SimpleDataListComponentView and a ToolbarView. The inflate overloads create the layout and
 * hand its root to bind. bind finds both views by id in order and either returns a binding or
 * throws a NullPointerException naming the first missing id.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.base.view.simpledatalist.SimpleDataListComponentView;
import app.selmera.mine.R;

public final class MineActivityExpertLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id dataComponentView. The toolbar field likewise uses the id toolbarView, not the
   * toolbar id that other layouts here use.
   */
  @NonNull
  public final SimpleDataListComponentView dataComponentView;

  @NonNull
  public final ToolbarView toolbarView;

  private MineActivityExpertLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDataListComponentView dataComponentView,
      @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.dataComponentView = dataComponentView;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityExpertLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityExpertLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps root as the inflated root, with parent only lending layout
    // params. A true flag needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.mine_activity_expert_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityExpertLanguageBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dataComponentView;
      SimpleDataListComponentView dataComponentView = ViewBindings.findChildViewById(rootView, id);
      if (dataComponentView == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root. If dataComponentView is present but toolbarView is
      // absent, control never gets here and the message names toolbarView.
      return new MineActivityExpertLanguageBinding((ConstraintLayout) rootView, dataComponentView,
          toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
