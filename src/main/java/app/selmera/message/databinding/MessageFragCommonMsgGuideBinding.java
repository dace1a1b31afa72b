/*
 * Binds the message_frag_common_msg_guide layout: a ConstraintLayout root, an indicator view of
 * any View type and a guide-content TextView. The root is published both by getRoot and by the
 * layout field. inflate creates the tree and passes it to bind, which returns a complete binding
 * or throws naming the first missing child.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageFragCommonMsgGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root itself; bind fills it by casting rootView, not by looking up a child.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View indicatorGuideView;

  @NonNull
  public final TextView guideContentView;

  private MessageFragCommonMsgGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull View indicatorGuideView,
      @NonNull TextView guideContentView) {
    this.rootView = rootView;
    this.layout = layout;
    this.indicatorGuideView = indicatorGuideView;
    this.guideContentView = guideContentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFragCommonMsgGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not turned into LayoutParams until the
    // caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageFragCommonMsgGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root that bind expects. Attachment
    // then happens by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.message_frag_common_msg_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageFragCommonMsgGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // This cast comes first, so a root of the wrong type fails with ClassCastException before
      // any id is checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.indicatorGuide;
      // Declared as plain View, so any view class carrying indicatorGuide is accepted; only
      // absence fails.
      View indicatorGuideView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGuideView == null) {
        break missingId;
      }

      // Checked only after indicatorGuide was found. If both are missing, the exception names
      // indicatorGuide.
      id = R.id.tvGuideContent;
      TextView guideContentView = ViewBindings.findChildViewById(rootView, id);
      if (guideContentView == null) {
        break missingId;
      }

      return new MessageFragCommonMsgGuideBinding((ConstraintLayout) rootView, layout,
          indicatorGuideView, guideContentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
