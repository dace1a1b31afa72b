/*
 * Maps the mine_activity_paychat_setting layout to thirteen typed references under a LinearLayout
 * root. Ten of them are SettingItemView rows, plus one FrameLayout, one TextView and one
 * ToolbarView. Inflation goes through inflate to bind, which resolves the thirteen ids in a fixed
 * order. Only when every id is found does bind hand them to the private constructor, which stores
 * them in public final fields. If any id is absent, no binding is created and the caller gets an
 * exception naming that id.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivityPaychatSettingBinding implements ViewBinding {
  /**
   * Kept private, so callers reach the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItemView audioFeeSiv;

  /**
   * The only FrameLayout among the fields; bind requires it exactly like the rows, so the binding
   * cannot be built without it.
   */
  @NonNull
  public final FrameLayout banHolderFl;

  @NonNull
  public final SettingItemView expertLangSiv;

  @NonNull
  public final SettingItemView heightSiv;

  @NonNull
  public final SettingItemView meiyanSiv;

  @NonNull
  public final TextView priceTipsTv;

  @NonNull
  public final SettingItemView realVerifySiv;

  @NonNull
  public final SettingItemView signGuild;

  @NonNull
  public final SettingItemView textFeeSiv;

  @NonNull
  public final ToolbarView toolbarView;

  @NonNull
  public final SettingItemView videoFeeSiv;

  @NonNull
  public final SettingItemView voiceSiv;

  @NonNull
  public final SettingItemView weightSiv;

  /**
   * All thirteen children arrive already checked by bind, and the constructor only copies them,
   * with no lookup of its own.
   */
  private MineActivityPaychatSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView audioFeeSiv, @NonNull FrameLayout banHolderFl,
      @NonNull SettingItemView expertLangSiv, @NonNull SettingItemView heightSiv,
      @NonNull SettingItemView meiyanSiv, @NonNull TextView priceTipsTv,
      @NonNull SettingItemView realVerifySiv, @NonNull SettingItemView signGuild,
      @NonNull SettingItemView textFeeSiv, @NonNull ToolbarView toolbarView,
      @NonNull SettingItemView videoFeeSiv, @NonNull SettingItemView voiceSiv,
      @NonNull SettingItemView weightSiv) {
    this.rootView = rootView;
    this.audioFeeSiv = audioFeeSiv;
    this.banHolderFl = banHolderFl;
    this.expertLangSiv = expertLangSiv;
    this.heightSiv = heightSiv;
    this.meiyanSiv = meiyanSiv;
    this.priceTipsTv = priceTipsTv;
    this.realVerifySiv = realVerifySiv;
    this.signGuild = signGuild;
    this.textFeeSiv = textFeeSiv;
    this.toolbarView = toolbarView;
    this.videoFeeSiv = videoFeeSiv;
    this.voiceSiv = voiceSiv;
    this.weightSiv = weightSiv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityPaychatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the caller places getRoot() wherever it
    // is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityPaychatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater returns the parent instead of the
    // inflated view when attaching. The separate addView gives the same attached result while root
    // stays the layout's own top view, which bind's cast needs. If attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.mine_activity_paychat_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityPaychatSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so the block can exit with it still naming the failed view.
    // Example: if audioFeeSiv and banHolderFl resolve but expertLangSiv does not, the break leaves
    // id as R.id.expertLangSiv, and heightSiv onward is never searched.
    missingId: {
      id = R.id.audioFeeSiv;
      // The search covers only the root's descendants; a root that is not a ViewGroup fails right
      // here, and the message names audioFeeSiv.
      SettingItemView audioFeeSiv = ViewBindings.findChildViewById(rootView, id);
      if (audioFeeSiv == null) {
        break missingId;
      }

      id = R.id.banHolderFl;
      FrameLayout banHolderFl = ViewBindings.findChildViewById(rootView, id);
      if (banHolderFl == null) {
        break missingId;
      }

      id = R.id.expertLangSiv;
      SettingItemView expertLangSiv = ViewBindings.findChildViewById(rootView, id);
      if (expertLangSiv == null) {
        break missingId;
      }

      id = R.id.heightSiv;
      SettingItemView heightSiv = ViewBindings.findChildViewById(rootView, id);
      if (heightSiv == null) {
        break missingId;
      }

      id = R.id.meiyanSiv;
      SettingItemView meiyanSiv = ViewBindings.findChildViewById(rootView, id);
      if (meiyanSiv == null) {
        break missingId;
      }

      id = R.id.priceTipsTv;
      TextView priceTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTipsTv == null) {
        break missingId;
      }

      id = R.id.realVerifySiv;
      SettingItemView realVerifySiv = ViewBindings.findChildViewById(rootView, id);
      if (realVerifySiv == null) {
        break missingId;
      }

      id = R.id.signGuild;
      SettingItemView signGuild = ViewBindings.findChildViewById(rootView, id);
      if (signGuild == null) {
        break missingId;
      }

      id = R.id.textFeeSiv;
      SettingItemView textFeeSiv = ViewBindings.findChildViewById(rootView, id);
      if (textFeeSiv == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      // A view with this id that is not a ToolbarView throws ClassCastException on assignment
      // instead of breaking out to the missing-id message.
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.videoFeeSiv;
      SettingItemView videoFeeSiv = ViewBindings.findChildViewById(rootView, id);
      if (videoFeeSiv == null) {
        break missingId;
      }

      id = R.id.voiceSiv;
      SettingItemView voiceSiv = ViewBindings.findChildViewById(rootView, id);
      if (voiceSiv == null) {
        break missingId;
      }

      id = R.id.weightSiv;
      SettingItemView weightSiv = ViewBindings.findChildViewById(rootView, id);
      if (weightSiv == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null; the root must also be a
      // LinearLayout for the cast to pass.
      return new MineActivityPaychatSettingBinding((LinearLayout) rootView, audioFeeSiv, banHolderFl,
          expertLangSiv, heightSiv, meiyanSiv, priceTipsTv, realVerifySiv, signGuild, textFeeSiv,
          toolbarView, videoFeeSiv, voiceSiv, weightSiv);
    }
    // getResourceName expands the leftover id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
