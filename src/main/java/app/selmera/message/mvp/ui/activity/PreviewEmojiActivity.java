/*
 * Shows one emoji message full-screen, looked up by the id in the intent. initData builds Glide
 * options capped at screen size, then showEmojiPreview reads the message from the profile
 * repository and sizes the image view to screen width with the emoji's aspect ratio. It shows a
 * local file when one exists; otherwise it loads the image path and, unless the message is
 * overdue, queues the attachment with method 4. EventBus events then close the screen when this
 * message is taken back, or reload it when an event for its md5 arrives.
 */
package app.selmera.message.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.SystemUiUtil;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.message.utils.MessageHelper;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewEmojiActivity extends BaseActivity {
  @BindView(R2.id.preview_iv)
  ImageView previewIv;
  @BindView(R2.id.back_iv)
  ImageView backIv;
  @BindView(R2.id.overdue_tip)
  TextView overdueTip;
  /**
   * Read from the intent in initData; used for the row lookup, the queue call and takeback
   * matching.
   */
  private long messageId;
  private boolean isRoom;

  private EmojiMessage emojiMessage;
  private RequestOptions requestOptions;
  private boolean isOverdue;

  private void loadEmojiMessage() {
    // Refreshes emojiMessage and isOverdue from the stored row; with no row, both keep their
    // previous values.
    UserMessage um = DatabaseManager.getProfileRepository().findById(messageId);
    if (um == null) return;
    isOverdue = um.getStatus() == 103;
    String json = um.getContent();
    int type = um.getType();
    // Content is parsed only for type 8 with non-empty text, so a row of another type leaves
    // emojiMessage as it was.
    if (!TextUtils.isEmpty(json) && type == 8) {
      emojiMessage = GsonUtils.fromJson(json, EmojiMessage.class);
    }
  }

  private void onBackClicked(View v) {
    finish();
  }

  private void onPreviewClicked(View v) {
    finish();
  }

  private void showEmojiPreview() {
    loadEmojiMessage();
    if (emojiMessage == null) return;
    // Runs only with positive dimensions. The height keeps the emoji's ratio at full screen width:
    // 200x100 on a 1080-wide screen gives 100 * 1080 / 200 = 540. The float factor avoids integer
    // division before the cast truncates.
    if (emojiMessage.getWidth() > 0 && emojiMessage.getHeight() > 0) {
      int width = ScreenUtil2.getSystemScreenWidthWithContext(this);
      int height = (int) (emojiMessage.getHeight() * width * 1.0f / emojiMessage.getWidth());
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
      previewIv.setLayoutParams(lp);
    }

    // Content types ending in gif get a white background and are loaded with asGif below.
    if (emojiMessage.getContentType().endsWith("gif")) {
      previewIv.setBackgroundColor(Color.WHITE);
    }
    if (!TextUtils.isEmpty(emojiMessage.getPath())) {
      File file = new File(emojiMessage.getPath());
      // An existing local file wins; returning here skips the image-path load, the overdue tip and
      // the queueing below.
      if (file.exists()) {
        if (emojiMessage.getContentType().endsWith("gif")) {
          Glide.with(this).asGif().load(file).apply(requestOptions).into(previewIv);
        } else {
          Glide.with(this).load(file).apply(requestOptions).into(previewIv);
        }
        return;
      }
    }
    if (!TextUtils.isEmpty(emojiMessage.getImagePath())) {
      // Otherwise the image path is passed through ensureLocalFile and loaded as a string.
      String str = MessageHelper.ensureLocalFile(emojiMessage.getImagePath());
      Glide.with(this).load(str).apply(requestOptions).into(previewIv);
    }
    overdueTip.setVisibility(isOverdue ? View.VISIBLE : View.GONE);
    // Only a message that is not overdue is queued, with method 4; onUpdatePath reloads only for
    // 2054 entries whose method is 4.
    if (!isOverdue) {
      MessageHelper.enqueueAttachmentSend(messageId, isRoom, emojiMessage.getUrl(), emojiMessage.getMd5(),
          emojiMessage.getContentType(), 4);
    }

  }

  @Override
  public String getPageName() {
    return PreviewEmojiActivity.class.getSimpleName();
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    SystemUiUtil.setTransparentStatusBarFull(this);
    messageId = getIntent().getLongExtra("id", -1);
    isRoom = getIntent().getBooleanExtra("isRoom", false);

    backIv.setOnClickListener(v -> onBackClicked(v));

    // Shared by every load here: the source data is kept in the disk cache and decoded at most at
    // screen size, fitted within the view.
    requestOptions = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .override(ScreenUtil2.getSystemScreenWidthWithContext(this), ScreenUtil2.getSystemScreenHeightWithContext(this))
        .fitCenter();
    // Runs after requestOptions is built, since every load applies it.
    showEmojiPreview();

    previewIv.setOnClickListener(v -> onPreviewClicked(v));
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public int getPageType() {
    return R.layout.message_activity_preview_emoji;
  }

  /**
   * No thread mode is given, so EventBus calls this on the posting thread. Event 2065 carries the
   * message id as a boxed long and closes the screen only when it matches this one.
   */
  @Subscribe
  public void onEmojiTakeBack(EventBusHelper.EventMessage msg) {
    switch (msg.key) {
      case 2065: {
        long messageId = (long) msg.obj;
        if (messageId == this.messageId) {
          ToastUtils.showRes(R.string.message_has_been_take_back);
          finish();
        }
        break;
      }
    }
  }

  /**
   * Ignores events until emojiMessage is loaded, since its md5 is read before the payload is checked.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdatePath(EventBusHelper.EventMessage msg) {
    JsonObject data;
    if (emojiMessage == null) return;
    switch (msg.key) {
      case 2054: {
        // Events with no entry for this emoji's md5 are ignored.
        data = MessageHelper.findJsonByMd5(msg.obj, emojiMessage.getMd5());
        if (data == null) return;
        int method = data.get("method").getAsInt();
        if (method == 4) {
          // After a method-4 update, the row is reread and the new path loaded as a string, with
          // the same GIF handling as showEmojiPreview; previewIv is checked because unbind may
          // have cleared it.
          loadEmojiMessage();
          if (emojiMessage != null && !TextUtils.isEmpty(emojiMessage.getPath()) && previewIv != null) {
            if (emojiMessage.getContentType().endsWith("gif")) {
              Glide.with(this).asGif().load(emojiMessage.getPath()).apply(requestOptions).into(previewIv);
            } else {
              Glide.with(this).load(emojiMessage.getPath()).apply(requestOptions).into(previewIv);
            }
          }
        }
        break;
      }
      case 2055: {
        data = MessageHelper.findJsonByMd5(msg.obj, emojiMessage.getMd5());
        if (data == null) return;
        // Any 2055 entry for this md5 rereads the row; this handler only shows the tip and never
        // hides it.
        loadEmojiMessage();
        if (isOverdue) {
          overdueTip.setVisibility(View.VISIBLE);
        }
        break;
      }
    }
  }
}
