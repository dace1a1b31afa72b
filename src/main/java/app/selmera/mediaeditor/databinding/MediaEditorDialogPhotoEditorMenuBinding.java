/*
 * Binds the photo editor's dialog menu layout: a FrameLayout root holding a cancel Button and two
 * TextViews, tv_save and tv_send_contact. inflate builds the layout and may add it to a parent
 * before calling bind. bind checks the three ids in order and throws a NullPointerException naming
 * the first one it cannot find.
 */
package app.selmera.mediaeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mediaeditor.R;

public final class MediaEditorDialogPhotoEditorMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSendContact;

  private MediaEditorDialogPhotoEditorMenuBinding(@NonNull FrameLayout rootView,
      @NonNull Button cancelBtn, @NonNull TextView tvSave, @NonNull TextView tvSendContact) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.tvSave = tvSave;
    this.tvSendContact = tvSendContact;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaEditorDialogPhotoEditorMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaEditorDialogPhotoEditorMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes addView throw. With false, the caller must add
    // the root to a view tree itself.
    View root = inflater.inflate(R.layout.media_editor_dialog_photo_editor_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaEditorDialogPhotoEditorMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out of this block leaves it pointing at the
    // view that was not found.
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_send_contact;
      TextView tvSendContact = ViewBindings.findChildViewById(rootView, id);
      if (tvSendContact == null) {
        break missingId;
      }

      // The root is cast, not searched for, so the layout root must be a FrameLayout or a
      // ClassCastException follows.
      return new MediaEditorDialogPhotoEditorMenuBinding((FrameLayout) rootView, cancelBtn, tvSave,
          tvSendContact);
    }
    // Resolving the name needs the root's Resources and an id that exists in them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
