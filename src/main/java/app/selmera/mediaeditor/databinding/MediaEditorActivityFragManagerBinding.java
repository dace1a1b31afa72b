/*
 * Binds the fragment-manager layout, a LinearLayout root holding one FrameLayout with id
 * container. inflate builds the layout and may add it to a parent, then bind finds container and
 * builds the binding. If container is missing, bind throws a NullPointerException that carries its
 * resource name.
 */
package app.selmera.mediaeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mediaeditor.R;

public final class MediaEditorActivityFragManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * contentView is the root itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout contentView;

  private MediaEditorActivityFragManagerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull LinearLayout contentView) {
    this.rootView = rootView;
    this.container = container;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaEditorActivityFragManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaEditorActivityFragManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the return value. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.media_editor_activity_frag_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaEditorActivityFragManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type fails here with
      // ClassCastException.
      LinearLayout contentView = (LinearLayout) rootView;

      return new MediaEditorActivityFragManagerBinding((LinearLayout) rootView, container, contentView);
    }
    // Only the container lookup can reach this line, so id always holds R.id.container here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
