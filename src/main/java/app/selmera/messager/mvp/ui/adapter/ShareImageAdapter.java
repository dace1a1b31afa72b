/*
 * Fills square cells of a fixed pixel size for a draggable list of MediaBean items. Each cell
 * loads its image with Glide using the shared request options, shows a flag for video mime types,
 * and shows a time label only when the duration is positive.
 */
package app.selmera.messager.mvp.ui.adapter;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.selmera.base.util.TimeUtil;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.messager.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.IOException;
import java.util.List;

public class ShareImageAdapter extends BaseItemDraggableAdapter<MediaBean, BaseViewHolder> {

  private RequestOptions requestOptions;
  /**
   * Width and height in pixels given to every inflated cell.
   */
  private int itemSize;

  public ShareImageAdapter(int itemSize, List<MediaBean> data, RequestOptions requestOptions) {
    super(R.layout.item_share_img, data);
    this.itemSize = itemSize;
    this.requestOptions = requestOptions;
  }

  /**
   * Reads the duration metadata of the file at path. Any runtime error yields -1, including a
   * missing duration, where parseLong receives null. The retriever is released in every case.
   */
  private long getVideoDuration(String path) throws IOException {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      return Long.parseLong(duration);
    } catch (RuntimeException e) {
      e.printStackTrace();
      return -1;
    } finally {
      retriever.release();
    }
  }

  @Override
  protected void convert(BaseViewHolder helper, MediaBean item) {
    // A non-empty thumbnail path is loaded in preference to the item's own uri.
    if (!TextUtils.isEmpty(item.thumbnailPath)) {
      Glide.with(mContext).load(item.thumbnailPath).apply(requestOptions).into((ImageView)helper.getView(R.id.image_iv));
    } else {
      Glide.with(mContext).load(item.getUri()).apply(requestOptions).into((ImageView)helper.getView(R.id.image_iv));
    }

    // mimeType must not be null here, since startsWith is called on it.
    helper.setGone(R.id.flag_iv, item.mimeType.startsWith("video"));
    if (item.mimeType.startsWith("video")) {
      helper.setText(R.id.time_tv, TimeUtil.formatMmSs(item.duration));
    }
    // The label becomes INVISIBLE rather than GONE, so its space stays reserved. A duration of 0
    // or less hides it even for a video.
    helper.setVisible(R.id.time_tv, item.duration > 0);
  }

  @Override
  protected View getItemView(int layoutResId, ViewGroup parent) {
    // Inflated without attaching, then given exact LayoutParams, so the size declared in the
    // layout is overridden. For example, itemSize 240 gives a 240×240 px cell.
    View inflate = mLayoutInflater.inflate(layoutResId, parent, false);
    inflate.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
    return inflate;
  }
}
