/*
 * Binds the views of the message_include_url_item_topic layout to typed final fields, with a
 * ConstraintLayout as root. inflate inflates the layout, attaches it to the parent only on
 * request, and then calls bind. bind resolves the four topic children in order and fails fast
 * naming the first missing id. contentLayout is the root cast again, not a separate child.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageIncludeUrlItemTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout topicDescIconWrap;

  @NonNull
  public final TextView topicDescTv;

  @NonNull
  public final ImageView topicIconIv;

  @NonNull
  public final TextView topicNameTv;

  @NonNull
  public final ConstraintLayout contentLayout;

  private MessageIncludeUrlItemTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout topicDescIconWrap, @NonNull TextView topicDescTv,
      @NonNull ImageView topicIconIv, @NonNull TextView topicNameTv,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.topicDescIconWrap = topicDescIconWrap;
    this.topicDescTv = topicDescTv;
    this.topicIconIv = topicIconIv;
    this.topicNameTv = topicNameTv;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageIncludeUrlItemTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageIncludeUrlItemTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The view is added by hand afterwards, and only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.message_include_url_item_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageIncludeUrlItemTopicBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out of this block, leaving id set to the missing view's id
    // for the error below.
    missingId: {
      id = R.id.topic_desc_icon_wrap;
      LinearLayout topicDescIconWrap = ViewBindings.findChildViewById(rootView, id);
      if (topicDescIconWrap == null) {
        break missingId;
      }

      id = R.id.topic_desc_tv;
      TextView topicDescTv = ViewBindings.findChildViewById(rootView, id);
      if (topicDescTv == null) {
        break missingId;
      }

      id = R.id.topic_icon_iv;
      ImageView topicIconIv = ViewBindings.findChildViewById(rootView, id);
      if (topicIconIv == null) {
        break missingId;
      }

      id = R.id.topic_name_tv;
      TextView topicNameTv = ViewBindings.findChildViewById(rootView, id);
      if (topicNameTv == null) {
        break missingId;
      }

      // This is the root itself, cast rather than searched for, so it is the same object getRoot
      // returns.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new MessageIncludeUrlItemTopicBinding((ConstraintLayout) rootView, topicDescIconWrap,
          topicDescTv, topicIconIv, topicNameTv, contentLayout);
    }
    // This runs only after a break. For example, a layout lacking topic_name_tv yields an
    // exception whose message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
