/*
 * Binds the mine_frag_common_message_text layout: a ConstraintLayout root holding a
 * SimpleDataListComponentView, a plain View, an ExoVideoView, and an included section. The
 * included section is wrapped in its own MineViewCommonMessageManagerBinding rather than held as a
 * bare view, so binding is two levels deep. bind finds the children in the order data list,
 * gradient, manager, player. It throws on the first missing one, and the nested bind runs in the
 * middle of that sequence.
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

import app.selmera.base.view.simpledatalist.SimpleDataListComponentView;
import app.selmera.comp.base.view.ExoVideoView;
import app.selmera.mine.R;

public final class MineFragCommonMessageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDataListComponentView dataComponentView;

  /**
   * Typed as plain View, so any view class under the gradientView id is accepted.
   */
  @NonNull
  public final View gradientView;

  /**
   * Holds the nested binding for the included section, not a View. Its own child views are reached
   * through this object.
   */
  @NonNull
  public final MineViewCommonMessageManagerBinding manager;

  @NonNull
  public final ExoVideoView playerView;

  private MineFragCommonMessageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDataListComponentView dataComponentView, @NonNull View gradientView,
      @NonNull MineViewCommonMessageManagerBinding manager, @NonNull ExoVideoView playerView) {
    this.rootView = rootView;
    this.dataComponentView = dataComponentView;
    this.gradientView = gradientView;
    this.manager = manager;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFragCommonMessageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives the root its layout parameters. The root is added to parent only when
   * attachToParent is true, which then requires parent to be non-null.
   */
  @NonNull
  public static MineFragCommonMessageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_frag_common_message_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFragCommonMessageTextBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.dataComponentView;
      SimpleDataListComponentView dataComponentView = ViewBindings.findChildViewById(rootView, id);
      if (dataComponentView == null) {
        break missingId;
      }

      id = R.id.gradientView;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.manager;
      View manager = ViewBindings.findChildViewById(rootView, id);
      if (manager == null) {
        break missingId;
      }
      // The included root is handed to the nested class's bind. Any exception that call throws
      // propagates from here, before playerView is looked up.
      MineViewCommonMessageManagerBinding binding_manager = MineViewCommonMessageManagerBinding.bind(manager);

      // Reached only after the nested section has bound, so a missing playerView is reported only
      // when the three earlier steps have all succeeded.
      id = R.id.playerView;
      ExoVideoView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new MineFragCommonMessageTextBinding((ConstraintLayout) rootView, dataComponentView,
          gradientView, binding_manager, playerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
