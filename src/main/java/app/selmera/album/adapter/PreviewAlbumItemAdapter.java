/*
 * Pages through a fixed list of media items. Each page is a MediaPreview, built when the pager
 * asks for it and removed when the pager discards it. A play request from a page opens
 * VideoPlayerActivity with the item's URI, unless a call runs in mini mode, in which case only a
 * toast is shown.
 */
package app.selmera.album.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.selmera.album.R;
import app.selmera.album.ui.VideoPlayerActivity;
import app.selmera.album.view.MediaPreview;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.CallState;

import java.util.ArrayList;

public class PreviewAlbumItemAdapter extends PagerAdapter {

    private ArrayList<MediaBean> items;
    private boolean mode;
    private Context context;

    public PreviewAlbumItemAdapter(Context context, ArrayList<MediaBean> items, boolean viewOriginal) {
        this.items = items;
        this.mode = viewOriginal;
        this.context = context;
    }

    private void playVideo(Uri videoUri, View view) {
        // The shared call-state flag blocks playback while a call window is active, and the toast
        // tells the user why nothing opens.
        if (CallState.isMiniModeWorking) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working);
            return;
        }
        ActivityOptionsCompat customOptions = ActivityOptionsCompat.makeCustomAnimation(this.context, R.anim.album_enter_video, R.anim.album_exit_video);
        // The URI is passed under the "uri" extra; the enter and exit animations travel in the
        // options bundle.
        ContextCompat.startActivity(this.context, new Intent(this.context, VideoPlayerActivity.class).putExtra("uri", videoUri), customOptions.toBundle());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MediaPreview previewView = new MediaPreview(this.context);
        previewView.setBackgroundColor(0);
        previewView.setOnVideoPlayListener((uri, view) -> playVideo(uri, view));
        previewView.setParam(items.get(position));
        container.addView(previewView);
        return previewView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
        // keeping existing ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key.
        return view == obj;
    }
}
