package app.selmera.gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.gift.R;

/**
 * Typed references to the game menu list and its empty label in gift_dialog_frag_game.
 */
public final class GiftDialogFragGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView labNoGame;

  @NonNull
  public final RecyclerView rv;

  private GiftDialogFragGameBinding(@NonNull FrameLayout rootView, @NonNull TextView labNoGame, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.labNoGame = labNoGame;
    this.rv = rv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftDialogFragGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftDialogFragGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_dialog_frag_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftDialogFragGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.labNoGame;
      TextView labNoGame = ViewBindings.findChildViewById(rootView, id);
      if (labNoGame == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new GiftDialogFragGameBinding((FrameLayout) rootView, labNoGame, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
