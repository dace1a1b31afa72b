/*
 * Binds the message_dialog_chat_custom_message layout, whose root is a LinearLayout, to four child
 * views. Two of them are library widgets: a MagicIndicator and a ViewPager2. The inflate overloads
 * build the tree and pass its root to bind. bind resolves the ids in a fixed order and either
 * builds the binding or throws, naming the first missing id.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.message.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class MessageDialogChatCustomMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView answerIv;

  /**
   * Typed as the MagicIndicator library widget, so the layout must use that class under navMenu or
   * the result cannot be assigned to this type.
   */
  @NonNull
  public final MagicIndicator navMenu;

  @NonNull
  public final ImageView settingIv;

  /**
   * A ViewPager2, so a view under the viewPager id of any other class cannot be assigned to this
   * field.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private MessageDialogChatCustomMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView answerIv, @NonNull MagicIndicator navMenu, @NonNull ImageView settingIv,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.answerIv = answerIv;
    this.navMenu = navMenu;
    this.settingIv = settingIv;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogChatCustomMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogChatCustomMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflate time. Attaching happens in the
    // following step and throws a NullPointerException if requested with a null parent.
    View root = inflater.inflate(R.layout.message_dialog_chat_custom_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogChatCustomMessageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // The ids mix naming styles (answer_iv, navMenu, setting_iv, viewPager), and each must match
      // the layout exactly for its lookup to succeed.
      id = R.id.answer_iv;
      ImageView answerIv = ViewBindings.findChildViewById(rootView, id);
      if (answerIv == null) {
        break missingId;
      }

      id = R.id.navMenu;
      MagicIndicator navMenu = ViewBindings.findChildViewById(rootView, id);
      if (navMenu == null) {
        break missingId;
      }

      id = R.id.setting_iv;
      ImageView settingIv = ViewBindings.findChildViewById(rootView, id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws a ClassCastException otherwise.
      return new MessageDialogChatCustomMessageBinding((LinearLayout) rootView, answerIv, navMenu,
          settingIv, viewPager);
    }
    // id holds the lookup that failed. For example, with answer_iv found and navMenu missing, the
    // message names navMenu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
