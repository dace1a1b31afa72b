/*
 * Tracks the single list-item video that is playing and decides when it must stop. startVideo
 * stops whatever video was recorded before, starts the new one and records it through a soft
 * reference, so the manager itself does not keep the view from being collected. handleOutOfView
 * tests the recorded view against one of three visibility modes. When the test fails, it either
 * stops and forgets the video or only pauses it.
 */
package app.selmera.media.video.manager;

import android.graphics.Rect;
import android.view.View;

import app.selmera.media.video.view.ItemVideoView;

import java.lang.ref.SoftReference;

public class ItemVideoControlManager {
    private static final String TAG = "ItemVideoControlManager";
    public static final int MODE_VERTICAL_CENTER = 0;// 垂直中间
    public static final int MODE_CENTER = 1;// 完全中间
    public static final int MODE_VISIBLE_ANY = 2;// 可见即可

    public static final int ACTION_RELEASE = 0;
    public static final int ACTION_PAUSE = 1;

    /**
     * An empty or cleared reference means there is no current video, so every reader checks get()
     * for null.
     */
    private SoftReference<ItemVideoView> videoView;

    private volatile static ItemVideoControlManager instance;

    private ItemVideoControlManager() {
    }

    public static ItemVideoControlManager getInstance() {
        if (instance == null) {
            synchronized (ItemVideoControlManager.class) {
                if (instance == null) {
                    instance = new ItemVideoControlManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断该视频是否在屏幕中
     */
    public boolean handleOutOfView(int mode, int action) {
        // Returns true whenever the recorded view fails the visibility test, even if action
        // matches neither constant.
        if (videoView != null && videoView.get() != null) {
            ItemVideoView itemVideoView = videoView.get();
            itemVideoView.clearFocus();
            if (!isInVisibleArea(itemVideoView, mode)) {
                switch (action) {
                    case ACTION_RELEASE:
                        itemVideoView.stopVideo();
                        videoView.clear();
                        break;
                    case ACTION_PAUSE:
                        itemVideoView.pauseVideo();
                        break;
                }
                return true;
            }
        }
        return false;
    }

    public boolean isInVisibleArea(View view, int mode) {
        if (view == null) {
            return false;
        }
        // getLocalVisibleRect fills in the visible part in the view's own coordinates, so
        // comparing it with the view's size shows how much is on screen. Vertical-centre example:
        // height 400 with a visible top of 150 and bottom of 400 gives 150 <= 200 and 400 > 200,
        // so the view counts as visible; a top of 250 fails.
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        int height = view.getHeight();
        int width = view.getWidth();
        switch (mode) {
            case MODE_VERTICAL_CENTER:
            // Unknown modes fall back to the vertical-centre test.
            default:
                return rect.top <= height / 2 && rect.bottom > height / 2;
            case MODE_CENTER:
                return rect.left <= width / 2 && rect.right > width / 2 && rect.top <= height / 2 && rect.bottom > height / 2;
            case MODE_VISIBLE_ANY:
                return rect.top <= height && rect.bottom > 0;
        }
    }

    public void setCurrentVideo(ItemVideoView ItemVideoView) {
        if (this.videoView != null) {
            this.videoView.clear();
            this.videoView = null;
        }
        // A null argument leaves a reference whose get() is null, which reads as no current video.
        videoView = new SoftReference<>(ItemVideoView);
    }

    public void startVideo(ItemVideoView itemVideoView) {
        // Stopping first releases the old item before the new one starts, and recording last makes
        // the new item current.
        stopOtherVideos(itemVideoView);
        itemVideoView.playVideo();
        setCurrentVideo(itemVideoView);
    }

    public void stopOtherVideos(ItemVideoView itemVideoView) {
        stopVideoExcept(itemVideoView, false);
    }

    public void stopVideoExcept(ItemVideoView itemVideoView, boolean isRecycle) {
        if (videoView == null || videoView.get() == null) {
            return;
        }
        ItemVideoView oldItemVideoView = videoView.get();
        // Passing null stops the current video unconditionally; passing the current view leaves it
        // playing.
        if (itemVideoView == null || itemVideoView != oldItemVideoView) {
            oldItemVideoView.stopVideo();
            videoView.clear();
        }
    }
}
