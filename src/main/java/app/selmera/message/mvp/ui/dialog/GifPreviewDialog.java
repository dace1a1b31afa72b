/*
 * Shows a full-screen dialog that redraws a chat GIF at the screen spot given by viewAttr, with a
 * tip line under it, and closes on any tap. onCreate places the image between topLimit and
 * bottomLimit, aligns the tip toward the wider side, then loads either the image message or the
 * emoji message and sizes the window to the screen. An existing local file is loaded as an
 * animated GIF; otherwise a static picture is shown instead.
 */
package app.selmera.message.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.message.R;
import app.selmera.message.bean.GifViewAttr;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GifPreviewDialog extends Dialog {

    private Context context;
    private GifViewAttr viewAttr;
    private ImageView imageView;

    private int topLimit;
    private int margin;
    private int bottomLimit;

    private RequestOptions imageOptions;
    private RequestOptions gifOptions;

    public GifPreviewDialog(Context context, GifViewAttr viewAttr, int topLimit, int bottomLimit) {
        super(context, R.style.Base_Dialog_Common);
        this.context = context;
        this.viewAttr = viewAttr;
        this.topLimit = topLimit;
        this.bottomLimit = bottomLimit;
        // margin is 16dp in pixels, used as the gap kept above bottomLimit.
        margin = ScreenUtil2.dpToPxWithContext(context, 16);
        this.setCancelable(true);
        // Both requests decode at 200px; the animated GIF loads at low priority, the static
        // fallback at normal priority without a fade.
        gifOptions = new RequestOptions().priority(Priority.LOW).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).override(200);
        imageOptions = new RequestOptions().priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).override(200).dontAnimate();
    }

    private void dismissOnClick(View view) {
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        imageView = new ImageView(context);
        imageView.setId(R.id.image_iv);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewAttr.getWidth(), viewAttr.getHeight());
        lp.leftMargin = viewAttr.getPoint().x;
        // The y of viewAttr is shifted up by the status bar height, so the image is placed
        // relative to the area below the status bar.
        int topMargin = viewAttr.getPoint().y - ScreenUtil2.getStatusBarHeightWithContext(context);
        // This is really the image's bottom edge. Only one clamp runs: a bottom edge past
        // bottomLimit lifts the image to end margin above it, e.g. height 300, top 1500, limit
        // 1700, margin 48 gives top 1352; otherwise a top above topLimit is pinned to topLimit.
        int bottomMargin = viewAttr.getHeight() + topMargin;

        // 保持图片在上下边界之内
        if (bottomMargin > bottomLimit) {
            topMargin = bottomLimit - viewAttr.getHeight() - margin;
        } else if (topMargin < topLimit) {
            topMargin = topLimit;
        }
        lp.topMargin = topMargin;

        relativeLayout.addView(imageView, lp);

        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.base_main_white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLp.addRule(RelativeLayout.BELOW, imageView.getId());
        int leftMargin = viewAttr.getPoint().x;
        // The tip grows toward the side with more room: when more space lies left of the image, it
        // is right-aligned with it.
        int rightMargin = ScreenUtil2.getSystemScreenWidthWithContext(context) - viewAttr.getPoint().x - viewAttr.getWidth();
        if (leftMargin > rightMargin) {
            relativeLp.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
        } else {
            relativeLp.addRule(RelativeLayout.ALIGN_LEFT, imageView.getId());
        }
        relativeLayout.addView(textView, relativeLp);
        textView.setText(context.getString(R.string.message_gif_tip));


        // An image message wins when present; otherwise the emoji message is used, so one of the
        // two must be set.
        if (viewAttr.getMessage() != null) {
            loadImageMessage(viewAttr.getMessage());
        } else {
            loadEmoji(viewAttr.getEmojiMessage());
        }

        setContentView(relativeLayout);
        relativeLayout.setOnClickListener(this::dismissOnClick);

        // Content is already set, so when no window exists only the full-screen sizing and
        // top-start gravity are skipped.
        Window window = this.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.START);
        params.width = ScreenUtil2.getSystemScreenWidthWithContext(context);
        params.height = ScreenUtil2.getSystemScreenHeightWithContext(context);

        window.setAttributes(params);
    }

    private void loadEmoji(EmojiMessage emojiMessage) {
        String mMediaPath = emojiMessage.getPath();
        // A missing or empty local path falls back to the emoji's image path as a static picture.
        if (TextUtils.isEmpty(mMediaPath) || !new File(mMediaPath).exists()) {
            Glide.with(context).load(emojiMessage.getImagePath()).apply(imageOptions).into(imageView);
        } else {
            Glide.with(context).asGif().load(mMediaPath).apply(gifOptions).into(imageView);
        }
    }

    private void loadImageMessage(ImageMessage imageMessage) {
        String mMediaPath = imageMessage.getPath();
        if (TextUtils.isEmpty(mMediaPath) || !new File(mMediaPath).exists()) {
            Glide.with(context).load(imageMessage.getThumbnailPath()).apply(imageOptions).into(imageView);
        } else {
            Glide.with(context).asGif().load(mMediaPath).apply(gifOptions).into(imageView);
        }
    }

}
