/*
 * Gives typed access to the four TextViews of layout mine_activity_cache. inflate builds the tree
 * and calls bind, which finds each TextView by ID and returns them in one binding, or throws a
 * NullPointerException naming the first ID not found, so no field is ever null.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineActivityCacheBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cleanText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView spaceText;

  /**
   * Private; the only caller is bind, after all four lookups succeeded.
   */
  private MineActivityCacheBinding(@NonNull LinearLayout rootView, @NonNull TextView cleanText,
      @NonNull TextView detailText, @NonNull TextView hintText, @NonNull TextView spaceText) {
    this.rootView = rootView;
    this.cleanText = cleanText;
    this.detailText = detailText;
    this.hintText = hintText;
    this.spaceText = spaceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityCacheBinding inflate(@NonNull LayoutInflater inflater) {
    // Root stays detached because no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate never attaches; the explicit addView does it when asked, so true with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.mine_activity_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityCacheBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Lookups run clean, detail, hint, space; if hint and space are both missing, the message
      // names mine_cache_hint_text.
      id = R.id.mine_cache_clean_tv;
      TextView cleanText = ViewBindings.findChildViewById(rootView, id);
      if (cleanText == null) {
        break missingId;
      }

      id = R.id.mine_cache_detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.mine_cache_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.mine_cache_space_text;
      TextView spaceText = ViewBindings.findChildViewById(rootView, id);
      if (spaceText == null) {
        break missingId;
      }

      // Cast needs a LinearLayout root; otherwise ClassCastException.
      return new MineActivityCacheBinding((LinearLayout) rootView, cleanText, detailText, hintText,
          spaceText);
    }
    // getResourceName turns the int ID back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
