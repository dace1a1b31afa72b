/*
 * Inflates or wraps the settings screen layout and exposes its toolbar, eight SettingItemView rows
 * and logout Button as typed public fields. Both inflate overloads end in bind. bind looks up
 * every view by id under the root. It then either builds the object through the private
 * constructor or throws a NullPointerException naming the first id it could not find. Fields are
 * final and set once, so an instance never changes after bind returns it.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivitySettingBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as LinearLayout because bind casts the inflated root to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItemView aboutItem;

  @NonNull
  public final SettingItemView accountItem;

  @NonNull
  public final SettingItemView additionalFunctionItem;

  @NonNull
  public final SettingItemView currencyItem;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final SettingItemView noteItem;

  @NonNull
  public final SettingItemView personalInformationItem;

  @NonNull
  public final SettingItemView privacySettingsItem;

  @NonNull
  public final SettingItemView reportErrorLogItem;

  @NonNull
  public final ToolbarView toolbar;

  private MineActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView aboutItem, @NonNull SettingItemView accountItem,
      @NonNull SettingItemView additionalFunctionItem, @NonNull SettingItemView currencyItem,
      @NonNull Button logoutButton, @NonNull SettingItemView noteItem,
      @NonNull SettingItemView personalInformationItem,
      @NonNull SettingItemView privacySettingsItem, @NonNull SettingItemView reportErrorLogItem,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.aboutItem = aboutItem;
    this.accountItem = accountItem;
    this.additionalFunctionItem = additionalFunctionItem;
    this.currencyItem = currencyItem;
    this.logoutButton = logoutButton;
    this.noteItem = noteItem;
    this.personalInformationItem = personalInformationItem;
    this.privacySettingsItem = privacySettingsItem;
    this.reportErrorLogItem = reportErrorLogItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build LayoutParams from it. Attachment stays false
    // so the call returns the inflated layout rather than the parent, and attaching is left to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.mine_activity_setting, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivitySettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // Lookups run in this fixed order and the first null breaks out, so only the first missing
    // view is reported even when several are absent.
    missingId: {
      id = R.id.mine_about;
      // findChildViewById searches below the root. A null means no descendant has this id. Its
      // generic result is cast at the assignment, so a view of another type throws
      // ClassCastException instead of breaking.
      SettingItemView aboutItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem == null) {
        break missingId;
      }

      id = R.id.mine_account;
      SettingItemView accountItem = ViewBindings.findChildViewById(rootView, id);
      if (accountItem == null) {
        break missingId;
      }

      id = R.id.mine_additional_function;
      SettingItemView additionalFunctionItem = ViewBindings.findChildViewById(rootView, id);
      if (additionalFunctionItem == null) {
        break missingId;
      }

      id = R.id.mine_currency;
      SettingItemView currencyItem = ViewBindings.findChildViewById(rootView, id);
      if (currencyItem == null) {
        break missingId;
      }

      id = R.id.mine_login_out_button;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.mine_note;
      SettingItemView noteItem = ViewBindings.findChildViewById(rootView, id);
      if (noteItem == null) {
        break missingId;
      }

      id = R.id.mine_personal_information;
      SettingItemView personalInformationItem = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationItem == null) {
        break missingId;
      }

      id = R.id.mine_secret;
      SettingItemView privacySettingsItem = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsItem == null) {
        break missingId;
      }

      id = R.id.report_error_log;
      SettingItemView reportErrorLogItem = ViewBindings.findChildViewById(rootView, id);
      if (reportErrorLogItem == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout, or ClassCastException
      // is thrown here.
      return new MineActivitySettingBinding((LinearLayout) rootView, aboutItem, accountItem,
          additionalFunctionItem, currencyItem, logoutButton, noteItem, personalInformationItem,
          privacySettingsItem, reportErrorLogItem, toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name. For example, if the privacy row is absent, the message ends in
    // id/mine_secret.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
