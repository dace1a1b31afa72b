/*
 * Holds typed references to twelve views of a LinearLayout-rooted layout: five ViewStub
 * placeholders, a FrameLayout, a LinearLayout, two TextViews, an EditText and two Buttons. bind
 * resolves them one at a time in field order and builds the instance only after all twelve are
 * found. The first absent view stops the walk and is named in a NullPointerException. The stub
 * fields are read once at bind time and are never refreshed, so bind must run while the stubs are
 * still in the tree.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageActivityTransferMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the stub as found at bind time. After ViewStub.inflate the stub leaves its parent,
   * so this field keeps pointing at the detached stub and a second inflate on it throws; use the
   * view that inflate returns.
   */
  @NonNull
  public final ViewStub stubLink;

  @NonNull
  public final ViewStub stubMultiPicture;

  @NonNull
  public final ViewStub stubPicture;

  @NonNull
  public final ViewStub stubText;

  @NonNull
  public final ViewStub stubVideo;

  /**
   * Bound as a FrameLayout; the lookup fails with ClassCastException if the layout puts another
   * view type at this id.
   */
  @NonNull
  public final FrameLayout tansferLoading;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout tofriendAvatarLl;

  @NonNull
  public final Button tofriendCancelBt;

  /**
   * An EditText, so it takes typed input; the binding only holds the reference and reads nothing
   * from it.
   */
  @NonNull
  public final EditText tofriendMessageEt;

  @NonNull
  public final TextView tofriendNameTv;

  @NonNull
  public final Button tofriendSendBt;

  private MessageActivityTransferMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub stubLink, @NonNull ViewStub stubMultiPicture,
      @NonNull ViewStub stubPicture, @NonNull ViewStub stubText, @NonNull ViewStub stubVideo,
      @NonNull FrameLayout tansferLoading, @NonNull TextView titleTv,
      @NonNull LinearLayout tofriendAvatarLl, @NonNull Button tofriendCancelBt,
      @NonNull EditText tofriendMessageEt, @NonNull TextView tofriendNameTv,
      @NonNull Button tofriendSendBt) {
    this.rootView = rootView;
    this.stubLink = stubLink;
    this.stubMultiPicture = stubMultiPicture;
    this.stubPicture = stubPicture;
    this.stubText = stubText;
    this.stubVideo = stubVideo;
    this.tansferLoading = tansferLoading;
    this.titleTv = titleTv;
    this.tofriendAvatarLl = tofriendAvatarLl;
    this.tofriendCancelBt = tofriendCancelBt;
    this.tofriendMessageEt = tofriendMessageEt;
    this.tofriendNameTv = tofriendNameTv;
    this.tofriendSendBt = tofriendSendBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityTransferMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; the caller must add getRoot to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityTransferMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns this layout's root rather than the parent, which is what
    // bind needs to search under.
    View root = inflater.inflate(R.layout.message_activity_transfer_message, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attaching, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityTransferMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a failure at, say, tofriend_cancel_bt reports that
      // name even though nine earlier lookups succeeded.
      id = R.id.stub_link;
      ViewStub stubLink = ViewBindings.findChildViewById(rootView, id);
      if (stubLink == null) {
        break missingId;
      }

      id = R.id.stub_multi_picture;
      ViewStub stubMultiPicture = ViewBindings.findChildViewById(rootView, id);
      if (stubMultiPicture == null) {
        break missingId;
      }

      id = R.id.stub_picture;
      ViewStub stubPicture = ViewBindings.findChildViewById(rootView, id);
      if (stubPicture == null) {
        break missingId;
      }

      id = R.id.stub_text;
      ViewStub stubText = ViewBindings.findChildViewById(rootView, id);
      if (stubText == null) {
        break missingId;
      }

      id = R.id.stub_video;
      ViewStub stubVideo = ViewBindings.findChildViewById(rootView, id);
      if (stubVideo == null) {
        break missingId;
      }

      // The id name tansfer_loading must match the layout exactly; the lookup is by that resource
      // id, not by the field name.
      id = R.id.tansfer_loading;
      FrameLayout tansferLoading = ViewBindings.findChildViewById(rootView, id);
      if (tansferLoading == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tofriend_avatar_ll;
      LinearLayout tofriendAvatarLl = ViewBindings.findChildViewById(rootView, id);
      if (tofriendAvatarLl == null) {
        break missingId;
      }

      id = R.id.tofriend_cancel_bt;
      Button tofriendCancelBt = ViewBindings.findChildViewById(rootView, id);
      if (tofriendCancelBt == null) {
        break missingId;
      }

      id = R.id.tofriend_message_et;
      EditText tofriendMessageEt = ViewBindings.findChildViewById(rootView, id);
      if (tofriendMessageEt == null) {
        break missingId;
      }

      id = R.id.tofriend_name_tv;
      TextView tofriendNameTv = ViewBindings.findChildViewById(rootView, id);
      if (tofriendNameTv == null) {
        break missingId;
      }

      id = R.id.tofriend_send_bt;
      Button tofriendSendBt = ViewBindings.findChildViewById(rootView, id);
      if (tofriendSendBt == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast requires the layout's top view to
      // be a LinearLayout.
      return new MessageActivityTransferMessageBinding((LinearLayout) rootView, stubLink,
          stubMultiPicture, stubPicture, stubText, stubVideo, tansferLoading, titleTv,
          tofriendAvatarLl, tofriendCancelBt, tofriendMessageEt, tofriendNameTv, tofriendSendBt);
    }
    // getResourceName turns the failing numeric id into its full name, such as
    // package:id/stub_video, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
