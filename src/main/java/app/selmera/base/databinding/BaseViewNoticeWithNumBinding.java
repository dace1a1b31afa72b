/*
 * Binds a FrameLayout-rooted notice layout made of an ImageView and a TextView, exposed as
 * ivNotice and tvNoticeNum. bind finds both children by id and fails at once if either is absent.
 * The inflate overloads inflate the layout and route its root through bind.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseViewNoticeWithNumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivNotice;

  @NonNull
  public final TextView tvNoticeNum;

  private BaseViewNoticeWithNumBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivNotice,
      @NonNull TextView tvNoticeNum) {
    this.rootView = rootView;
    this.ivNotice = ivNotice;
    this.tvNoticeNum = tvNoticeNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewNoticeWithNumBinding bind(@NonNull View rootView) {
    // iv_notice is checked before tv_notice_num, so a layout missing both reports iv_notice.
    ImageView ivNotice = ViewBindings.findChildViewById(rootView, R.id.iv_notice);
    if (ivNotice == null) {
      int missingId = R.id.iv_notice;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    TextView tvNoticeNum = ViewBindings.findChildViewById(rootView, R.id.tv_notice_num);
    if (tvNoticeNum == null) {
      int missingId = R.id.tv_notice_num;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    return new BaseViewNoticeWithNumBinding((FrameLayout) rootView, ivNotice, tvNoticeNum);
  }

  @NonNull
  public static BaseViewNoticeWithNumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build layout parameters from, so layout_
    // attributes on the root element are not applied to the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewNoticeWithNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_view_notice_with_num, parent, false);
    if (attachToParent) {
      // Attaching happens here rather than in the inflater call, so the binding is returned for a
      // view already added as parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }
}
