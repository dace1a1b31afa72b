/*
 * Binds the views of the mine_activity_feedback layout to typed, non-null fields, so callers reach
 * them without repeated lookups. Either inflate overload creates the layout and hands its root to
 * bind, or a caller passes an already inflated root straight to bind. bind looks up the seventeen
 * required child views in a fixed order and builds the object only when every one is found. The
 * first missing ID ends the lookups and is reported by name in a NullPointerException. Once built,
 * the instance holds fixed references and changes nothing itself.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleProgressBar;
import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivityFeedbackBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind casts it to
   * LinearLayout, so it is never any other type here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView contentCountTv;

  @NonNull
  public final EditText contentEt;

  @NonNull
  public final EditText emailEt;

  @NonNull
  public final RecyclerView picListRv;

  @NonNull
  public final TextView pictureCountTv;

  @NonNull
  public final LinearLayout progressLl;

  @NonNull
  public final CircleProgressBar progressbar;

  @NonNull
  public final Button submitBt;

  @NonNull
  public final TextView tag1;

  @NonNull
  public final TextView tag1Tv;

  @NonNull
  public final TextView tag2Tv;

  @NonNull
  public final TextView tag3;

  @NonNull
  public final TextView tag3Tv;

  @NonNull
  public final TextView tag4Tv;

  @NonNull
  public final RecyclerView tagListRv;

  @NonNull
  public final ToolbarView toolbar;

  /**
   * Private so that bind is the only way to build an instance, which is why every field may be
   * marked non-null: bind calls this only after all lookups succeed.
   */
  private MineActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv,
      @NonNull TextView contentCountTv, @NonNull EditText contentEt, @NonNull EditText emailEt,
      @NonNull RecyclerView picListRv, @NonNull TextView pictureCountTv,
      @NonNull LinearLayout progressLl, @NonNull CircleProgressBar progressbar,
      @NonNull Button submitBt, @NonNull TextView tag1, @NonNull TextView tag1Tv,
      @NonNull TextView tag2Tv, @NonNull TextView tag3, @NonNull TextView tag3Tv,
      @NonNull TextView tag4Tv, @NonNull RecyclerView tagListRv, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.contentCountTv = contentCountTv;
    this.contentEt = contentEt;
    this.emailEt = emailEt;
    this.picListRv = picListRv;
    this.pictureCountTv = pictureCountTv;
    this.progressLl = progressLl;
    this.progressbar = progressbar;
    this.submitBt = submitBt;
    this.tag1 = tag1;
    this.tag1Tv = tag1Tv;
    this.tag2Tv = tag2Tv;
    this.tag3 = tag3;
    this.tag3Tv = tag3Tv;
    this.tag4Tv = tag4Tv;
    this.tagListRv = tagListRv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout's root gets no layout parameters from a container and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build fitting layout parameters; attaching is
    // left false and done by hand below, so the returned view is always the layout's own root.
    View root = inflater.inflate(R.layout.mine_activity_feedback, parent, false);
    // When attachToParent is true, parent must not be null, or the addView call fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityFeedbackBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Each check breaks out of this block on a null lookup, skipping the constructor and falling
    // through to the error below. For example, if cancelTv and contentCountTv are found but
    // contentEt is not, id is still R.id.contentEt when the break happens, and that is the ID
    // reported.
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.contentCountTv;
      TextView contentCountTv = ViewBindings.findChildViewById(rootView, id);
      if (contentCountTv == null) {
        break missingId;
      }

      id = R.id.contentEt;
      EditText contentEt = ViewBindings.findChildViewById(rootView, id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.emailEt;
      EditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.picListRv;
      RecyclerView picListRv = ViewBindings.findChildViewById(rootView, id);
      if (picListRv == null) {
        break missingId;
      }

      id = R.id.pictureCountTv;
      TextView pictureCountTv = ViewBindings.findChildViewById(rootView, id);
      if (pictureCountTv == null) {
        break missingId;
      }

      id = R.id.progressLl;
      LinearLayout progressLl = ViewBindings.findChildViewById(rootView, id);
      if (progressLl == null) {
        break missingId;
      }

      id = R.id.progressbar;
      CircleProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.submitBt;
      Button submitBt = ViewBindings.findChildViewById(rootView, id);
      if (submitBt == null) {
        break missingId;
      }

      id = R.id.tag1;
      TextView tag1 = ViewBindings.findChildViewById(rootView, id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.tag1Tv;
      TextView tag1Tv = ViewBindings.findChildViewById(rootView, id);
      if (tag1Tv == null) {
        break missingId;
      }

      id = R.id.tag2Tv;
      TextView tag2Tv = ViewBindings.findChildViewById(rootView, id);
      if (tag2Tv == null) {
        break missingId;
      }

      id = R.id.tag3;
      TextView tag3 = ViewBindings.findChildViewById(rootView, id);
      if (tag3 == null) {
        break missingId;
      }

      id = R.id.tag3Tv;
      TextView tag3Tv = ViewBindings.findChildViewById(rootView, id);
      if (tag3Tv == null) {
        break missingId;
      }

      id = R.id.tag4Tv;
      TextView tag4Tv = ViewBindings.findChildViewById(rootView, id);
      if (tag4Tv == null) {
        break missingId;
      }

      id = R.id.tagListRv;
      RecyclerView tagListRv = ViewBindings.findChildViewById(rootView, id);
      if (tagListRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seventeen views were found; the cast fails if the root view is not a
      // LinearLayout.
      return new MineActivityFeedbackBinding((LinearLayout) rootView, cancelTv, contentCountTv,
          contentEt, emailEt, picListRv, pictureCountTv, progressLl, progressbar, submitBt, tag1,
          tag1Tv, tag2Tv, tag3, tag3Tv, tag4Tv, tagListRv, toolbar);
    }
    // Turns the numeric ID into its resource name so the exception message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
