/*
 * Binds the mine_activity_select_birthday layout: a ConstraintLayout root holding a
 * SettingItemView, a SelectorDateBottomView picker and a ToolbarView. inflate builds the tree and
 * calls bind, which looks up the three views by id. bind constructs the binding only when all
 * three are present; otherwise it throws a NullPointerException with the missing id's name.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToolbarView;
import app.selmera.base.view.pickview.SelectorDateBottomView;
import app.selmera.mine.R;

public final class MineActivitySelectBirthdayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingItemView birthdaySiv;

  @NonNull
  public final SelectorDateBottomView pickerView;

  @NonNull
  public final ToolbarView toolbar;

  private MineActivitySelectBirthdayBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingItemView birthdaySiv, @NonNull SelectorDateBottomView pickerView,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.birthdaySiv = birthdaySiv;
    this.pickerView = pickerView;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivitySelectBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivitySelectBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the view returned is the ConstraintLayout root. If
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.mine_activity_select_birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivitySelectBirthdayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.birthdaySiv;
      SettingItemView birthdaySiv = ViewBindings.findChildViewById(rootView, id);
      if (birthdaySiv == null) {
        break missingId;
      }

      // pickerView is checked second, so it is reported only when birthdaySiv was found.
      id = R.id.pickerView;
      SelectorDateBottomView pickerView = ViewBindings.findChildViewById(rootView, id);
      if (pickerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new MineActivitySelectBirthdayBinding((ConstraintLayout) rootView, birthdaySiv,
          pickerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
