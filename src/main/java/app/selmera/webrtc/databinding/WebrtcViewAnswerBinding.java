/*
 * Binds the webrtc_view_answer views into a caller-supplied parent and holds typed references to
 * nine of them. These are an animated PAGView answerCallBtn, an end-call image, a caller
 * background image, an ExoVideoView player, a button container, and four text views for call
 * state, caller name, caller sex and cost. inflate adds the layout's views to parent and then runs
 * bind on parent, so the binding's root is that parent rather than a new view. bind checks the ids
 * in the same order as the fields and fails on the first absent one.
 */
package app.selmera.webrtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.comp.base.view.ExoVideoView;
import app.selmera.webrtc.R;

import org.libpag.PAGView;

public final class WebrtcViewAnswerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PAGView answerCallBtn;

  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final AppCompatImageView callerBackgroundIv;

  @NonNull
  public final AppCompatImageView endCallBtn;

  @NonNull
  public final ExoVideoView playerView;

  @NonNull
  public final TextView tvCallState;

  @NonNull
  public final TextView tvCallerName;

  @NonNull
  public final TextView tvCallerSex;

  @NonNull
  public final TextView tvCost;

  private WebrtcViewAnswerBinding(@NonNull View rootView, @NonNull PAGView answerCallBtn,
      @NonNull LinearLayout btnContainer, @NonNull AppCompatImageView callerBackgroundIv,
      @NonNull AppCompatImageView endCallBtn, @NonNull ExoVideoView playerView,
      @NonNull TextView tvCallState, @NonNull TextView tvCallerName, @NonNull TextView tvCallerSex,
      @NonNull TextView tvCost) {
    this.rootView = rootView;
    this.answerCallBtn = answerCallBtn;
    this.btnContainer = btnContainer;
    this.callerBackgroundIv = callerBackgroundIv;
    this.endCallBtn = endCallBtn;
    this.playerView = playerView;
    this.tvCallState = tvCallState;
    this.tvCallerName = tvCallerName;
    this.tvCallerSex = tvCallerSex;
    this.tvCost = tvCost;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WebrtcViewAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated directly into parent, so a null parent stops here with
    // NullPointerException "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches at once, so repeated calls on one parent stack duplicate views beneath it.
    inflater.inflate(R.layout.webrtc_view_answer, parent);
    return bind(parent);
  }

  @NonNull
  public static WebrtcViewAnswerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.answerCallBtn;
      // PAGView comes from the libpag library. As with the other lookups, a view of another class
      // under this id makes the assignment throw ClassCastException rather than break out.
      PAGView answerCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (answerCallBtn == null) {
        break missingId;
      }

      id = R.id.btnContainer;
      LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.callerBackgroundIv;
      AppCompatImageView callerBackgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (callerBackgroundIv == null) {
        break missingId;
      }

      id = R.id.endCallBtn;
      AppCompatImageView endCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (endCallBtn == null) {
        break missingId;
      }

      id = R.id.playerView;
      ExoVideoView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tvCallState;
      TextView tvCallState = ViewBindings.findChildViewById(rootView, id);
      if (tvCallState == null) {
        break missingId;
      }

      id = R.id.tvCallerName;
      TextView tvCallerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCallerName == null) {
        break missingId;
      }

      id = R.id.tvCallerSex;
      TextView tvCallerSex = ViewBindings.findChildViewById(rootView, id);
      if (tvCallerSex == null) {
        break missingId;
      }

      id = R.id.tvCost;
      TextView tvCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCost == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed, so a returned binding never holds a null
      // view.
      return new WebrtcViewAnswerBinding(rootView, answerCallBtn, btnContainer, callerBackgroundIv,
          endCallBtn, playerView, tvCallState, tvCallerName, tvCallerSex, tvCost);
    }
    // For example, if only tvCost is absent, the eight earlier lookups pass, id holds R.id.tvCost
    // and the message ends in ":id/tvCost".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
