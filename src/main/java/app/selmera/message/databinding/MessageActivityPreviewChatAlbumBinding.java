/*
 * Binds the message_activity_preview_chat_album layout, a RelativeLayout root containing one
 * ViewPager, exposed as pager. inflate creates the tree and hands it to bind, which requires the
 * pager and throws if it is absent.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.selmera.message.R;

public final class MessageActivityPreviewChatAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager pager;

  private MessageActivityPreviewChatAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityPreviewChatAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and lacks container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityPreviewChatAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; adding the root is done manually and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_activity_preview_chat_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityPreviewChatAlbumBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new MessageActivityPreviewChatAlbumBinding((RelativeLayout) rootView, pager);
    }
    // Only one lookup exists, so any failure here names the pager ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
