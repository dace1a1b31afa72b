/*
 * Binds the recommend-call layout, whose only required child is the answer view, under a
 * FrameLayout root. inflate creates the layout and calls bind, and bind throws a
 * NullPointerException naming the ID if the answer view is absent.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;
import app.selmera.webrtc.widget.AnswerView;

public final class ContactActivityRecommendCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AnswerView answerView;

  private ContactActivityRecommendCallBinding(@NonNull FrameLayout rootView,
      @NonNull AnswerView answerView) {
    this.rootView = rootView;
    this.answerView = answerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactActivityRecommendCallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactActivityRecommendCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_activity_recommend_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactActivityRecommendCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.answerView;
      AnswerView answerView = (AnswerView) ViewBindings.findChildViewById(rootView, id);
      if (answerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a FrameLayout; it runs
      // only after the answer view was found.
      return new ContactActivityRecommendCallBinding((FrameLayout) rootView, answerView);
    }
    // Reached only by the break above, with id still set to the answer view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
