/*
 * Holds typed references to the views of a bottom dialog layout with a ConstraintLayout root: two
 * text views, a RecyclerView, a LinearLayout and three plain views. The inflate methods create
 * that layout and hand its root to bind. bind looks up each child in a fixed order and returns the
 * holder, or throws for the first child it cannot find.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseDialogBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final View gradientView;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final View splitLine;

  @NonNull
  public final View titleSplit;

  @NonNull
  public final TextView titleText;

  private BaseDialogBottomBinding(@NonNull ConstraintLayout root, @NonNull TextView cancelButton,
      @NonNull View gradientView, @NonNull RecyclerView recyclerList,
      @NonNull LinearLayout parentLayout, @NonNull View splitLine, @NonNull View titleSplit,
      @NonNull TextView titleText) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.gradientView = gradientView;
    this.recyclerList = recyclerList;
    this.parentLayout = parentLayout;
    this.splitLine = splitLine;
    this.titleSplit = titleSplit;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BaseDialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the result has no container layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false keeps inflate from attaching on its own, so root is the layout root and
    // not the parent. Attaching is then done by hand, and a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.base_dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogBottomBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before every lookup, the code after this labeled block always sees the id
    // of the lookup that broke out.
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.gradientView;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.listRv;
      // If listRv exists but is not a RecyclerView, the cast made on assignment throws
      // ClassCastException rather than the missing-view error.
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.parentWrap;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.splitLine;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.titleSplit;
      View titleSplit = ViewBindings.findChildViewById(rootView, id);
      if (titleSplit == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is cast only after all seven lookups succeed, so a missing child is reported
      // before a root of the wrong type would throw ClassCastException.
      return new BaseDialogBottomBinding((ConstraintLayout) rootView, cancelButton, gradientView,
          recyclerList, parentLayout, splitLine, titleSplit, titleText);
    }
    // getResourceName gives a readable name such as package:id/titleTv for the message instead of
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
