/*
 * Binds twelve view fields of the transfer screen by id. They are the title, the recipient avatar
 * row and name, five ViewStubs named for text, picture, video, multi-picture and link content, the
 * message input, the send and cancel buttons, and a loading panel. The one-argument constructor
 * searches the window's decor view. unbind nulls every field and the held activity, so a second
 * call throws.
 */
package app.selmera.message.mvp.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TransferMessageActivity_ViewBinding implements Unbinder {
  private TransferMessageActivity target;

  @UiThread
  public TransferMessageActivity_ViewBinding(TransferMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferMessageActivity_ViewBinding(TransferMessageActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.tofriendAvatarLl = Utils.findRequiredViewAsType(source, R.id.tofriend_avatar_ll, "field 'tofriendAvatarLl'", LinearLayout.class);
    target.tofriendNameTv = Utils.findRequiredViewAsType(source, R.id.tofriend_name_tv, "field 'tofriendNameTv'", TextView.class);
    // These fields hold the ViewStubs themselves. After a stub is inflated it leaves the
    // hierarchy, and the field still points at the stub, not at the inflated view.
    target.stubText = Utils.findRequiredViewAsType(source, R.id.stub_text, "field 'stubText'", ViewStub.class);
    target.stubPicture = Utils.findRequiredViewAsType(source, R.id.stub_picture, "field 'stubPicture'", ViewStub.class);
    target.stubVideo = Utils.findRequiredViewAsType(source, R.id.stub_video, "field 'stubVideo'", ViewStub.class);
    target.stubMultiPicture = Utils.findRequiredViewAsType(source, R.id.stub_multi_picture, "field 'stubMultiPicture'", ViewStub.class);
    target.stubLink = Utils.findRequiredViewAsType(source, R.id.stub_link, "field 'stubLink'", ViewStub.class);
    target.tofriendMessageEt = Utils.findRequiredViewAsType(source, R.id.tofriend_message_et, "field 'tofriendMessageEt'", EditText.class);
    // Here and for cancel and the loading panel, the field name differs from the id. The quoted
    // string names the field in the error thrown when the view is missing.
    target.send = Utils.findRequiredViewAsType(source, R.id.tofriend_send_bt, "field 'send'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.tofriend_cancel_bt, "field 'cancel'", Button.class);
    target.mLoadingPanel = Utils.findRequiredViewAsType(source, R.id.tansfer_loading, "field 'mLoadingPanel'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above instead of
    // running again.
    this.target = null;

    target.titleTv = null;
    target.tofriendAvatarLl = null;
    target.tofriendNameTv = null;
    target.stubText = null;
    target.stubPicture = null;
    target.stubVideo = null;
    target.stubMultiPicture = null;
    target.stubLink = null;
    target.tofriendMessageEt = null;
    target.send = null;
    target.cancel = null;
    target.mLoadingPanel = null;
  }
}
