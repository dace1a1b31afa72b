/*
 * Supplies a list of image URLs to a pager or list. Glide options are built once in the
 * constructor from the requested scale type. onBindViewHolder maps each adapter position back to a
 * list index, so looping mode can present the list many times over. The value "avatar" shows a
 * default avatar background instead of loading a URL. Clicks report the real list index to the
 * listener.
 */
package app.selmera.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

/**
 * 轮播图适配器
 */

public class ImagesAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<String> data = new ArrayList<>();
    private RequestOptions requestOptions;
    private OnImageClickListener imageClickListener;
    private boolean loopEnabled;

    public ImagesAdapter(Context context, boolean loopEnabled, ImageView.ScaleType scaleType) {
        this(context, loopEnabled, scaleType, null);
    }

    public ImagesAdapter(Context context, boolean loopEnabled, ImageView.ScaleType scaleType, List<String> data) {
        this.context = context;

        RequestOptions requestOption = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.img_tulie);
        // CENTER_CROP also darkens the image with a translucent black filter before cropping. Any
        // scale type other than the three handled here keeps only the cache and error settings.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions = requestOption.transform(new ColorFilterTransformation(
                            Color.parseColor("#26000000")),
                    new CenterCrop());
        } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            requestOptions = requestOption.fitCenter();
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            requestOptions = requestOption.centerInside();
        } else {
            requestOptions = requestOption;
        }

        this.loopEnabled = loopEnabled;
        // A null list keeps the empty default, so the item count starts at zero.
        if (data != null) {
            this.data = data;
        }
    }

    public void setData(List<String> data, ViewPager2 viewPager2) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // Looping repeats the list 1000 times only when it has more than one item. For example, 3
        // URLs give 3000 positions, while a single URL gives 1.
        return data.size() * (loopEnabled && data.size() > 1 ? 1000 : 1);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // With 3 URLs, position 1234 binds index 1234 % 3 = 1.
        String url = data.get(position % data.size());
        if ("avatar".equals(url)) {//系统头像
            // The pending load is cleared so an earlier request for this recycled holder cannot
            // overwrite the avatar.
            Glide.with(context).clear((ImageView) holder.getView(R.id.imageIv));
            ((ImageView) holder.getView(R.id.imageIv)).setBackgroundResource(R.drawable.base_default_avatar_f7f7fc);
        } else {
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into((ImageView) holder.getView(R.id.imageIv));
        }

        holder.itemView.setOnClickListener(v -> {
            if (imageClickListener != null) {
                // The listener receives the list index, not the adapter position.
                imageClickListener.onImageClick(position % data.size());
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.base_imageview, parent, false));
    }

    public interface OnImageClickListener {
        public void onImageClick(int position);
    }
}
