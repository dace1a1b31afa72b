/*
 * Gives typed access to all 23 child views of the message_fragment_chat_input layout under a
 * ConstraintLayout root: action lists, icons, an ImageEditorText input, an EmojiPagerView, menu
 * buttons, phrase views and divider views. inflate builds the tree and delegates to bind. bind
 * resolves every child by id in a fixed order and throws on the first absent one, so a binding is
 * either complete or never created. Fields are final and set once in the private constructor, so a
 * binding always reflects the tree it was built from.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;
import app.selmera.message.components.ImageEditorText;
import app.selmera.message.components.emoji.EmojiPagerView;

public final class MessageFragmentChatInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bigActionList;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final EmojiPagerView emojiWrap;

  @NonNull
  public final ImageEditorText extInputText;

  @NonNull
  public final ImageView extKeyboardIcon;

  @NonNull
  public final ImageView extMenuIcon;

  @NonNull
  public final ImageView extOneIcon;

  /**
   * Typed as plain View, like guideLine and the three split lines, so bind accepts any view class
   * under these ids.
   */
  @NonNull
  public final View gradientView;

  @NonNull
  public final View guideLine;

  @NonNull
  public final LinearLayout inputWrap;

  @NonNull
  public final Button menuButton1;

  @NonNull
  public final Button menuButton2;

  @NonNull
  public final Button menuButton3;

  @NonNull
  public final LinearLayout menuWrap;

  @NonNull
  public final ImageView phraseIcon;

  @NonNull
  public final RecyclerView phraseList;

  @NonNull
  public final TextView phrasePopup;

  @NonNull
  public final ConstraintLayout phraseWrap;

  @NonNull
  public final TextView pressTalkView;

  @NonNull
  public final RecyclerView smallActionList;

  @NonNull
  public final View splitLine1;

  @NonNull
  public final View splitLine2;

  @NonNull
  public final View splitLine3;

  /**
   * Private, so bind is the only way to create an instance, and only after every lookup has
   * succeeded.
   */
  private MessageFragmentChatInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bigActionList, @NonNull ImageView closeIcon,
      @NonNull EmojiPagerView emojiWrap, @NonNull ImageEditorText extInputText,
      @NonNull ImageView extKeyboardIcon, @NonNull ImageView extMenuIcon,
      @NonNull ImageView extOneIcon, @NonNull View gradientView, @NonNull View guideLine,
      @NonNull LinearLayout inputWrap, @NonNull Button menuButton1, @NonNull Button menuButton2,
      @NonNull Button menuButton3, @NonNull LinearLayout menuWrap, @NonNull ImageView phraseIcon,
      @NonNull RecyclerView phraseList, @NonNull TextView phrasePopup,
      @NonNull ConstraintLayout phraseWrap, @NonNull TextView pressTalkView,
      @NonNull RecyclerView smallActionList, @NonNull View splitLine1, @NonNull View splitLine2,
      @NonNull View splitLine3) {
    this.rootView = rootView;
    this.bigActionList = bigActionList;
    this.closeIcon = closeIcon;
    this.emojiWrap = emojiWrap;
    this.extInputText = extInputText;
    this.extKeyboardIcon = extKeyboardIcon;
    this.extMenuIcon = extMenuIcon;
    this.extOneIcon = extOneIcon;
    this.gradientView = gradientView;
    this.guideLine = guideLine;
    this.inputWrap = inputWrap;
    this.menuButton1 = menuButton1;
    this.menuButton2 = menuButton2;
    this.menuButton3 = menuButton3;
    this.menuWrap = menuWrap;
    this.phraseIcon = phraseIcon;
    this.phraseList = phraseList;
    this.phrasePopup = phrasePopup;
    this.phraseWrap = phraseWrap;
    this.pressTalkView = pressTalkView;
    this.smallActionList = smallActionList;
    this.splitLine1 = splitLine1;
    this.splitLine2 = splitLine2;
    this.splitLine3 = splitLine3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, narrowed from ViewBinding's View return type so callers
    // need no cast.
    return rootView;
  }

  @NonNull
  public static MessageFragmentChatInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root's layout_* attributes give it no LayoutParams
    // until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageFragmentChatInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root that bind needs rather than
    // parent. Attachment is then done by addView, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.message_fragment_chat_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageFragmentChatInputBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups follow a fixed order from bigActionRv to split_line3, and id is set before each
      // one. For example, if both menu2 and phraseIv are missing, the block exits at menu2 with id
      // set to R.id.menu2, and phraseIv is never searched for.
      id = R.id.bigActionRv;
      RecyclerView bigActionList = ViewBindings.findChildViewById(rootView, id);
      if (bigActionList == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.emojiWrap;
      // The lookup result is cast to the declared class on assignment. A view under emojiWrap that
      // is not an EmojiPagerView throws ClassCastException rather than the missing-view error.
      EmojiPagerView emojiWrap = ViewBindings.findChildViewById(rootView, id);
      if (emojiWrap == null) {
        break missingId;
      }

      id = R.id.extInputEt;
      // Same rule for the custom input class: the view under extInputEt must be an ImageEditorText
      // or a subclass.
      ImageEditorText extInputText = ViewBindings.findChildViewById(rootView, id);
      if (extInputText == null) {
        break missingId;
      }

      id = R.id.extKeyboardIv;
      ImageView extKeyboardIcon = ViewBindings.findChildViewById(rootView, id);
      if (extKeyboardIcon == null) {
        break missingId;
      }

      id = R.id.extMenuIv;
      ImageView extMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (extMenuIcon == null) {
        break missingId;
      }

      id = R.id.extOneIv;
      ImageView extOneIcon = ViewBindings.findChildViewById(rootView, id);
      if (extOneIcon == null) {
        break missingId;
      }

      id = R.id.gradient_view;
      // No cast beyond View applies here, so only a null result for gradient_view can break out.
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.guide_line;
      View guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.inputWrap;
      LinearLayout inputWrap = ViewBindings.findChildViewById(rootView, id);
      if (inputWrap == null) {
        break missingId;
      }

      id = R.id.menu1;
      Button menuButton1 = ViewBindings.findChildViewById(rootView, id);
      if (menuButton1 == null) {
        break missingId;
      }

      id = R.id.menu2;
      Button menuButton2 = ViewBindings.findChildViewById(rootView, id);
      if (menuButton2 == null) {
        break missingId;
      }

      id = R.id.menu3;
      Button menuButton3 = ViewBindings.findChildViewById(rootView, id);
      if (menuButton3 == null) {
        break missingId;
      }

      id = R.id.menuWrap;
      LinearLayout menuWrap = ViewBindings.findChildViewById(rootView, id);
      if (menuWrap == null) {
        break missingId;
      }

      id = R.id.phraseIv;
      ImageView phraseIcon = ViewBindings.findChildViewById(rootView, id);
      if (phraseIcon == null) {
        break missingId;
      }

      id = R.id.phraseListRv;
      RecyclerView phraseList = ViewBindings.findChildViewById(rootView, id);
      if (phraseList == null) {
        break missingId;
      }

      id = R.id.phrasePopup;
      TextView phrasePopup = ViewBindings.findChildViewById(rootView, id);
      if (phrasePopup == null) {
        break missingId;
      }

      id = R.id.phraseWrap;
      // The nested ConstraintLayout under phraseWrap is looked up in the same pass as its
      // siblings. The search is not limited to direct children of the root, so phraseList and
      // phrasePopup are found wherever they sit in the tree.
      ConstraintLayout phraseWrap = ViewBindings.findChildViewById(rootView, id);
      if (phraseWrap == null) {
        break missingId;
      }

      id = R.id.pressTalkTv;
      TextView pressTalkView = ViewBindings.findChildViewById(rootView, id);
      if (pressTalkView == null) {
        break missingId;
      }

      id = R.id.smallActionRv;
      RecyclerView smallActionList = ViewBindings.findChildViewById(rootView, id);
      if (smallActionList == null) {
        break missingId;
      }

      id = R.id.split_line1;
      View splitLine1 = ViewBindings.findChildViewById(rootView, id);
      if (splitLine1 == null) {
        break missingId;
      }

      id = R.id.split_line2;
      View splitLine2 = ViewBindings.findChildViewById(rootView, id);
      if (splitLine2 == null) {
        break missingId;
      }

      id = R.id.split_line3;
      View splitLine3 = ViewBindings.findChildViewById(rootView, id);
      if (splitLine3 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all 23 lookups succeed, so a root of another
      // type with every id present fails here with ClassCastException.
      return new MessageFragmentChatInputBinding((ConstraintLayout) rootView, bigActionList,
          closeIcon, emojiWrap, extInputText, extKeyboardIcon, extMenuIcon, extOneIcon,
          gradientView, guideLine, inputWrap, menuButton1, menuButton2, menuButton3, menuWrap,
          phraseIcon, phraseList, phrasePopup, phraseWrap, pressTalkView, smallActionList,
          splitLine1, splitLine2, splitLine3);
    }
    // Reached only through a break, so id holds the first id in lookup order whose view was null,
    // and getResourceName turns it into its readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
