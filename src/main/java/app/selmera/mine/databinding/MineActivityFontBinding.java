/*
 * Binds the views of the mine_activity_font layout, two CircleImageViews, a RecyclerView, two
 * TextViews and a toolbar, to typed fields. The inflate overloads create the layout and pass its
 * root to bind. bind looks up all six child views in order and builds the object only if none is
 * missing; otherwise it throws a NullPointerException naming the first absent ID.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivityFontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView fontMyAvatar;

  @NonNull
  public final CircleImageView fontOtherAvatar;

  @NonNull
  public final RecyclerView mineFontItemList;

  @NonNull
  public final TextView minePreviewTextOne;

  @NonNull
  public final TextView minePreviewTextTwo;

  @NonNull
  public final ToolbarView toolbar;

  /**
   * Only bind calls this, and only after every lookup returned a view, so no field is ever null.
   */
  private MineActivityFontBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView fontMyAvatar, @NonNull CircleImageView fontOtherAvatar,
      @NonNull RecyclerView mineFontItemList, @NonNull TextView minePreviewTextOne,
      @NonNull TextView minePreviewTextTwo, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.fontMyAvatar = fontMyAvatar;
    this.fontOtherAvatar = fontOtherAvatar;
    this.mineFontItemList = mineFontItemList;
    this.minePreviewTextOne = minePreviewTextOne;
    this.minePreviewTextTwo = minePreviewTextTwo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout parameters without attaching; the attach step below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.mine_activity_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityFontBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and id is set before each one, so a break leaves id on the first
    // missing view; for example, if both avatar views exist but R.id.mine_font_item_list does not,
    // that name appears in the exception.
    missingId: {
      id = R.id.font_my_avatar;
      CircleImageView fontMyAvatar = ViewBindings.findChildViewById(rootView, id);
      if (fontMyAvatar == null) {
        break missingId;
      }

      id = R.id.font_other_avatar;
      CircleImageView fontOtherAvatar = ViewBindings.findChildViewById(rootView, id);
      if (fontOtherAvatar == null) {
        break missingId;
      }

      id = R.id.mine_font_item_list;
      RecyclerView mineFontItemList = ViewBindings.findChildViewById(rootView, id);
      if (mineFontItemList == null) {
        break missingId;
      }

      // The two preview text fields take their IDs from mine_font_preview_text_one and
      // mine_font_preview_text_two, so the field names and layout IDs differ here.
      id = R.id.mine_font_preview_text_one;
      TextView minePreviewTextOne = ViewBindings.findChildViewById(rootView, id);
      if (minePreviewTextOne == null) {
        break missingId;
      }

      id = R.id.mine_font_preview_text_two;
      TextView minePreviewTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (minePreviewTextTwo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new MineActivityFontBinding((LinearLayout) rootView, fontMyAvatar, fontOtherAvatar,
          mineFontItemList, minePreviewTextOne, minePreviewTextTwo, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
