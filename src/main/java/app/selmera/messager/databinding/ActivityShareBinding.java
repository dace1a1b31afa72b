/*
 * Binds the activity_share layout. inflate creates the view tree, and bind resolves twenty-seven
 * child views by id, failing on the first one it cannot find. They include buttons, images, texts,
 * divider views, a RecyclerView, a toolbar and five ConstraintLayout wrappers. When every view is
 * found, bind returns them held together with the ConstraintLayout root.
 */
package app.selmera.messager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToolbarView;
import app.selmera.messager.R;

public final class ActivityShareBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; unlike the child views it is private.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backBtn;

  /**
   * Found by R.id.content among the descendants of rootView, so it is a different ConstraintLayout
   * from the root.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final ImageView errorIv;

  @NonNull
  public final TextView errorTv;

  /**
   * One of the five ConstraintLayout containers bind requires, together with content, fileWrap,
   * linkWrap and textWrap.
   */
  @NonNull
  public final ConstraintLayout errorWrap;

  @NonNull
  public final TextView fileContentTv;

  @NonNull
  public final TextView fileSizeTv;

  @NonNull
  public final ImageView fileTypeIv;

  @NonNull
  public final TextView fileTypeTv;

  @NonNull
  public final ConstraintLayout fileWrap;

  /**
   * Typed as SettingItemView from app.selmera.base.view, not as a Button, so Button-specific calls
   * are not available on it.
   */
  @NonNull
  public final SettingItemView forwardBtn;

  /**
   * line1 and line2 are plain View fields, so callers get only View methods without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * Also a plain View, like textBackgroundView.
   */
  @NonNull
  public final View linkBackgroundView;

  @NonNull
  public final ImageView linkIconIv;

  @NonNull
  public final TextView linkTitleDesc;

  @NonNull
  public final TextView linkTitleTv;

  @NonNull
  public final ConstraintLayout linkWrap;

  /**
   * Only looked up here; no adapter or layout manager is set, so the caller has to supply both.
   */
  @NonNull
  public final RecyclerView multiImageRv;

  @NonNull
  public final View textBackgroundView;

  @NonNull
  public final TextView textContentTv;

  @NonNull
  public final TextView textLengthTv;

  @NonNull
  public final ConstraintLayout textWrap;

  /**
   * A ToolbarView from app.selmera.base.view; the view at R.id.toolbar must be that class or a
   * subclass.
   */
  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final ImageView videoFlagIv;

  @NonNull
  public final TextView videoTimeTv;

  /**
   * Private, reached only from bind once all twenty-seven views have been found, so no field is
   * ever null.
   */
  private ActivityShareBinding(@NonNull ConstraintLayout rootView, @NonNull Button backBtn,
      @NonNull ConstraintLayout content, @NonNull ImageView coverIv, @NonNull ImageView errorIv,
      @NonNull TextView errorTv, @NonNull ConstraintLayout errorWrap,
      @NonNull TextView fileContentTv, @NonNull TextView fileSizeTv, @NonNull ImageView fileTypeIv,
      @NonNull TextView fileTypeTv, @NonNull ConstraintLayout fileWrap,
      @NonNull SettingItemView forwardBtn, @NonNull View line1, @NonNull View line2,
      @NonNull View linkBackgroundView, @NonNull ImageView linkIconIv,
      @NonNull TextView linkTitleDesc, @NonNull TextView linkTitleTv,
      @NonNull ConstraintLayout linkWrap, @NonNull RecyclerView multiImageRv,
      @NonNull View textBackgroundView, @NonNull TextView textContentTv,
      @NonNull TextView textLengthTv, @NonNull ConstraintLayout textWrap,
      @NonNull ToolbarView toolbar, @NonNull ImageView videoFlagIv,
      @NonNull TextView videoTimeTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.content = content;
    this.coverIv = coverIv;
    this.errorIv = errorIv;
    this.errorTv = errorTv;
    this.errorWrap = errorWrap;
    this.fileContentTv = fileContentTv;
    this.fileSizeTv = fileSizeTv;
    this.fileTypeIv = fileTypeIv;
    this.fileTypeTv = fileTypeTv;
    this.fileWrap = fileWrap;
    this.forwardBtn = forwardBtn;
    this.line1 = line1;
    this.line2 = line2;
    this.linkBackgroundView = linkBackgroundView;
    this.linkIconIv = linkIconIv;
    this.linkTitleDesc = linkTitleDesc;
    this.linkTitleTv = linkTitleTv;
    this.linkWrap = linkWrap;
    this.multiImageRv = multiImageRv;
    this.textBackgroundView = textBackgroundView;
    this.textContentTv = textContentTv;
    this.textLengthTv = textLengthTv;
    this.textWrap = textWrap;
    this.toolbar = toolbar;
    this.videoFlagIv = videoFlagIv;
    this.videoTimeTv = videoTimeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the layout parameters of the inflated root are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the root itself comes back for bind; it is added to the
    // parent afterwards only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order, and each id is stored before its lookup so a break carries it
    // out. Example: a layout without forward_btn passes the eleven lookups from back_btn to
    // file_wrap, fails at the twelfth, and the message ends in "id/forward_btn"; later ids such as
    // toolbar are never checked.
    missingId: {
      id = R.id.back_btn;
      // Searches the descendants of rootView; a view whose id matches but whose class does not fit
      // the declared type fails with ClassCastException at this assignment, not with a null.
      Button backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      ImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.error_iv;
      ImageView errorIv = ViewBindings.findChildViewById(rootView, id);
      if (errorIv == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.error_wrap;
      ConstraintLayout errorWrap = ViewBindings.findChildViewById(rootView, id);
      if (errorWrap == null) {
        break missingId;
      }

      id = R.id.file_content_tv;
      TextView fileContentTv = ViewBindings.findChildViewById(rootView, id);
      if (fileContentTv == null) {
        break missingId;
      }

      id = R.id.file_size_tv;
      TextView fileSizeTv = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeTv == null) {
        break missingId;
      }

      id = R.id.file_type_iv;
      ImageView fileTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeIv == null) {
        break missingId;
      }

      id = R.id.file_type_tv;
      TextView fileTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeTv == null) {
        break missingId;
      }

      id = R.id.file_wrap;
      ConstraintLayout fileWrap = ViewBindings.findChildViewById(rootView, id);
      if (fileWrap == null) {
        break missingId;
      }

      id = R.id.forward_btn;
      SettingItemView forwardBtn = ViewBindings.findChildViewById(rootView, id);
      if (forwardBtn == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.link_background_view;
      View linkBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (linkBackgroundView == null) {
        break missingId;
      }

      id = R.id.link_icon_iv;
      ImageView linkIconIv = ViewBindings.findChildViewById(rootView, id);
      if (linkIconIv == null) {
        break missingId;
      }

      id = R.id.link_title_desc;
      TextView linkTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (linkTitleDesc == null) {
        break missingId;
      }

      id = R.id.link_title_tv;
      TextView linkTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (linkTitleTv == null) {
        break missingId;
      }

      id = R.id.link_wrap;
      ConstraintLayout linkWrap = ViewBindings.findChildViewById(rootView, id);
      if (linkWrap == null) {
        break missingId;
      }

      id = R.id.multi_image_rv;
      RecyclerView multiImageRv = ViewBindings.findChildViewById(rootView, id);
      if (multiImageRv == null) {
        break missingId;
      }

      id = R.id.text_background_view;
      View textBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (textBackgroundView == null) {
        break missingId;
      }

      id = R.id.text_content_tv;
      TextView textContentTv = ViewBindings.findChildViewById(rootView, id);
      if (textContentTv == null) {
        break missingId;
      }

      id = R.id.text_length_tv;
      TextView textLengthTv = ViewBindings.findChildViewById(rootView, id);
      if (textLengthTv == null) {
        break missingId;
      }

      id = R.id.text_wrap;
      ConstraintLayout textWrap = ViewBindings.findChildViewById(rootView, id);
      if (textWrap == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_flag_iv;
      ImageView videoFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (videoFlagIv == null) {
        break missingId;
      }

      id = R.id.video_time_tv;
      TextView videoTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (videoTimeTv == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException after
      // all the lookups have already succeeded.
      return new ActivityShareBinding((ConstraintLayout) rootView, backBtn, content, coverIv,
          errorIv, errorTv, errorWrap, fileContentTv, fileSizeTv, fileTypeIv, fileTypeTv, fileWrap,
          forwardBtn, line1, line2, linkBackgroundView, linkIconIv, linkTitleDesc, linkTitleTv,
          linkWrap, multiImageRv, textBackgroundView, textContentTv, textLengthTv, textWrap,
          toolbar, videoFlagIv, videoTimeTv);
    }
    // Converts the stored id into its full "package:id/entry" resource name, so the exception
    // names the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
