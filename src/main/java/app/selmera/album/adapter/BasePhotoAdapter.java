/*
 * Cursor-backed media grid that keeps an ordered list of selected items and an integer mode that
 * the selection methods update. convert hands each cell to the subclass's bindMediaItem and routes
 * taps to onItemClick. That handler lets the listener veto a new selection, toggles the item,
 * notifies the listener and redraws every cell. Adding through addItemsAndUpdateMode or setItems
 * sets mode 2 for an image or 3 for a video, and emptying the list drops a nonzero mode to 1.
 * Cells are squares sized from the screen width and the span count.
 */
package app.selmera.album.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.album.view.BrokenImageDrawable;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.widget.CursorKtlAdapter;
import app.selmera.lib.base.util.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BasePhotoAdapter extends CursorKtlAdapter<MediaBean, BaseViewHolder> {

    private int mode;
    /**
     * Selected items in selection order, and the source of each cell's index label. getItems
     * returns this same list, not a copy.
     */
    private List<MediaBean> mediaList = new ArrayList<>();
    protected RequestOptions requestOptions;
    private int itemSize;
    private Size thumbnailSize;
    private BrokenImageDrawable placeholder;
    private BasePhotoAdapter.OnSelectListener listener;

    private BasePhotoAdapter(Context context) {
        // Screen width minus (span*2+1) dp of gaps, split evenly. With 3 spans on a 1080 px screen
        // at density 3: 7 dp = 21 px, and (1080 - 21) / 3 = 353 px.
        itemSize = (ScreenUtil2.getSystemScreenWidthWithContext(context) - ScreenUtil2.dpToPxWithContext(context, getSpanCount() * 2 + 1)) / getSpanCount();
        thumbnailSize = new Size(itemSize, itemSize);
        placeholder = new BrokenImageDrawable(context, itemSize, itemSize);
    }

    private void onItemClick(MediaBean mediaBean, boolean isVideo, View view) {
        boolean containsItem = containsItem(mediaBean);
        // Only new selections can be vetoed; deselecting is never blocked.
        if (!containsItem) {
            BasePhotoAdapter.OnSelectListener onSelectListener = listener;
            if (onSelectListener != null && onSelectListener.onBeforeSelect(mediaBean, isVideo, mode)) {
                return;
            }
        }
        if (containsItem) {
            removeItem(mediaBean);
        } else if (mode == 0) {
            addItems(new ArrayList<>(Collections.singleton(mediaBean)));
        } else {
            addItemsAndUpdateMode(new ArrayList<>(Collections.singleton(mediaBean)));
        }
        BasePhotoAdapter.OnSelectListener onSelectListener2 = listener;
        if (onSelectListener2 != null) {
            onSelectListener2.onSelectionChanged();
        }
        // All cells are redrawn because removing an item shifts the index labels of those after
        // it.
        notifyDataSetChanged();
    }

    /**
     * 请在合适的地方手动添加已选中item
     * 避免每次点击有相同项
     */
    public void addItems(List<MediaBean> list) {
        // Already-selected items are removed from the caller's own list, so it must be mutable.
        if (list.isEmpty()) {
            return;
        }
        Iterator<MediaBean> it = list.iterator();
        while (it.hasNext()) {
            MediaBean item = it.next();
            if (containsItem(item)) {
                it.remove();
            }
        }
        this.mediaList.addAll(list);
    }

    public void addItemsAndUpdateMode(ArrayList<MediaBean> arrayList) {
        if (arrayList.isEmpty()) {
            return;
        }
        // Only the first item's MIME type decides: a "video" prefix gives 3, anything else 2.
        MediaBean mediaBean = arrayList.get(0);
        if (mediaBean.mimeType.startsWith("video")) {
            mode = 3;
        } else {
            mode = 2;
        }
        Iterator<MediaBean> it = arrayList.iterator();
        while (it.hasNext()) {
            MediaBean item = it.next();
            if (containsItem(item)) {
                it.remove();
            }
        }
        this.mediaList.addAll(arrayList);
    }

    public void setSingleItem(MediaBean singleMedia) {
        mode = 3;
        // A new list replaces the old one, so a list taken earlier from getItems keeps its items.
        this.mediaList = new ArrayList<>(Collections.singleton(singleMedia));
    }

    public void clearItems() {
        this.mediaList.clear();
        if (this.mode >= 1) {
            this.mode = 1;
        }
    }

    @Override
    public MediaBean getItemFromCursor(@NotNull Cursor cursor) {
        return MediaBean.valueOf(cursor);
    }

    public List<MediaBean> getItems() {
        return mediaList;
    }

    public int indexOfItem(MediaBean mediaBean) {
        // Matching uses MediaBean.equals; returns the first match, or -1 when the list is empty or
        // has no match.
        if (this.mediaList != null && !this.mediaList.isEmpty()) {
            for (int i = 0; i < this.mediaList.size(); i++) {
                if (this.mediaList.get(i).equals(mediaBean)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public boolean containsItem(MediaBean mediaBean) {
        if (this.mediaList == null || this.mediaList.isEmpty()) {
            return false;
        }
        for (MediaBean mediaBean2 : this.mediaList) {
            if (mediaBean2.equals(mediaBean)) {
                return true;
            }
        }
        return false;
    }

    protected void loadThumbnail(MediaBean item, ImageView imageView) {
        // Any exception from the system service falls through to Glide, which uses the
        // broken-image placeholder on error.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                Bitmap loadedBitmap = context.getApplicationContext().getContentResolver().loadThumbnail(item.getUri(), thumbnailSize, null);
                imageView.setImageBitmap(loadedBitmap);
                return;
            } catch (Exception ignored) {
            }
        }
        // Fall back to Glide when the system thumbnail is unavailable
        LogUtils.logDebug("加载缩略图失败");
        Glide.with(context)
                .load(item.getUri())
                .error(placeholder)
                .override(this.itemSize)
                .centerCrop()
                .into(imageView);
    }

    @SuppressLint({"CheckResult"})
    @Override
    public void convert(@NotNull BaseViewHolder holder, MediaBean mediaBean) {
        // The "video" MIME prefix marks videos, so mimeType must be non-null.
        boolean isVideo = mediaBean.mimeType.startsWith("video");
        bindMediaItem(holder, mediaBean, isVideo);
        holder.itemView.setOnClickListener(view -> onItemClick(mediaBean, isVideo, view));
    }

    @NotNull
    @Override
    public BaseViewHolder createViewHolder(@NotNull View view, int i) {
        view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        return new BaseViewHolder(view);
    }

    public void removeItem(MediaBean mediaBean) {
        List<MediaBean> list = this.mediaList;
        if (list == null || list.isEmpty()) {
            if (this.mode > 0) {
                this.mode = 1;
                return;
            }
            return;
        }
        Iterator<MediaBean> it = this.mediaList.iterator();
        while (true) {
            if (it.hasNext()) {
                if (it.next().equals(mediaBean)) {
                    it.remove();
                    break;
                }
            } else {
                break;
            }
        }
        if (this.mediaList.size() == 0 && this.mode > 0) {
            this.mode = 1;
        }
    }

    public void setItems(List<MediaBean> list) {
        if (this.mediaList == null) {
            this.mediaList = new ArrayList<>();
        }
        // The caller's list is copied, so later changes to it do not affect the selection.
        this.mediaList = new ArrayList<>(list);
        if (!list.isEmpty()) {
            if (this.mode >= 1) {
                // In modes 1 and up, a single video gives 3 and any other non-empty list gives 2;
                // mode 0 is kept.
                if (list.size() == 1 && list.get(0).mimeType.startsWith("video")) {
                    this.mode = 3;
                    return;
                } else {
                    this.mode = 2;
                    return;
                }
            }
            return;
        }
        int i = this.mode;
        // An empty list drops modes 2 and 3 to 1; modes 0 and 1 stay as they are.
        if (i > 1) {
            this.mode = 1;
        }
    }

    public void setListener(BasePhotoAdapter.OnSelectListener onSelectListener) {
        this.listener = onSelectListener;
    }

    public BasePhotoAdapter(Context context, int mode) {
        this(context);
        this.mode = mode;
    }


    protected abstract void bindMediaItem(BaseViewHolder holder, MediaBean item, boolean itemIsVideo);

    protected abstract int getSpanCount();

    public interface OnSelectListener {
        /**
         * Returning true blocks the selection; it is asked only for items not yet selected.
         */
        boolean onBeforeSelect(MediaBean item, boolean itemIsVideo, int mode);

        void onSelectionChanged();
    }
}
