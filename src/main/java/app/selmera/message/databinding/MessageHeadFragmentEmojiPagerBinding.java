/*
 * Binds the message_head_fragment_emoji_pager layout, whose ConstraintLayout root holds two title
 * TextViews and a LinearLayout, to final fields. inflate creates the tree and passes its root to
 * bind. bind checks the three ids in order and throws on the first missing one, so a returned
 * binding has all three views.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageHeadFragmentEmojiPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allTitleTv;

  /**
   * Declared as a LinearLayout, so callers get LinearLayout methods on it; a view of another type
   * under this id would fail the assignment in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout recentListRv;

  @NonNull
  public final TextView recentTitleTv;

  private MessageHeadFragmentEmojiPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allTitleTv, @NonNull LinearLayout recentListRv,
      @NonNull TextView recentTitleTv) {
    this.rootView = rootView;
    this.allTitleTv = allTitleTv;
    this.recentListRv = recentListRv;
    this.recentTitleTv = recentTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageHeadFragmentEmojiPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageHeadFragmentEmojiPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps bind working on the inflated root; a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.message_head_fragment_emoji_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageHeadFragmentEmojiPagerBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // A break leaves id at the failed lookup, for example R.id.recent_title_tv when only that view
    // is absent.
    missingId: {
      id = R.id.all_title_tv;
      TextView allTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (allTitleTv == null) {
        break missingId;
      }

      id = R.id.recent_list_rv;
      LinearLayout recentListRv = ViewBindings.findChildViewById(rootView, id);
      if (recentListRv == null) {
        break missingId;
      }

      id = R.id.recent_title_tv;
      TextView recentTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (recentTitleTv == null) {
        break missingId;
      }

      return new MessageHeadFragmentEmojiPagerBinding((ConstraintLayout) rootView, allTitleTv,
          recentListRv, recentTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
