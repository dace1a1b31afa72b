/*
 * Shows report pictures in square cells three across, where the literal item "add" is an
 * add-picture button and every other item is an image source loaded by Glide. Taps go to
 * OnPictureActionListener: the add cell calls onAddClick, and the delete icon on other cells calls
 * onDeleteClick. The cell size is computed once in the constructor and applied on every bind.
 */
package app.selmera.contact.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.contact.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReportPictureListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public interface OnPictureActionListener {
        void onAddClick();

        void onDeleteClick(int position);
    }

    private int imageSize;
    private OnPictureActionListener listener;

    public ReportPictureListAdapter(Context context) {
        super(R.layout.contact_item_report_picture);

        int width = ScreenUtil2.getSystemScreenWidthWithContext(context);
        int padding = ScreenUtil2.dpToPxWithContext(context, 52.0F);
        // A cell side is a third of the screen width after 52dp of padding; e.g. 1080px wide at 3x
        // density gives (1080 - 156) / 3 = 308px.
        imageSize = (width - padding) / 3;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        ImageView imageView = holder.getView(R.id.pictureIv);
        imageView.getLayoutParams().width = imageSize;
        imageView.getLayoutParams().height = imageSize;
        // Reassigning the params makes the view request a new layout with the changed size.
        imageView.setLayoutParams(imageView.getLayoutParams());
        ImageView delete = holder.getView(R.id.deleteIv);
        boolean isAdd = "add".equals(item);
        Glide.with(mContext)
                .load(isAdd ? R.drawable.icon_report_add_picture : item)
                .override(imageSize)
                .into(imageView);
        imageView.setOnClickListener(v -> {
            if (listener != null && isAdd) {
                listener.onAddClick();
            }
        });
        delete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        // The position is captured at bind time, so onDeleteClick receives the index the cell had
        // when it was last bound.
        int position = holder.getLayoutPosition();
        delete.setOnClickListener(v -> {
            if (listener != null && !isAdd) {
                listener.onDeleteClick(position);
            }
        });
    }

    public void setListener(OnPictureActionListener listener) {
        this.listener = listener;
    }
}
