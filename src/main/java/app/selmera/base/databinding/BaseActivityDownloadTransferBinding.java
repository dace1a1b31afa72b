/*
 * Binds the base_activity_download_transfer layout: a LinearLayout root with four TextViews for a
 * click-to-download label, file name, file size and format. inflate creates the tree and passes it
 * to bind, which resolves the four views by ID in order and throws on the first missing one, so a
 * returned binding always has every field set. No custom view classes are involved; every child is
 * a platform TextView.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseActivityDownloadTransferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clickToDownloadText;

  @NonNull
  public final TextView fileNameText;

  @NonNull
  public final TextView fileSizeText;

  @NonNull
  public final TextView formatText;

  private BaseActivityDownloadTransferBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clickToDownloadText, @NonNull TextView fileNameText,
      @NonNull TextView fileSizeText, @NonNull TextView formatText) {
    this.rootView = rootView;
    this.clickToDownloadText = clickToDownloadText;
    this.fileNameText = fileNameText;
    this.fileSizeText = fileSizeText;
    this.formatText = formatText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityDownloadTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityDownloadTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false means the call returns the layout root, not the parent, so bind gets
    // the view it expects. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.base_activity_download_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityDownloadTransferBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Each ID ends in _tv and maps to a field ending in Text; for example, click_to_download_tv
      // maps to clickToDownloadText.
      id = R.id.click_to_download_tv;
      TextView clickToDownloadText = ViewBindings.findChildViewById(rootView, id);
      if (clickToDownloadText == null) {
        break missingId;
      }

      id = R.id.file_name_tv;
      TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      id = R.id.file_size_tv;
      TextView fileSizeText = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeText == null) {
        break missingId;
      }

      id = R.id.format_tv;
      TextView formatText = ViewBindings.findChildViewById(rootView, id);
      if (formatText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root cast needs the layout's top element
      // to be a LinearLayout.
      return new BaseActivityDownloadTransferBinding((LinearLayout) rootView, clickToDownloadText,
          fileNameText, fileSizeText, formatText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
