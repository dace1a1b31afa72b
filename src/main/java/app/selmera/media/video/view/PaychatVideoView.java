/*
 * Item video cell bound to an IntroduceVideo. It caches streams in the call_show module's proxy,
 * enlarges the play icon to 70 dp and shows the video's image as the cover. setVideo only stores
 * the URI and hooks the play icon to the OnPlayClickListener. Playback starts when a caller calls
 * playVideo.
 */
package app.selmera.media.video.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.bean.IntroduceVideo;
import app.selmera.media.R;
import app.selmera.media.video.manager.VideoCacheManager;

public class PaychatVideoView extends ItemVideoView {
    private static final String TAG2 = "ItemCallShowView";

    public PaychatVideoView(Context context) {
        super(context);
    }

    public PaychatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaychatVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onPlayIconClick(View view) {
        if (this.playClickListener != null) {
            playClickListener.onPlayClick(this);
        }
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        bottomImage.setBackgroundColor(ResourceUtil.getColor2(R.color.base_main_black));
        // Binding to this module makes VideoCacheManager build its shared proxy on the call_show
        // directory, or switch the existing one to it.
        videoView.setSubordinateModule(VideoCacheManager.MODULE_CALL_SHOW);
        ViewGroup.LayoutParams layoutParams = playIcon.getLayoutParams();
        // 70 dp is converted to pixels for this screen's density, for both width and height.
        layoutParams.width = ScreenUtil2.dpToPxWithContext(getContext(), 70.0F);
        layoutParams.height = ScreenUtil2.dpToPxWithContext(getContext(), 70.0F);
        playIcon.setLayoutParams(layoutParams);
    }

    @Override
    protected void applyScaleType(int w, int h) {
        videoView.setScaleType(5);
    }

    public void setVideo(IntroduceVideo video) {
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        AvatarImageLoader.loadCenterCropImage(getContext(), video.getImage(), R.drawable.base_user_background, coverImage);
        // Clicks go to the listener set by setOnPlayClickListener; nothing happens when none is
        // set.
        playIcon.setOnClickListener(v -> {
            onPlayIconClick(v);
        });
        videoUri = Uri.parse(video.getUrl());
    }
}
