/*
 * Shows a strip of square thumbnails in which a tap checks one item and unchecks the rest. The tap
 * then redraws the strip and passes the item and its layout position to the listener. Each cell
 * shows the image (or an animated GIF), a video badge with duration, a mask tied to the item's
 * isSelected flag and a highlight tied to isChecked.
 */
package app.selmera.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.selmera.album.R;
import app.selmera.base.util.TimeUtil;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.ScreenUtil2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Iterator;
import java.util.List;

public class PreviewThumbItemAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {

    private OnItemClickListener listener;
    private int thumbSize;
    private RequestOptions requestOptions;

    public PreviewThumbItemAdapter(Context context, @NonNull List<MediaBean> data) {
        super(R.layout.album_item_album_thumbnail, data);
        // The cell side is two ninths of the screen width, e.g. 240 px on a 1080 px screen, and
        // Glide decodes at twice that, 480 px.
        thumbSize = ScreenUtil2.getSystemScreenWidthWithContext(context) * 2 / 9;
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(thumbSize * 2)
                .centerCrop();
    }

    private void handleClick(MediaBean item, BaseViewHolder holder, View view) {
        selectItem(item);
        OnItemClickListener clickListener = listener;
        if (clickListener != null) {
            clickListener.onItemClick(item, holder.getLayoutPosition());
        }
    }

    public void selectItem(MediaBean mediaBean) {
        // Every item in the data is unchecked before the given one is checked, so only that item
        // stays checked; the given item need not be in the data.
        Iterator<MediaBean> it = getData().iterator();
        while (it.hasNext()) {
            it.next().isChecked = false;
        }
        mediaBean.isChecked = true;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaBean item) {
        // asGif decodes GIFs as animations rather than a still frame.
        if (item.isGif()) {
            Glide.with(mContext)
                    .asGif()
                    .load(item.getUri())
                    .apply(requestOptions)
                    .into((ImageView) holder.getView(R.id.album_thumbnail));
        } else {
            Glide.with(mContext).load(item.getUri())
                    .apply(requestOptions)
                    .into((ImageView) holder.getView(R.id.album_thumbnail));
        }
        if (item.isVideo()) {
            holder.setText(R.id.duration_tv, TimeUtil.formatMmSs(item.duration));
        }
        holder.setGone(R.id.isVideo_tv, item.isVideo());
        // The mask follows isSelected, while the highlight below follows isChecked; the two flags
        // are independent.
        holder.setGone(R.id.album_mask, !item.isSelected);
        holder.getView(R.id.wrap_rl).setSelected(item.isChecked);
        holder.itemView.setOnClickListener(view -> handleClick(item, holder, view));
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View view = mLayoutInflater.inflate(layoutResId, parent, false);
        // Replaces the inflated layout's size so every cell is a thumbSize square.
        view.setLayoutParams(new ViewGroup.LayoutParams(thumbSize, thumbSize));
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(MediaBean mediaBean, int position);
    }
}
