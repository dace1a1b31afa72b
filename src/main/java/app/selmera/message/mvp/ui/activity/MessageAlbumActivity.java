/*
 * Shows a grid of a conversation's stored media for one peer or room, loaded from a database
 * cursor, with download and delete actions for the selected items. initData builds the toolbar,
 * reads the target id and room flag that startActivity puts in the intent, and fills the
 * RecyclerView. Downloading sets totalCount to the selection size, then saves each local file
 * whose size or md5 matches at once, or queues a download recorded by md5. Finished downloads
 * arrive as event key 2054 and raise completedCount until it equals totalCount, which clears the
 * selection and shows a success message. Deleting removes each selected message and reloads the
 * cursor.
 */
package app.selmera.message.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.ToolbarHelper;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.mvp.contract.base.PresenterContracts;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib.message.bean.message.AttachmentMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.message.mvp.ui.adapter.MessageAlbumAdapter;
import app.selmera.message.utils.MessageHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageAlbumActivity extends BaseActivity {
    private static final int REQUEST_CODE = 124;

    @BindView(R2.id.message_media_delete)
    ImageButton mDelete;
    @BindView(R2.id.message_media_download)
    ImageButton mDownload;

    @BindView(R2.id.message_media_list)
    RecyclerView mRecyclerView;
    RelativeLayout containerLayout;

    private static final String EXTRA_ID = "id";
    private static final String EXTRA_IS_ROOM = "is_room";

    /**
     * Size of the current download batch, set in downloadSelectedMedia.
     */
    private int totalCount;
    /**
     * Files saved so far in the batch; reset to 0 when the batch completes or a download fails.
     */
    private AtomicInteger completedCount = new AtomicInteger();
    /**
     * How many queued items use each md5; a 2054 event adds the count for its md5 to
     * completedCount.
     */
    private HashMap<String,Integer> md5Counts = new HashMap<>();

    private MessageAlbumAdapter adapter;
    private String targetId;
    private boolean isRoom;

    @OnClick({R2.id.message_media_delete, R2.id.message_media_download})
    public void OnOptionClick(View v) {
        int id = v.getId();
        // The whole download is refused when the adapter reports any old item in the selection.
        if (id == R.id.message_media_download) {
            if (adapter.hasOldItems()) {
                showError(R.string.media_over_time);
                return;
            }
            downloadSelectedMedia();
        } else if (id == R.id.message_media_delete) {
            showDeleteDialog();
        }
    }

    /**
     * Puts the extras that initData reads back; isRoom falls back to false there if the extra is
     * absent.
     */
    public static void startActivity(Activity activity, String id, boolean isRoom) {
        Intent intent = new Intent(activity, MessageAlbumActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_IS_ROOM, isRoom);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The toolbar's right-hand text routes taps to onSelectClick.
        resumeHandler = new ToolbarHelper.Builder()
                .setLightThemeBackground(android.R.color.transparent)
                .setDefaultBackIcons()
                .setTitleRes(R.string.message_media_title)
                .setRightTextRes(R.string.select)
                .setRightClickListener(this::onSelectClick)
                .buildForActivity(this);

        targetId = getIntent().getStringExtra(EXTRA_ID);
        isRoom = getIntent().getBooleanExtra(EXTRA_IS_ROOM, false);
        initRecyclerView();
    }

    /**
     * Serialized so that batch counting stays consistent. A null file adds nothing and only
     * rechecks completion. Example: totalCount 3, two local files saved (count 2), then a 2054
     * event adds 1 to reach 3, so the selection is cleared and the counter reset.
     */
    private synchronized void onFileSaved(final File file) {
        LogUtils.logDebug("\u901a\u77e5\u76f8\u518c\u5237\u65b0");
        if (file != null) {
            completedCount.incrementAndGet();
            MessageHelper.saveToGallery(file);
        }
        // Returns before the comparison while nothing has completed, so an empty selection with
        // totalCount 0 never reports success here.
        if (completedCount.get() == 0) {
            return;
        }
        if (totalCount == completedCount.get()) {
            adapter.clearSelection();
            clearSelection();
            completedCount.set(0);
            showError(R.string.success_save_to_picture);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateDownload(EventBusHelper.EventMessage message) {
        int k = message.key;
        if (k == 2054) {
            // The payload must be a JsonObject holding an "md5" string.
            JsonObject json =(JsonObject) message.obj;
            String md5 = json.get("md5").getAsString();
            // Unboxed directly, so the md5 must already have been recorded by downloadMedia.
            int md5Count = md5Counts.get(md5);
            // Adds that md5's whole count in one step; onFileSaved(null) then checks for
            // completion without adding more.
            completedCount.addAndGet(md5Count);
            onFileSaved(null);
        } else if (k == 2055) {
            // A failed download ends the batch: counter reset, selection cleared, failure shown.
            completedCount.set(0);
            adapter.clearSelection();
            clearSelection();
            showError(R.string.base_download_failed);
        }
    }

    @Override
    public int getPageType() {
        return R.layout.message_activity_message_media;
    }


    private void forwardSelectedMessages() {
        // Deletes each selected message, passing targetId as both ids, then reloads the cursor
        // once after the loop.
        for (int i = 0; i < adapter.getSelectedIds().size(); i++) {
            MessageHelper.deleteMessageAndRefresh(isRoom, targetId, targetId, adapter.getSelectedIds().get(i));
        }
        reloadAdapter();

    }

    private void downloadSelectedMedia() {
        // Set to the full selection size before any file is saved, so completion is measured
        // against every selected id.
        totalCount = adapter.getSelectedIds().size();
        for (Long selectedId : adapter.getSelectedIds()) {

            AttachmentMessage message = MessageHelper.getAttachmentMessage(selectedId, isRoom);
            // For an image, the local original path is used if its size matches. Failing that, the
            // plain path is used when no original path is set and its size matches. Otherwise the
            // original URL is downloaded, or the plain URL when no original is set.
            if (message instanceof ImageMessage) {
                if (MessageHelper.isPathSizeMatch(((ImageMessage) message).getOriginalPath(), message.getSize())) {
                    onFileSaved(new File(((ImageMessage) message).getOriginalPath()));
                    continue;
                }
                ImageMessage imageMessage = (ImageMessage) message;
                if (TextUtils.isEmpty(imageMessage.getOriginalPath()) &&
                        MessageHelper.isPathSizeMatch(message.getPath(), message.getSize())) {
                    onFileSaved(new File(message.getPath()));
                    continue;
                }
                downloadMedia(TextUtils.isEmpty(imageMessage.getOriginal()) ? imageMessage.getUrl()
                        : imageMessage.getOriginal(), (long) selectedId, message.getMd5(), message.getContentType());
            } else if (message instanceof VideoMessage) {
                // A local video whose md5 differs from the message is deleted and fetched again;
                // any other case with a path set goes to onFileSaved without downloading.
                if (!TextUtils.isEmpty(message.getPath())) {
                    File file = new File(message.getPath());
                    if (file.exists() && !message.getMd5().equalsIgnoreCase(Md5Utils.md5File(file))) {
                        file.delete();
                        downloadMedia(((VideoMessage) message).getUrl(), (long) selectedId, message.getMd5(), message.getContentType());
                    } else {
                        onFileSaved(new File(message.getPath()));
                    }

                } else {
                    downloadMedia(((VideoMessage) message).getUrl(), (long) selectedId, message.getMd5(), message.getContentType());
                }
            }
        }
    }

    /**
     * Starts a new md5 at 1, and a repeated md5 keeps the count it has. It then queues the
     * transfer for this message id with the constant 2 as the last argument.
     */
    private void downloadMedia(final String url, final long id, final String md5, String contentType) {
        if (md5Counts.containsKey(md5)) {
            int count = md5Counts.get(md5);
            md5Counts.put(md5, count);
        } else {
            md5Counts.put(md5, 1);
        }
        MessageHelper.enqueueAttachmentSend(id, isRoom, url, md5, contentType, 2);
    }

    private void initRecyclerView() {
        // This cursor of ids and timestamps for the peer backs the adapter; reloadAdapter swaps in
        // a fresh one from the same query.
        Cursor cursor = DatabaseManager.getProfileRepository().queryIdAndTimestampByPeer(targetId);
        // Three columns per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // tip rows span the whole grid
                return adapter.getItemViewType(i) == 999 ? 3 : 1;
            }
        });
        adapter = new MessageAlbumAdapter(this, cursor, isRoom);
        // Stable ids let the grid keep item views across cursor swaps.
        adapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // Opens scrolled to the last item.
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void onSelectClick(View v) {
        toggleSelectionMode();
    }

    private Bundle buildSelectionArgs() {
        Bundle args = new Bundle();
        args.putBoolean("hasRoom", true);
        args.putBoolean("withSel", true);
        return args;
    }

    private void reloadAdapter() {
        Cursor cursor = DatabaseManager.getProfileRepository().queryIdAndTimestampByPeer(targetId);
        adapter.swapCursor(cursor);
    }

    /**
     * Resets the toolbar text and clears the selection. It also greys out the delete and download
     * buttons and makes both unclickable.
     */
    private void enterSelectionMode() {
        resumeHandler.setRightTextRes(R.string.select);
        adapter.clearSelection();
        mDelete.setImageResource(R.drawable.icon_not_choose_trash);
        mDelete.setClickable(false);
        mDownload.setImageResource(R.drawable.icon_no_choose_download);
        mDownload.setClickable(false);
    }

    private void toggleSelectionMode() {
    }

    private void clearSelection() {
    }

    @SuppressLint("CheckResult")
    @Subscribe
    public void onPictureOrVideoTakeBack(EventBusHelper.EventMessage message) {
        // Only keys 2066 and 2067 are handled, and both carry a JsonObject with a numeric "id".
        // With no threadMode, EventBus runs this on the posting thread.
        if (message.key != 2066 && message.key != 2067) {
            return;
        }

        JsonObject json = (JsonObject) message.obj;
        long id = json.get("id").getAsLong();
        ToastUtils.showRes(R.string.message_has_been_take_back);
        // Deselected before the reload so the withdrawn message does not linger in the selection.
        adapter.deselectItem(id);
        reloadAdapter();
        // Looked up after the reload; a null result skips the dispatch.
        AttachmentMessage attachmentMessage = MessageHelper.getAttachmentMessage(id, isRoom);
        if (attachmentMessage != null) {
            MessageHelper.dispatchToAgency(isRoom, attachmentMessage.getMd5(), 2);
        }
        EventBusHelper.postEvent(3006);
        updateSelectionCount();
    }

    private void updateSelectionCount() {
        if (adapter.getSelectedIds() != null) {
            adapter.getSelectedIds().size();
        }
    }

    /**
     * Copies the ids into a long array under "messageIds" and adds the room flag under "isRoom";
     * an empty list gives an empty array.
     */
    private Bundle buildMessageIdsBundle(List<Long> id, boolean isRoom) {
        long[] messageIds = new long[id.size()];
        for (int i = 0; i < id.size(); i++) {
            messageIds[i] = id.get(i);
        }
        Bundle args = new Bundle();
        args.putLongArray("messageIds", messageIds);
        args.putBoolean("isRoom", isRoom);
        return args;
    }

    /**
     * Deletion happens only when the dialog's delete button is pressed.
     */
    private void showDeleteDialog() {
        BottomMenuDialog dialog = new BottomMenuDialog(this);
        dialog.setDeleteButton(R.string.base_delete, this::onForwardConfirmed).show();
    }

    /**
     * Runs the deletion first, then clears the adapter's selection.
     */
    private void onForwardConfirmed(View v) {
        forwardSelectedMessages();
        adapter.clearSelection();
        clearSelection();
    }

    @Override
    public String getPageName() {
        return null;
    }
}
