/*
 * Binds the views of the message_include_url_item_normal layout, whose root is a ConstraintLayout,
 * to typed final fields so callers can skip findViewById. Both inflate overloads inflate the
 * layout, optionally add it to the parent, and pass the root to bind. bind looks up each child by
 * id in a fixed order and throws on the first one that is absent. contentLayout and getRoot return
 * the same ConstraintLayout object.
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

public final class MessageIncludeUrlItemNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout descIconWrap;

  @NonNull
  public final TextView linkDescTv;

  @NonNull
  public final ImageView linkIconIv;

  @NonNull
  public final TextView linkNameTv;

  @NonNull
  public final TextView linkOriginContentTv;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View linkSplitLine;

  private MessageIncludeUrlItemNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout descIconWrap, @NonNull TextView linkDescTv,
      @NonNull ImageView linkIconIv, @NonNull TextView linkNameTv,
      @NonNull TextView linkOriginContentTv, @NonNull ConstraintLayout contentLayout,
      @NonNull View linkSplitLine) {
    this.rootView = rootView;
    this.descIconWrap = descIconWrap;
    this.linkDescTv = linkDescTv;
    this.linkIconIv = linkIconIv;
    this.linkNameTv = linkNameTv;
    this.linkOriginContentTv = linkOriginContentTv;
    this.contentLayout = contentLayout;
    this.linkSplitLine = linkSplitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageIncludeUrlItemNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageIncludeUrlItemNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params without adding the
    // view yet. Attaching is then done by hand below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.message_include_url_item_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageIncludeUrlItemNormalBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found, and the code after the block reports it.
    missingId: {
      // The descIconWrap field is filled from the id link_desc_icon_wrap, so renaming that id in
      // the layout makes this lookup fail.
      id = R.id.link_desc_icon_wrap;
      LinearLayout descIconWrap = ViewBindings.findChildViewById(rootView, id);
      if (descIconWrap == null) {
        break missingId;
      }

      id = R.id.link_desc_tv;
      TextView linkDescTv = ViewBindings.findChildViewById(rootView, id);
      if (linkDescTv == null) {
        break missingId;
      }

      id = R.id.link_icon_iv;
      ImageView linkIconIv = ViewBindings.findChildViewById(rootView, id);
      if (linkIconIv == null) {
        break missingId;
      }

      id = R.id.link_name_tv;
      TextView linkNameTv = ViewBindings.findChildViewById(rootView, id);
      if (linkNameTv == null) {
        break missingId;
      }

      id = R.id.link_origin_content_tv;
      TextView linkOriginContentTv = ViewBindings.findChildViewById(rootView, id);
      if (linkOriginContentTv == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is cast and reused, so contentLayout is the same
      // object as rootView. A root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.link_split_line;
      View linkSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (linkSplitLine == null) {
        break missingId;
      }

      return new MessageIncludeUrlItemNormalBinding((ConstraintLayout) rootView, descIconWrap,
          linkDescTv, linkIconIv, linkNameTv, linkOriginContentTv, contentLayout, linkSplitLine);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
