/*
 * Binds the views of the message_fragment_conversation layout into one object of typed, non-null
 * fields. Callers either go through an inflate overload, which always ends in bind, or pass an
 * already inflated root straight to bind. bind looks up the audio switch, the list and the Lottie
 * view in that order and throws on the first one absent, so a returned binding always holds every
 * view.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;
import app.selmera.message.components.conversation.TipAudioSwitchView;

import com.airbnb.lottie.LottieAnimationView;

public final class MessageFragmentConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TipAudioSwitchView conversationAudioSwitchView;

  @NonNull
  public final RecyclerView listRv;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  /**
   * Same object as rootView, since bind casts the root itself instead of looking it up; both names
   * reach one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private MessageFragmentConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TipAudioSwitchView conversationAudioSwitchView, @NonNull RecyclerView listRv,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.conversationAudioSwitchView = conversationAudioSwitchView;
    this.listRv = listRv;
    this.lottieAnimationView = lottieAnimationView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageFragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params and never lets the inflater attach, so the returned
    // view is the layout root that bind needs; with attach true it would return parent. When
    // attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.message_fragment_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageFragmentConversationBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the throw below, with id still holding the lookup that
    // failed; for example, if listRv is absent, id is R.id.listRv and the message names that
    // entry.
    missingId: {
      id = R.id.conversationAudioSwitchView;
      TipAudioSwitchView conversationAudioSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (conversationAudioSwitchView == null) {
        break missingId;
      }

      id = R.id.listRv;
      RecyclerView listRv = ViewBindings.findChildViewById(rootView, id);
      if (listRv == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      // The root is cast rather than found because findChildViewById searches only the root's
      // descendants; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new MessageFragmentConversationBinding((ConstraintLayout) rootView,
          conversationAudioSwitchView, listRv, lottieAnimationView, rootLayout);
    }
    // getResourceName turns the numeric id left by the failed lookup into the resource's full name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
