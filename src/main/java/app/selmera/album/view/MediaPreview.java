/*
 * Shows one image or video item at full size. initView inflates the layout, binds the views and
 * builds one set of Glide options sized to the screen, which setParam reuses for every item it
 * loads. setParam loads GIFs as animations and everything else as still images, and shows the play
 * button only for videos. A click on that button passes the item's URI and the image view to the
 * registered listener, which needs setParam to have stored the media first.
 */
package app.selmera.album.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.album.R;
import app.selmera.album.R2;
import app.selmera.base.view.PhotoView;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.ScreenUtil2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片/视频预览
 */
public class MediaPreview extends FrameLayout {

    @BindView(R2.id.image_iv)
    PhotoView imageIv;
    @BindView(R2.id.video_play_ib)
    ImageButton videoPlayIb;

    private RequestOptions requestOptions;
    private MediaBean media;
    private OnVideoPlayListener videoPlayListener;

    public MediaPreview(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MediaPreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaPreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.album_item_meida_preview, this);
        ButterKnife.bind(this);

        // Forces the image view to fill its parent, whatever size the inflated layout gave it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageIv.setLayoutParams(layoutParams);
        // RESOURCE caches only the decoded, resized result, and override limits decoding to the
        // screen's width and height, so large originals are downsampled before fitCenter scales
        // them.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(ScreenUtil2.getSystemScreenWidthWithContext(context), ScreenUtil2.getSystemScreenHeightWithContext(context))
                .fitCenter();
    }

    /**
     * 完整图
     */
    public void setFitCenterScaleType() {
        imageIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @OnClick(R2.id.video_play_ib)
    public void onViewClicked() {
        // Both conditions must hold: a listener is set and the MIME type starts with "video".
        // media is read without a null check, so setParam must have run before the button can be
        // clicked.
        if (videoPlayListener != null && media.mimeType.startsWith("video")) {
            videoPlayListener.onVideoPlay(media.getUri(), imageIv);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The inner root view inside this frame gets the same colour, so it does not hide the
        // frame's own background with a different one.
        findViewById(R.id.album_item_preview_root_rl).setBackgroundColor(color);
    }

    public void setOnVideoPlayListener(OnVideoPlayListener onVideoPlayListener) {
        this.videoPlayListener = onVideoPlayListener;
    }

    public void setParam(MediaBean media) {
        this.media = media;

        // GIFs are requested through asGif so Glide returns an animated drawable. Each branch
        // first calls the matching PhotoView prepare method.
        if (media.isGif()) {
            imageIv.prepareForGif();
            Glide.with(MediaPreview.this)
                    .asGif()
                    .load(media.getUri())
                    .apply(requestOptions)
                    .into(imageIv);
        } else {
            imageIv.prepareForStillImage();
            Glide.with(MediaPreview.this)
                    .load(media.getUri())
                    .apply(requestOptions)
                    .into(imageIv);
        }
        // Visibility is set in both branches, so a preview that earlier showed a video hides the
        // button when given an image.
        if (media.isVideo())
            videoPlayIb.setVisibility(View.VISIBLE);
        else
            videoPlayIb.setVisibility(View.GONE);
    }

    /**
     * clickView is the image view, not the play button that received the click.
     */
    public interface OnVideoPlayListener {
        void onVideoPlay(Uri uri, View clickView);
    }


}
