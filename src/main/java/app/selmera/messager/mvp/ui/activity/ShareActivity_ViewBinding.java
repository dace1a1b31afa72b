/*
 * Binds the share screen's views into fields of a ShareActivity and clears them again, following
 * ButterKnife's Unbinder contract. One constructor searches the activity's window decor view for
 * the views; the other searches any root view it is given. Both fill all twenty-four fields in one
 * pass. unbind may run once only: after it, every bound field on the activity is null and the
 * binding no longer holds the activity.
 */
package app.selmera.messager.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.view.SettingItemView;
import app.selmera.messager.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, so a second call to unbind can be detected
   * and the activity is no longer held.
   */
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs; otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    // Stored first so that unbind can later find and clear this same activity.
    this.target = target;

    // Each findRequiredViewAsType throws if source has no view with the id or if the view is not
    // of the given class. The quoted field name appears in that error message.
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
    target.videoFlagIv = Utils.findRequiredViewAsType(source, R.id.video_flag_iv, "field 'videoFlagIv'", ImageView.class);
    target.videoTimeTv = Utils.findRequiredViewAsType(source, R.id.video_time_tv, "field 'videoTimeTv'", TextView.class);
    target.multiImageRv = Utils.findRequiredViewAsType(source, R.id.multi_image_rv, "field 'multiImageRv'", RecyclerView.class);
    target.fileTypeTv = Utils.findRequiredViewAsType(source, R.id.file_type_tv, "field 'fileTypeTv'", TextView.class);
    target.fileTypeIv = Utils.findRequiredViewAsType(source, R.id.file_type_iv, "field 'fileTypeIv'", ImageView.class);
    target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.file_size_tv, "field 'fileSizeTv'", TextView.class);
    target.fileContentTv = Utils.findRequiredViewAsType(source, R.id.file_content_tv, "field 'fileContentTv'", TextView.class);
    target.fileWrap = Utils.findRequiredViewAsType(source, R.id.file_wrap, "field 'fileWrap'", ConstraintLayout.class);
    // This field and the other plain View fields are checked only for presence, with no type
    // check.
    target.linkBackgroundView = Utils.findRequiredView(source, R.id.link_background_view, "field 'linkBackgroundView'");
    target.linkIconIv = Utils.findRequiredViewAsType(source, R.id.link_icon_iv, "field 'linkIconIv'", ImageView.class);
    target.linkTitleTv = Utils.findRequiredViewAsType(source, R.id.link_title_tv, "field 'linkTitleTv'", TextView.class);
    target.linkTitleDesc = Utils.findRequiredViewAsType(source, R.id.link_title_desc, "field 'linkTitleDesc'", TextView.class);
    target.linkWrap = Utils.findRequiredViewAsType(source, R.id.link_wrap, "field 'linkWrap'", ConstraintLayout.class);
    target.textBackgroundView = Utils.findRequiredView(source, R.id.text_background_view, "field 'textBackgroundView'");
    target.textWrap = Utils.findRequiredViewAsType(source, R.id.text_wrap, "field 'textWrap'", ConstraintLayout.class);
    target.textContentTv = Utils.findRequiredViewAsType(source, R.id.text_content_tv, "field 'textContentTv'", TextView.class);
    target.textLengthTv = Utils.findRequiredViewAsType(source, R.id.text_length_tv, "field 'textLengthTv'", TextView.class);
    target.errorWrap = Utils.findRequiredViewAsType(source, R.id.error_wrap, "field 'errorWrap'", ConstraintLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ConstraintLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", Button.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    // The forward control is a SettingItemView, not a Button, so the layout must declare that
    // class for this id or the cast check fails.
    target.forwardBtn = Utils.findRequiredViewAsType(source, R.id.forward_btn, "field 'forwardBtn'", SettingItemView.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second call throws instead of doing nothing, so a double unbind shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding drops its reference to the activity even if an
    // exception follows.
    this.target = null;

    // Nulling each view lets the old view tree be released while the activity object lives on.
    // From here on, any read of these fields returns null.
    target.coverIv = null;
    target.videoFlagIv = null;
    target.videoTimeTv = null;
    target.multiImageRv = null;
    target.fileTypeTv = null;
    target.fileTypeIv = null;
    target.fileSizeTv = null;
    target.fileContentTv = null;
    target.fileWrap = null;
    target.linkBackgroundView = null;
    target.linkIconIv = null;
    target.linkTitleTv = null;
    target.linkTitleDesc = null;
    target.linkWrap = null;
    target.textBackgroundView = null;
    target.textWrap = null;
    target.textContentTv = null;
    target.textLengthTv = null;
    target.errorWrap = null;
    target.content = null;
    target.backBtn = null;
    target.line1 = null;
    target.forwardBtn = null;
    target.line2 = null;
  }
}
