/*
 * Adapter for the media grid, where each entry is either a media cell, found by message id, or a
 * date header. Grid cells are sized at inflation as squares, a third of the screen width after a
 * fixed margin. Thumbnails load through Glide with shared options, and headers show the entry's
 * timestamp as formatted text.
 */
package app.selmera.message.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.lib.message.bean.message.AttachmentMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.message.R;
import app.selmera.message.mvp.model.ItemTypeEntity;
import app.selmera.message.utils.ActivityUtils;
import app.selmera.message.utils.MessageHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 图片适配器
 */
public class ChatImgGridsAdapter extends BaseMultiItemQuickAdapter<ItemTypeEntity, BaseViewHolder> {


    //时间标签
    public static final int ITEM_TYPE_TIME_TAG = 0x58;
    //图片宽度
    private final int thumbnailSize;

    private boolean isRoom;

    private RequestOptions requestOptions;

    /**
     * Worked size: on a 1080 px screen where 7 dp is 21 px, thumbnailSize is (1080 - 21) / 3 = 353
     * px. Glide then requests 403 px images and center-crops them into the square.
     */
    public ChatImgGridsAdapter(Context ctx, List<ItemTypeEntity> data, boolean isRoom) {
        super(data);

        this.isRoom = isRoom;


        // Only two view types are registered: 0 for media cells and ITEM_TYPE_TIME_TAG for
        // headers.
        addItemType(0, R.layout.message_item_chat_img_grid);
        addItemType(ITEM_TYPE_TIME_TAG, R.layout.message_item_chat_img_timestamp);


        //屏幕宽度
        int with = ScreenUtil2.getSystemScreenWidthWithContext(ctx);

        //边距
        int marginRight = ScreenUtil2.dpToPxWithContext(ctx, 7.0F);


        //缩略图宽
        thumbnailSize = (with - marginRight) / 3;

        //图片缓存设置
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(thumbnailSize + 50)
                .centerCrop();

    }

    /**
     * An itemId above -1 means a media cell. For a header, the text is set only when sortKey is
     * positive, so a header with sortKey 0 or less leaves its text view unchanged.
     */
    @Override
    protected void convert(BaseViewHolder helper, ItemTypeEntity item) {
        //加载内容
        if (item.itemId > -1) {

            //查询消息
            AttachmentMessage message = MessageHelper.getAttachmentMessage(item.itemId, isRoom);

            // A null message, or one that is neither image nor video, clears the cell and any
            // pending load into it.
            if (message instanceof ImageMessage) {
                String imagePath = ((ImageMessage) message).getThumbnailPath();
                // The stored thumbnail path goes through ensureLocalFile first. The DATA disk
                // cache strategy then caches the source data of what Glide loads.
                imagePath = MessageHelper.ensureLocalFile(imagePath);

                Glide.with(mContext).load(imagePath).apply(requestOptions).into((ImageView) helper.getView(R.id.thumbnail));
            } else if (message instanceof VideoMessage) {
                String videoPath = ((VideoMessage) message).getThumbnailPath();
                videoPath = MessageHelper.ensureLocalFile(videoPath);
                Glide.with(mContext).load(videoPath).apply(requestOptions).into((ImageView) helper.getView(R.id.thumbnail));
            } else {
                ImageView thumbnail = helper.getView(R.id.thumbnail);
                // Views are recycled, so without this clear an earlier request could still put its
                // image into this reused cell.
                Glide.with(mContext).clear(thumbnail);
                thumbnail.setImageDrawable(null);
            }
        } else {

            //时间戳
            long timestamp = item.sortKey;

            //更新时间
            if (timestamp > 0)
                helper.setText(R.id.timestamp, ActivityUtils.formatTimestamp(timestamp));

        }

    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View v = mLayoutInflater.inflate(layoutResId, parent, false);
        // Only grid cells get fixed square params; header views keep the size from their own
        // layout. Because this runs at inflation, each holder is sized once and keeps that size
        // when reused.
        if (R.layout.message_item_chat_img_grid == layoutResId) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(thumbnailSize, thumbnailSize);
            v.setLayoutParams(params);
        }
        return v;
    }
}
