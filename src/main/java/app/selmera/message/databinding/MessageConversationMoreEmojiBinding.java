/*
 * Binds the message_conversation_more_emoji layout: an ImageView, a TabLayout and a ViewPager
 * under a ConstraintLayout root. Calling inflate or bind yields a holder whose three views are
 * fixed references. bind only looks the views up and does nothing to connect the TabLayout to the
 * ViewPager.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.selmera.message.R;

import com.google.android.material.tabs.TabLayout;

public final class MessageConversationMoreEmojiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emojiPagerAdd;

  @NonNull
  public final TabLayout emojiPagerTab;

  /**
   * Typed as the androidx ViewPager, so the view under R.id.emoji_pager_vp must be that class or a
   * subclass.
   */
  @NonNull
  public final ViewPager emojiPagerVp;

  private MessageConversationMoreEmojiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emojiPagerAdd, @NonNull TabLayout emojiPagerTab,
      @NonNull ViewPager emojiPagerVp) {
    this.rootView = rootView;
    this.emojiPagerAdd = emojiPagerAdd;
    this.emojiPagerTab = emojiPagerTab;
    this.emojiPagerVp = emojiPagerVp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationMoreEmojiBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Returns a detached view, so getRoot() must be added to a container before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationMoreEmojiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind needs. A non-null
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.message_conversation_more_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationMoreEmojiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.emoji_pager_add;
      ImageView emojiPagerAdd = ViewBindings.findChildViewById(rootView, id);
      if (emojiPagerAdd == null) {
        break missingId;
      }

      // Checked only after emoji_pager_add is found. The lookups run in a fixed order, so when
      // several views are absent the exception names the earliest one.
      id = R.id.emoji_pager_tab;
      TabLayout emojiPagerTab = ViewBindings.findChildViewById(rootView, id);
      if (emojiPagerTab == null) {
        break missingId;
      }

      id = R.id.emoji_pager_vp;
      ViewPager emojiPagerVp = ViewBindings.findChildViewById(rootView, id);
      if (emojiPagerVp == null) {
        break missingId;
      }

      // All three lookups succeeded at this point. The cast requires the layout's root element to
      // be a ConstraintLayout.
      return new MessageConversationMoreEmojiBinding((ConstraintLayout) rootView, emojiPagerAdd,
          emojiPagerTab, emojiPagerVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
