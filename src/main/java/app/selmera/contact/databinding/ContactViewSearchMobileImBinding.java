/*
 * Binds two TextViews and an ImageButton from the R.layout.contact_view_search_mobile_im layout to
 * final fields under a LinearLayout root. inflate builds the tree and passes it to bind. bind
 * checks each child in turn and then builds the binding through the private constructor, so a
 * successful result always has every field set. If a child is absent, bind throws a
 * NullPointerException that names that child's resource id.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactViewSearchMobileImBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mobileHintTv;

  @NonNull
  public final TextView mobileTv;

  /**
   * This field is filled from the view whose id is searchBt, so the field name and the layout id
   * differ. Renaming either one means updating the lookup in bind to match.
   */
  @NonNull
  public final ImageButton searchButton;

  private ContactViewSearchMobileImBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mobileHintTv, @NonNull TextView mobileTv, @NonNull ImageButton searchButton) {
    this.rootView = rootView;
    this.mobileHintTv = mobileHintTv;
    this.mobileTv = mobileTv;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewSearchMobileImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewSearchMobileImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent only lends layout params, and
    // attaching happens through addView below.
    View root = inflater.inflate(R.layout.contact_view_search_mobile_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewSearchMobileImBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // The first failed lookup breaks out with id still holding that view's id. For example, if
    // mobileHintTv and mobileTv are found but searchBt is not, the message names searchBt.
    missingId: {
      id = R.id.mobileHintTv;
      TextView mobileHintTv = ViewBindings.findChildViewById(rootView, id);
      if (mobileHintTv == null) {
        break missingId;
      }

      id = R.id.mobileTv;
      TextView mobileTv = ViewBindings.findChildViewById(rootView, id);
      if (mobileTv == null) {
        break missingId;
      }

      id = R.id.searchBt;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ContactViewSearchMobileImBinding((LinearLayout) rootView, mobileHintTv, mobileTv,
          searchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
