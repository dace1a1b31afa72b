/*
 * Shows image and video messages in a grid grouped under month headers, with tap-to-select.
 * buildExtraItems walks the cursor once to list the month headers and to record which adapter
 * positions are headers and which map to cursor rows. Each media item loads its thumbnail path off
 * the main thread and draws it only if the row still shows the same message. Selection is a list
 * of message ids, plus a second list of the selected ids older than a week; toggleSelection,
 * deselectItem and clearSelection change both lists together.
 */
package app.selmera.message.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.selmera.base.util.ServerTimeHelper;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.widget.DoubleCursorAdapter;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.message.AttachmentMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.message.R;
import app.selmera.message.utils.MessageHelper;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageAlbumAdapter extends DoubleCursorAdapter<BaseViewHolder> {
    /**
     * 604,800,000 ms; a selected message older than this, measured against server time, is
     * recorded as old.
     */
    private static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    private SelectionListener selectionListener;
    /**
     * The same pattern both groups rows into months and labels the headers, so the two always
     * agree.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M", Locale.getDefault());
    private List<Long> selectedIds = new ArrayList<>();
    /**
     * Despite the name, this holds message ids: those of selected items older than a week.
     */
    private List<Long> oldTimestamps = new ArrayList<>();
    private Context context;
    private boolean preferOriginal;

    public MessageAlbumAdapter(Context context, Cursor cursor, boolean preferOriginal) {
        super(cursor);
        this.context = context;
        this.preferOriginal = preferOriginal;
    }

    /**
     * 跟踪旧的消息项
     */
    private void trackOldItem(long id, long timestamp) {
        // A timestamp of 0 or less is never counted as old.
        if (timestamp > 0 && (ServerTimeHelper.getInstance().getServerTime() - timestamp) > ONE_WEEK_MILLIS) {
            oldTimestamps.add(id);
        }
    }

    /**
     * 取消跟踪旧的消息项
     */
    private void untrackOldItem(long id) {
        // The long argument boxes to Long, so this calls remove(Object) and removes the id by
        // value, not by index; an id not in the list is ignored.
        oldTimestamps.remove(id);
    }

    /**
     * 加载缩略图路径
     */
    private String loadThumbnailPath(Long messageId) throws Exception {
        // Runs on an io thread. Returns an empty string instead of null when there is no
        // attachment, no md5, or an attachment that is neither image nor video, since RxJava 2
        // does not let map emit null.
        AttachmentMessage attachment = MessageHelper.getAttachmentMessage(messageId, preferOriginal);
        if (attachment == null || TextUtils.isEmpty(attachment.getMd5())) {
            return "";
        }
        if (attachment instanceof ImageMessage) {
            return MessageHelper.ensureLocalFile(((ImageMessage) attachment).getThumbnailPath());
        } else if (attachment instanceof VideoMessage) {
            return MessageHelper.ensureLocalFile(((VideoMessage) attachment).getThumbnailPath());
        }
        return "";
    }

    /**
     * 显示缩略图
     */
    private void showThumbnail(long messageId, BaseViewHolder holder, String thumbnailPath) throws Exception {
        ImageView imageView = holder.getView(R.id.message_media_item_image);
        // The tag holds the id of the message this view was last bound to. If the row was rebound
        // while the load ran, the ids differ and the thumbnail is dropped.
        if (messageId == (long) imageView.getTag(R.id.message_click_id)) {
            Glide.with(context).load(thumbnailPath).into(imageView);
        }
    }

    /**
     * 记录缩略图加载错误
     */
    private static void logThumbnailError(Throwable throwable) throws Exception {
        LogUtils.logError("加载聊天缩略图失败：" + throwable.getMessage());
    }

    /**
     * 切换选择状态
     */
    private void toggleSelection(long messageId, long timestamp, View view) {
        // Adding an id also checks its age for the old-item list, and removing it drops it from
        // there. notifyDataSetChanged then rebinds every item so the selection marks update.
        if (!selectedIds.contains(messageId)) {
            selectedIds.add(messageId);
            trackOldItem(messageId, timestamp);
        } else {
            selectedIds.remove(messageId);
            untrackOldItem(messageId);
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Produces one header per run of equal months and fills positionIndexer with adapter position
     * to cursor row, using -1 for headers. For rows in months A, A, B this gives 0→-1, 1→0, 2→1,
     * 3→-1, 4→2. Only consecutive rows are grouped, so the cursor should be in time order. The
     * do-while reads the first row before any check, so the cursor needs at least one row.
     */
    @Override
    protected ArrayList<String> buildExtraItems(Cursor cursor, SparseIntArray positionIndexer) {
        ArrayList<String> headers = new ArrayList<>();
        cursor.moveToFirst();
        do {
            long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("TIMESTAMP"));
            String yearMonth = dateFormat.format(new Date(timestamp));
            if (headers.size() == 0 || !(headers.get(headers.size() - 1).equals(yearMonth))) {
                positionIndexer.put(cursor.getPosition() + headers.size(), -1);
                headers.add(yearMonth);
            }
            positionIndexer.put(cursor.getPosition() + headers.size(), cursor.getPosition());
        } while (cursor.moveToNext());
        return headers;
    }

    /**
     * 清空选择
     */
    public void clearSelection() {
        selectedIds.clear();
        oldTimestamps.clear();
        notifyDataSetChanged();
    }

    /**
     * 取消选择某一项
     */
    public void deselectItem(long messageId) {
        selectedIds.remove(messageId);
        untrackOldItem(messageId);
        notifyDataSetChanged();
    }

    /**
     * 获取已选择的消息ID列表
     */
    public List<Long> getSelectedIds() {
        // Returns the live list rather than a copy, so changes made by the caller change the
        // adapter's selection.
        return selectedIds;
    }

    /**
     * 是否有旧的消息项
     */
    public boolean hasOldItems() {
        return oldTimestamps != null && oldTimestamps.size() > 0;
    }

    @Override
    protected void bindExtraViewHolder(BaseViewHolder holder, Cursor cursor) {
        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("TIMESTAMP"));
        holder.setText(R.id.message_media_item_title_text, dateFormat.format(new Date(timestamp)));
    }

    @Override
    @SuppressLint("CheckResult")
    protected void bindCursorViewHolder(BaseViewHolder holder, Cursor cursor) {
        long messageId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("TIMESTAMP"));
        // The id is tagged on the image before the async load starts, so showThumbnail can tell
        // whether the row was recycled.
        holder.setTag(R.id.message_media_item_image, R.id.message_click_id, messageId);
        holder.getView(R.id.message_media_item_select).setSelected(selectedIds.contains(messageId));
        
        // The returned Disposable is not kept, hence the CheckResult suppression; a failure is
        // only logged and leaves the image as it was.
        Observable.just(messageId)
                .map(this::loadThumbnailPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> showThumbnail(messageId, holder, path),
                        throwable -> logThumbnailError(throwable));
        
        holder.itemView.setOnClickListener(view -> toggleSelection(messageId, timestamp, view));
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // 999 is the header view type; every other type gets a grid cell.
        if (viewType == 999) {
            view = LayoutInflater.from(context).inflate(R.layout.message_media_image_item_head, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.message_media_image_item, parent, false);
            // Cell height is the screen width minus 34, divided by three; a width of 1080 gives
            // 1046 / 3 = 348 with integer division.
            int itemSize = (ScreenUtil2.getSystemScreenWidthWithContext(context) - 34) / 3;
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
        }
        return new BaseViewHolder(view);
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }
}
