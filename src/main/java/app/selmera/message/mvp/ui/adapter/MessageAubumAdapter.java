/*
 * Shows chat media as a grid of square cells under title rows, where a tap either toggles
 * selection or opens a preview page. The constructor registers a title layout for item type 144
 * and a media layout for type 153, and sizes cells to a third of the usable width. convert then
 * binds each media row with its image, duration strip, selection marks and overdue cover.
 * Selection lives in two lists, selectedIds and selectedItems, which onItemClick, setSelectMode
 * and removeSelectedItems keep in step.
 */
package app.selmera.message.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.base.util.TimeUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.message.R;
import app.selmera.message.bean.MediaAubum;
import app.selmera.message.utils.MessageHelper;
import app.selmera.router.RouterNavigation;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class MessageAubumAdapter extends BaseMultiItemQuickAdapter<MediaAubum, BaseViewHolder> {


    /**
     * One shared size object, built in the constructor and set on the image of every media cell in
     * getItemView, so all cells are the same itemWidth square.
     */
    private ConstraintLayout.LayoutParams itemLayoutParams;
    private boolean selectMode = false;
    private SelectListener selectListener;
    private boolean isOutgoing;
    private String targetId;
    private boolean hasOverTime = false;
    private List<MediaAubum> overTimeList;

    private HashMap<Long, Bitmap> thumbCache;
    /**
     * Ids and items of the current selection, added and removed together in onItemClick and
     * cleared together, in the order the user picked them.
     */
    private List<Long> selectedIds = new LinkedList<>();
    private List<MediaAubum> selectedItems = new ArrayList<>();
    private static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Drops the selected items by equality, then removes title rows that now head nothing and
     * clears the selection. For example [T1, a, T2, b] with b selected becomes [T1, a, T2], and
     * T2, now last, is dropped.
     */
    public void removeSelectedItems() {
        getData().removeAll(selectedItems);
        //去除没有图片的日期条目
        List<MediaAubum> removeDateAubum = new ArrayList<>();
        //日期条目后面紧跟日期条目或位于末尾时去除
        for (int i = 0; i < getData().size(); i++) {
            if (i + 1 < getData().size()) {
                if (getData().get(i).getItemType() == 144 && getData().get(i + 1).getItemType() == 144) {
                    removeDateAubum.add(getData().get(i));
                }
            } else {
                if (getData().get(i).getItemType() == 144) {
                    removeDateAubum.add(getData().get(i));
                }
            }

        }
        // Title rows are removed only after the scan, so the indices the loop compares never shift
        // under it.
        getData().removeAll(removeDateAubum);
        selectedIds.clear();
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so the caller sees later changes and any edit it
     * makes changes the selection.
     */
    public List<MediaAubum> getSelectedItems() {
        return selectedItems;
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    private int itemWidth;

    public MessageAubumAdapter(Context context, List<MediaAubum> data, boolean isOutgoing, String targetId) {
        super(data);
        addItemType(144, R.layout.message_media_image_item_head);
        addItemType(153, R.layout.message_media_image_item);
        this.isOutgoing = isOutgoing;
        this.targetId = targetId;
        // Cell side is the screen width minus 24dp, split in three with integer division; e.g.
        // 1080px wide at 3x density gives (1080 - 72) / 3 = 336px.
        itemWidth = (ScreenUtil2.getSystemScreenWidthWithContext(context) - ScreenUtil2.dpToPxWithContext(context, 24)) / 3;
        itemLayoutParams = new ConstraintLayout.LayoutParams(itemWidth, itemWidth);

        overTimeList = new ArrayList<>();
        thumbCache = new LinkedHashMap<>();
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View view = super.getItemView(layoutResId, parent);
        if (layoutResId == R.layout.message_media_image_item) {
            view.findViewById(R.id.message_media_item_image).setLayoutParams(itemLayoutParams);
        }
        return view;
    }


    /**
     * A time of zero or less counts as not expired; otherwise the item expires once server time is
     * more than one week past it, so exactly seven days is still fresh.
     */
    private boolean isExpired(long time) {
        if (time <= 0) return false;
        long offsetMs = ServerTimeHelper.getInstance().getServerTime() - time;
        return offsetMs > ONE_WEEK_MILLIS;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaAubum item) {
        if (item.getItemType() == 153) {
            resetHolder(helper);
            String filePath = item.getFilePath();
            boolean isLocalPathValid = MessageHelper.pathExists(filePath);
            // A local file is shown when its path exists, otherwise the thumbnail address is
            // loaded instead.
            String imageUrl = isLocalPathValid ? filePath : item.getThumbnail();

            Glide.with(mContext).load(imageUrl).into((ImageView) helper.getView(R.id.message_media_item_image));

            // Message type 4 always shows the duration strip, type 14 only when its duration is
            // above zero, and type 2 hides it; other types leave the strip as the reused view last
            // had it.
            if (item.getMessageType() == 4) {
                bindVideoDuration(helper, true, item.getVideoDuration());
            }
            if (item.getMessageType() == 14) {
                bindVideoDuration(helper, item.getVideoDuration() > 0, item.getVideoDuration());
            }

            if (item.getMessageType() == 2) {
                bindVideoDuration(helper, false, 0);
            }
            bindSelectState(helper, item, selectMode);

            // 点击监听
            bindImageClick(helper, item);
            bindOverdueTip(helper, item);
        }
        if (item.getItemType() == 144) {
            helper.setText(R.id.message_media_item_title_text, item.getTitle());
        }

    }

    private void resetHolder(BaseViewHolder helper) {
    }

    /**
     * setGone shows the view when passed true, so the overdue cover appears only for flagged
     * items; type 4 uses the overdue-video text and every other type the overdue-picture text.
     */
    private void bindOverdueTip(BaseViewHolder helper, MediaAubum item) {
        if (item.isOverTime()) {
            helper.setGone(R.id.message_media_item_overdue_bg, true);
            if (item.getMessageType() == 4) {
                helper.setText(R.id.message_media_item_overdue_tip, R.string.message_overdue_video);
            } else {
                helper.setText(R.id.message_media_item_overdue_tip, R.string.message_overdue_pic);
            }
        } else {
            helper.setGone(R.id.message_media_item_overdue_bg, false);
        }
    }

    /**
     * The tick box is visible only in select mode, and the tinted cover only over items already in
     * selectedItems, matched by equality.
     */
    private void bindSelectState(BaseViewHolder helper, MediaAubum item, boolean selectMode) {
        helper.setGone(R.id.message_media_item_select, selectMode);
        helper.getView(R.id.message_media_item_select).setSelected(selectedItems.contains(item));
        helper.setGone(R.id.message_media_item_select_bg, selectedItems.contains(item));
    }

    /**
     * The text is set even when the strip is hidden, so a reused cell never keeps an old duration.
     */
    private void bindVideoDuration(BaseViewHolder helper, boolean isShow, int duration) {
        helper.setGone(R.id.message_media_item_video_bg, isShow);
        helper.setText(R.id.message_media_item_time_text, TimeUtil.formatMmSs(duration));
    }


    @SuppressLint("CheckResult")
    private void loadThumbnail(ImageView iv, final MediaAubum item) {
        Observable.create((ObservableEmitter<String> subscribe) -> emitThumbnail(item, subscribe))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((final String path) -> this.loadImage(iv, path),
                        MessageAubumAdapter::logError);
    }

    private void loadImage(ImageView iv, String path) throws Exception {
        Glide.with(mContext).load(path).into(iv);
    }

    private static void emitThumbnail(MediaAubum item, ObservableEmitter<String> subscribe) throws Exception {
        String path = item.getThumbnail();
        subscribe.onNext(path);
    }

    private static void logError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());
    }

    private LinkedList<Long> loadMessageIds(boolean extraParam, String param1, String userId) {
        return DatabaseManager.getProfileRepository().listIdsByPeer(userId);
    }

    private void bindImageClick(BaseViewHolder helper, MediaAubum item) {
        // The index is looked up once per bind with indexOf, so the listener uses the position of
        // the first equal item as it was at bind time.
        int position = getData().indexOf(item);
        View.OnClickListener clickListener = v -> onItemClick(helper, position, v);
        helper.getView(R.id.message_media_item_image).setOnClickListener(clickListener);
    }

    /**
     * In select mode a tap toggles the cell, reading its state from the tick view set in
     * bindSelectState rather than from the lists; outside select mode it opens the preview for
     * that message.
     */
    private void onItemClick(BaseViewHolder helper, int position, View view) {
        if (selectMode) {
            //检查是否达到过选择上限
            if (!helper.getView(R.id.message_media_item_select).isSelected()) {
                // Nine items is the cap: with nine selected, tapping another unselected cell only
                // shows the limit dialog, while deselecting still works.
                if (selectedItems.size() >= 9) {
                    new CommonDialog(mContext).setSingleButton().setMessage(R.string.album_limit_nine).setPositiveButton(R.string.base_good).show();
                    return;
                }
                //选中
                helper.setGone(R.id.message_media_item_select_bg, true);
                helper.getView(R.id.message_media_item_select).setSelected(true);
                selectedIds.add(getData().get(position).getUserMessage().getId());
                selectedItems.add(getData().get(position));
            } else {
                //取消选中
                helper.setGone(R.id.message_media_item_select_bg, false);
                helper.getView(R.id.message_media_item_select).setSelected(false);
                selectedIds.remove(getData().get(position).getUserMessage().getId());
                selectedItems.remove(getData().get(position));
            }

            // The listener is optional and gets the live selectedItems list after every change.
            if (selectListener != null) {
                selectListener.onSelectionChanged(selectedItems);
            }

        } else {
            RouterNavigation.openPreviewChatMediaPage(getData().get(position).getUserMessage().getId(), isOutgoing, targetId);
        }
    }

    /**
     * Flags selected items as overtime and returns whether any was flagged in this call. An item
     * qualifies when it is more than a week old or has status 103; with isTask that alone flags
     * it, with isUpdate its local file must also be missing. Flags are only set here, never
     * cleared.
     */
    public boolean markOverTimeItems(boolean isTask, boolean isUpdate) {
        hasOverTime = false;
        overTimeList.clear();
        for (int i = 0; i < selectedItems.size(); i++) {
            int fiveDay = 0;
            long messageTime = selectedItems.get(i).getMessageTime();
            if (!isExpired(messageTime) && 103 != selectedItems.get(i).getMessageStatus()) {
                fiveDay = 0;
            } else {
                fiveDay = 1;
            }
            if ((isTask && fiveDay != 0)
                    || (isUpdate && !MessageHelper.pathExists(selectedItems.get(i).getFilePath()) && fiveDay != 0)) {
                selectedItems.get(i).setIsOverTime(true);
                hasOverTime = true;
            }
        }
        if (hasOverTime) {
            notifyDataSetChanged();
        }
        return hasOverTime;
    }

    /**
     * Leaving select mode drops the whole selection; either way every cell is rebound so tick
     * boxes appear or vanish.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selectedIds.clear();
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }


    public interface SelectListener {
        void onSelectionChanged(List<MediaAubum> selectedItems);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
