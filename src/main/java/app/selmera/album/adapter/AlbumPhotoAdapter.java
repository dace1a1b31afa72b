/*
 * Fills a three-column grid cell with a thumbnail, video badge and duration. Unless selectionMode
 * is on, the cell also shows a selection marker and the item's 1-based place in the selected list.
 */
package app.selmera.album.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.selmera.album.R;
import app.selmera.base.util.TimeUtil;
import app.selmera.comp.base.bean.MediaBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class AlbumPhotoAdapter extends BasePhotoAdapter {

    private boolean selectionMode;

    public AlbumPhotoAdapter(Context context, int mode) {
        super(context, mode);
    }


    @Override
    protected void bindMediaItem(BaseViewHolder holder, MediaBean item, boolean itemIsVideo) {
        loadThumbnail(item, (ImageView) holder.getView(R.id.album_thumbnail));
        holder.setGone(R.id.isVideo_tv, itemIsVideo);
        holder.setText(R.id.duration_tv, TimeUtil.formatMmSs(item.duration));
        boolean containsItem = containsItem(item);
        // When selectionMode is true, the marker and the index label are hidden and their state
        // below is left untouched.
        holder.getView(R.id.select_iv).setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        holder.getView(R.id.index_tv).setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        if (!selectionMode) {
            holder.getView(R.id.select_iv).setSelected(containsItem);
            holder.setGone(R.id.album_mask, containsItem);
            int index = indexOfItem(item);
            // indexOfItem is 0-based, so the first selected item shows "1"; -1 gives an empty
            // label.
            String indexName = index > -1 ? String.valueOf(index + 1) : "";
            holder.setText(R.id.index_tv, indexName);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.album_item_album_grid;
    }

    public void setSelectionMode(boolean mode) {
        this.selectionMode = mode;
    }

    @Override
    protected int getSpanCount() {
        // Read by the base constructor to size cells, before this subclass's fields are set.
        return 3;
    }

}
