/*
 * Shows a conversation's media history as a three-column grid grouped under date headers, and lets
 * the user select items to delete or save to the gallery. Messages are read from the local
 * database one page at a time, each page older than a timestamp; they pile up in userMessages and
 * the adapter's list is rebuilt from all of them on every page, and scrolling to the top asks for
 * the next page. In edit mode the bottom bar's buttons act on the adapter's selection: delete goes
 * through MessageHelper, while save runs on an RxJava io thread, handing matching local files to
 * the gallery or starting FileDownloader tasks. savingIds, downloadTasks and savedCount are shared
 * between that thread and the download callbacks to refuse duplicate saves and to report success
 * once every item of a batch has finished. An EventBus subscriber drops recalled messages from the
 * grid and from the selection.
 */
package app.selmera.message.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.network.FileDownloader;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.base.util.TimeUtil;
import app.selmera.base.util.ToolbarHelper;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.message.AttachmentMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.message.bean.MediaAubum;
import app.selmera.message.mvp.ui.adapter.MessageAubumAdapter;
import app.selmera.message.utils.MessageHelper;

import butterknife.BindView;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;

public class MessageMediaActivity extends BaseActivity {

    /**
     * Intent extra keys, written by startMessageMediaActivity and read back in initList.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_IS_ROOM = "is_room";

    @BindView(R2.id.message_media_list)
    RecyclerView mRecyclerView;

    @BindView(R2.id.message_media_delete) ImageButton mDeleteMessage;
    @BindView(R2.id.message_media_download) ImageButton mDownLoadMessage;



    /**
     * mediaItems is the list handed to the adapter at construction, and loadMessagesBefore clears
     * and refills that same list on every page.
     */
    private MessageAubumAdapter adapter;
    private List<MediaAubum> mediaItems;

    private String conversationId;
    private boolean isRoom;
    private boolean isDestroyed;

    /**
     * Every page loaded so far, in the order the pages arrived; the last element's timestamp is
     * the cursor for the next, older page, and the whole list is the source each grid rebuild is
     * made from.
     */
    private List<UserMessage> userMessages;
    private List<Long> pendingMessageIds;

    /**
     * Keeps the scroll listener from requesting another page while one is being applied; set in
     * loadMessagesBefore and cleared 50 ms later.
     */
    private boolean isLoading;

    // 批量下载
    private boolean editMode = false;
    /**
     * Ids of items whose save is in progress. It is a synchronized list because entries are
     * removed from download callbacks as well as from the io thread, and saveSelectedMedia refuses
     * a batch if any of its ids is already here.
     */
    private List<Long> savingIds = Collections.synchronizedList(new ArrayList<>());
    /**
     * Downloads started for the current save batch, guarded by locking on the list itself;
     * onDestroy and the recall handler cancel them, while onMediaSaved and the error callback
     * clear the list.
     */
    private ArrayList<FileDownloader> downloadTasks = new ArrayList<>();
    /**
     * Items of the current batch saved so far; when it reaches the batch size the success toast is
     * shown and it goes back to 0.
     */
    private AtomicInteger savedCount = new AtomicInteger();


    /**
     * Puts conversationId and isRoom under the keys initList reads, so a caller that opens this
     * screen another way must use the same keys.
     */
    public static void startMessageMediaActivity(Activity activity,
                                                 String conversationId,
                                                 boolean isRoom) {
        Intent intent = new Intent(activity, MessageMediaActivity.class);
        intent.putExtra(EXTRA_ID, conversationId);
        intent.putExtra(EXTRA_IS_ROOM, isRoom);
        activity.startActivity(intent);
    }

    private void initPresenter(){

    }

    /**
     * Reads the extras, attaches the adapter to a 3-column grid and loads the first page, bounded
     * by the current server time.
     */
    private void initList(){
        this.conversationId = getIntent().getStringExtra(EXTRA_ID);
        this.isRoom = getIntent().getBooleanExtra(EXTRA_IS_ROOM, false);
        mediaItems = new ArrayList<>();
        userMessages = new ArrayList<>();

        adapter = new MessageAubumAdapter(this, mediaItems, isRoom, conversationId);

        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        mRecyclerView.setLayoutManager(layoutManager);//必须有
        mRecyclerView.setAdapter(adapter);
        // Delegates to getSpanSize so header rows can fill the whole width of the grid.
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> getSpanSize(gridLayoutManager, position));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A new page is requested only when no load is in progress, there is at least one
                // message to act as the cursor, and the list can no longer scroll up, meaning it
                // sits at the top.
                if (!isLoading && !userMessages.isEmpty() && !recyclerView.canScrollVertically(-1)) {
                    // 滑动到顶部时加载更早的消息
                    long time = userMessages.get(userMessages.size() - 1).getTimestamp();
                    loadMessagesBefore(time);
                }
            }
        });
        long time = ServerTimeHelper.getInstance().getServerTime();
        loadMessagesBefore(time);
    }

    private int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // With 3 columns, a header row (view type 144) takes all three spans while each media item
        // takes one, so three items fit per row.
        if (adapter.getItemViewType(position) == 144) {
            return 3; // header 占一整行
        } else {
            return 1; // item 占一格
        }
    }

    private void initListeners(){

    }

    @Override
    public int getPageType() {
        return R.layout.message_activity_message_media;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The toolbar's right text starts as select and toggles edit mode; resumeHandler is kept
        // so the enter and exit paths can relabel it between select and cancel.
        resumeHandler = new ToolbarHelper.Builder()
                .setLightThemeBackground(android.R.color.transparent)
                .setDefaultBackIcons()
                .setTitleRes(R.string.message_media_title)
                .setRightTextRes(R.string.select)
                .setRightClickListener(this::onSelectClick)
                .buildForActivity(this);

        initList();
        initPresenter();
        initListeners();
        mDeleteMessage.setOnClickListener(this::onDeleteButtonClick);
        mDownLoadMessage.setOnClickListener(this::onDownloadClick);
        // Both action buttons stay disabled until the adapter reports a non-empty selection
        // through the listener set below.
        mDeleteMessage.setClickable(false);
        mDownLoadMessage.setClickable(false);
        adapter.setSelectListener(items -> updateBottomButtons(items));
    }


    @Override
    public String getPageName() {
        return MessageMediaActivity.class.getSimpleName();
    }



    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Entering edit mode shows the bar and appends a 54 dp blank footer. canScrollDown is read
     * before the footer is added; if the list could not scroll down then, a scroll is posted 10 ms
     * later so the footer space comes into view.
     */
    public void showBottomBar(){
        // 显示
        findViewById(R.id.message_media_bottom_bar).setVisibility(View.VISIBLE);

        boolean canScrollDown = mRecyclerView.canScrollVertically(1);

        View footerView = new View(this);
        // 底部留出操作栏的高度
        footerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil2.dpToPxWithContext(this,54)));
        adapter.addFooterView(footerView);

        if(!canScrollDown){//不可滑动时，需要滑动一下
            new Handler().postDelayed(() -> scrollToBottom(),10);
        }

    }

    /**
     * Undoes showBottomBar: hides the bar, removes every footer, and puts both buttons back to
     * their disabled icons whether or not the selection was cleared.
     */
    public void hideBottomBar(){
        // 隐藏
        findViewById(R.id.message_media_bottom_bar).setVisibility(View.GONE);

        //移除footerView
        adapter.removeAllFooterView();

        mDeleteMessage.setImageResource(R.drawable.icon_not_choose_trash);
        mDeleteMessage.setClickable(false);
        mDownLoadMessage.setImageResource(R.drawable.icon_no_choose_download);
        mDownLoadMessage.setClickable(false);

    }

    private void scrollToBottom() {
        // scrollBy works in pixels and the list stops at the end of its content, so when less than
        // 1000 px remain this lands at the bottom.
        mRecyclerView.scrollBy(0, 1000);
    }

    /**
     * Ignored outside edit mode; otherwise asks for confirmation in a bottom menu before anything
     * is deleted.
     */
    private void onDeleteButtonClick(View view){
        if (!editMode){
            return;
        }
        showDeleteMenu();
    }

    private void showDeleteMenu(){
        new BottomMenuDialog(this)
                .setDeleteButton(R.string.base_delete, this::confirmDelete)
                .show();
    }

    private void confirmDelete(View view){
        // deleteSelectedMessages reads the adapter's selected ids and items, so it runs while the
        // selection is still in place, before the mode is switched off.
        deleteSelectedMessages();
        adapter.setSelectMode(false);
        editMode = false;
        resumeHandler.setRightTextRes(R.string.select);
        hideBottomBar();
    }

    private void toggleEditMode(){
        if (editMode) {
            exitEditMode();
        } else {
            enterEditMode();
        }
    }

    private void enterEditMode(){
        adapter.setSelectMode(true);
        editMode = true;
        resumeHandler.setRightTextRes(R.string.base_cancel);
        showBottomBar();
    }

    /**
     * Cancel path: besides leaving select mode it empties the adapter's selected ids and items, so
     * the next edit session starts with nothing chosen.
     */
    private void exitEditMode(){
        adapter.setSelectMode(false);
        editMode = false;
        resumeHandler.setRightTextRes(R.string.select);
        hideBottomBar();
        adapter.getSelectedIds().clear();
        adapter.getSelectedItems().clear();
    }

    // 退出选择模式，但保留已选中的数据
    private void resetSelectMode(){
        adapter.setSelectMode(false);
        editMode = false;
        resumeHandler.setRightTextRes(R.string.select);
        hideBottomBar();
    }

    private void onSelectClick(View v){
        toggleEditMode();
    }

    /**
     * Returns false and changes nothing when the database has no messages older than before.
     * Otherwise it appends the page to userMessages and rebuilds the grid from the whole list,
     * walking it from the last element to the first and putting a header before the first item
     * added and wherever an item's formatted date differs from the element after it. Example:
     * userMessages with dates A, A, B gives header B, item 2, header A, item 1, item 0.
     */
    private boolean loadMessagesBefore(long before) {
        // 查询比 before 更早的消息
        List<UserMessage> result =
                DatabaseManager.getProfileRepository().listHistoryByPeer(conversationId, before);
        if (result.size() == 0){
            return false;
        }

        int oldCount = mediaItems.size();
        // photoItems is the same list as mediaItems, so the clear and the rebuild below reuse one
        // list across pages.
        List<MediaAubum> photoItems = mediaItems;
        photoItems.clear();

        // 插入到消息列表
        userMessages.addAll(result);

        for (int i = userMessages.size()-1; i>=0; i--) {
            MediaAubum aubum = new MediaAubum();
            aubum.setType(1);
            aubum.setUserMessage(userMessages.get(i));
            aubum.setItemType(153);
            //显示时间分隔
            if (userMessages.size() == (i+1)){
                MediaAubum aubumHeader = new MediaAubum();
                aubumHeader.setItemType(144);
                aubumHeader.setTitle(TimeUtil.formatYearMonthWithContext(this,userMessages.get(i).getTimestamp()));

                photoItems.add(aubumHeader);
                photoItems.add(aubum);
            }else {
                // Safe to read i + 1 here because this branch runs only when i is below the last
                // index.
                if (isSameDay(userMessages.get(i).getTimestamp(), userMessages.get(i + 1).getTimestamp())) {
                    photoItems.add(aubum);
                } else {
                    MediaAubum aubumHeader = new MediaAubum();
                    aubumHeader.setItemType(144);
                    aubumHeader.setTitle(TimeUtil.formatYearMonthWithContext(this,userMessages.get(i).getTimestamp()));

                    photoItems.add(aubumHeader);
                    photoItems.add(aubum);
                }
            }
        }

        // Set before the adapter update so scroll callbacks caused by the new layout and by
        // scrollToPosition do not start another load at once.
        isLoading = true;

        adapter.setNewData(photoItems);

        // Since older messages come first in the rebuilt list, the target is measured from the
        // front. Example: first page of 40 rows, oldCount 0, gives position 39, the last row; a
        // later page growing the list from 40 to 70 rows gives 70 - 40 - 1 + 15 = 44.
        int size = oldCount != 0 ? 15 : 0;
        mRecyclerView.scrollToPosition(photoItems.size() - oldCount - 1 + size);  // 加载后停留在刚刚看到的位置

        new Handler().postDelayed(() -> clearLoading(),50);

        return true;
    }

    private void clearLoading() {
        isLoading = false;
    }

    /**
     * Compares the formatted text rather than the raw timestamps, so two items match whenever
     * formatYearMonthWithContext renders them the same.
     */
    private boolean isSameDay(long timestamp1, long timestamp2) {
        String time1 = TimeUtil.formatYearMonthWithContext(this, timestamp1);
        String time2 = TimeUtil.formatYearMonthWithContext(this, timestamp2);
        return time1.equals(time2);
    }

    @Override
    public void onDestroy(){
        // Cancels every download still tracked, under the list lock, and then sets isDestroyed,
        // which the download callbacks check before they touch the save state.
        synchronized (downloadTasks) {
            if (downloadTasks.size() != 0){
                for (FileDownloader fileDownloader : downloadTasks){
                    fileDownloader.cancel();
                }
            }
        }
        isDestroyed = true;
        super.onDestroy();
    }

    private Bundle buildSelectionArgs(){
        Bundle args = new Bundle();
        args.putBoolean("hasRoom", true);
        args.putBoolean("withSel", true);
        return args;
    }

    private Bundle buildMessageIdsBundle(List<Long> messageIds, boolean isRoom){
        long[] ids = new long[messageIds.size()];
        for (int i = 0; i < messageIds.size(); i++) {
            ids[i] = messageIds.get(i);
        }
        Bundle extras = new Bundle();
        extras.putLongArray("messageIds", ids);
        extras.putBoolean("isRoom", isRoom);
        return extras;
    }

    /**
     * Receives the adapter's current selection; any non-empty list enables both buttons with their
     * active icons, and an empty one restores the disabled state.
     */
    private void updateBottomButtons(List selectedIds){
        if (selectedIds.size() > 0) {
            mDeleteMessage.setImageResource(R.drawable.icon_trash);
            mDeleteMessage.setClickable(true);
            mDownLoadMessage.setImageResource(R.drawable.icon_choose_download);
            mDownLoadMessage.setClickable(true);
        }else {
            mDeleteMessage.setImageResource(R.drawable.icon_not_choose_trash);
            mDeleteMessage.setClickable(false);
            mDownLoadMessage.setImageResource(R.drawable.icon_no_choose_download);
            mDownLoadMessage.setClickable(false);
        }
    }

    private void onDownloadClick(View view){
        if (!editMode){
            return;
        }
        // The selection is copied first because resetSelectMode leaves select mode but keeps the
        // adapter's selection. If markOverTimeItems returns true the whole batch is dropped with
        // an error; otherwise the copy is saved on an io thread after the delay.
        ArrayList<MediaAubum> aubums = new ArrayList<>(adapter.getSelectedItems());

        runOnUiThread(this::resetSelectMode);

        boolean downloadOverTime = adapter.markOverTimeItems(false,true);
        if (downloadOverTime){
            showError(R.string.media_over_time);
            return;
        }

        Observable.just(aubums)
                .delay(100, TimeUnit.MICROSECONDS)
                .map(this::saveInBackground)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Only adapts saveSelectedMedia to map; the returned value is ignored by the empty subscribe.
     */
    private Object saveInBackground(List<MediaAubum> aubums) throws Exception {
        saveSelectedMedia(aubums);
        return "";
    }

    /**
     * Deletes each selected id through MessageHelper, removes the matching messages from
     * userMessages so a later page rebuild does not bring them back, and then takes the rows out
     * of the adapter.
     */
    private void deleteSelectedMessages() {
        for (int i = 0; i < adapter.getSelectedIds().size(); i++) {
            MessageHelper.deleteMessageAndRefresh(this.isRoom, this.conversationId,
                    this.conversationId,adapter.getSelectedIds().get(i));
        }
        for (Object item : adapter.getSelectedItems()) {
            userMessages.remove(((MediaAubum) item).getUserMessage());
        }
        adapter.removeSelectedItems();//删除UI上选中的项
    }

    /**
     * Runs on the io thread. The duplicate check is all or nothing: under the savingIds lock each
     * id is added unless already present, and if any was present the ids just added are removed
     * again and the batch is refused with a toast. Example: savingIds holds 7 and the batch is 5,
     * 7, 9; 5 is added, 7 sets repeat, 9 is added, then 5 and 9 are removed.
     */
    private void saveSelectedMedia(List<MediaAubum> aubums){
        if (aubums == null || aubums.isEmpty()) {
            return;
        }

        boolean repeat = false;
        List<Long> added = new ArrayList<>();
        synchronized (savingIds) {
            for (MediaAubum aubum : aubums) {
                if (savingIds.contains(aubum.getId())) {
                    repeat = true;
                }else {
                    savingIds.add(aubum.getId());
                    added.add(aubum.getId());
                }
            }
            if (repeat) {
                savingIds.removeAll(added);
            }
        }

        if (repeat) {
            LogUtils.logError("\u5df2\u6709\u91cd\u590d\u5728\u4fdd\u5b58\u7684\u89c6\u9891");
            ToastUtils.showRes(R.string.dont_repeat_save);
            return;
        }

        // The batch size is passed as the total onMediaSaved compares savedCount with, so the
        // success toast appears once that many items have reported back.
        int size = aubums.size();

        for (MediaAubum aubum : aubums) {
            aubum.update();

            if (aubum.getMessageType() == 2) {
                ImageMessage imageMessage = aubum.getImageMessage();
                // Images use the original file when its size matches the recorded size; the
                // regular path is used only when the message has no original, so a message whose
                // original is missing locally is downloaded instead.
                if (MessageHelper.isPathSizeMatch(imageMessage.getOriginalPath(),imageMessage.getSize())) {
                    onMediaSaved(size, new File(imageMessage.getOriginalPath()));
                    savingIds.remove(aubum.getId());
                }else if (TextUtils.isEmpty(imageMessage.getOriginal())
                        && MessageHelper.isPathSizeMatch(imageMessage.getPath(), imageMessage.getSize())) {
                    onMediaSaved(size, new File(imageMessage.getPath()));
                    savingIds.remove(aubum.getId());
                }else {//下载
                    downloadMedia(size, aubum);
                }
            } else if (aubum.getMessageType() == 4) {
                AttachmentMessage videoMessage = aubum.getVideoMessage();
                // A video is reused only when it has a local path and that file's MD5 matches the
                // message's recorded MD5.
                if (!TextUtils.isEmpty(videoMessage.getPath())) {
                    if (MessageHelper.isFileMd5Match(new File(videoMessage.getPath()),videoMessage.getMd5())) {
                        onMediaSaved(size, new File(videoMessage.getPath()));
                        savingIds.remove(aubum.getId());
                    }else {//路径存在但不匹配就下载
                        downloadMedia(size, aubum);
                    }
                }else {//路径为空直接下载
                    downloadMedia(size, aubum);
                }
            } else if (aubum.getMessageType() == 14){
                // Type 14 items are always downloaded, with no local check.
                downloadMedia(size, aubum);
            }
        }
    }

    /**
     * Downloads the item's media URL unless verifyCache with its MD5 returns true; only downloads
     * that are enqueued are tracked in downloadTasks.
     */
    private void downloadMedia(
            final int size,
            MediaAubum aubum) {

        FileDownloader fileDownloader = new FileDownloader(aubum.getMediaUrl(),
                new FileDownloader.DownloadListener2() {
                    @Override
                    public void onStart() {}
                    @Override
                    public void onProgress(int p) {}

                    @Override
                    public void onError(IOException e) {
                        if (isDestroyed) {
                            return;
                        }
                        // Frees the id so the item can be saved again later. An error message
                        // ending in 404 sets the message status to 103 and picks the expired text
                        // for the toast.
                        savingIds.remove(aubum.getId());
                        boolean over = false;
                        if (e.getMessage().endsWith("404")) {
                            over = true;
                            MessageHelper.updateMessageStatus(isRoom,
                                    aubum.getId(), 103);
                        }
                        // Clearing the tasks and the counter abandons the batch, and the isEmpty
                        // check means only the first failure in a batch shows a toast.
                        synchronized (downloadTasks) {
                            if (!downloadTasks.isEmpty()) {
                                savedCount.set(0);
                                downloadTasks.clear();
                                ToastUtils.showRes(over ? R.string.media_over_time : R.string.save_failed);
                            }
                        }
                    }

                    @Override
                    public void onComplete(File savedFile) {
                        // The file is attached to the message even after destroy; passing null
                        // below makes onMediaSaved only count the item, without calling
                        // saveToGallery itself.
                        MessageHelper.replaceMessageFile(aubum.getId(), isRoom, savedFile, false, true);
                        if (!isDestroyed) {
                           onMediaSaved(size, null);
                           savingIds.remove(aubum.getId());
                        }
                    }
                });
        // When verifyCache returns true nothing is enqueued or added to downloadTasks.
        if (!fileDownloader.verifyCache(aubum.getMD5())) {
            fileDownloader.enqueue(aubum.getContentType());
            synchronized (downloadTasks) {
                downloadTasks.add(fileDownloader);
            }
        }
    }

    /**
     * Synchronized on the activity because it is reached from the io thread and from download
     * callbacks. Each call adds one, and the call that makes the count equal total resets it,
     * clears the tasks and shows the success toast. Example: a batch of 3 with two local files and
     * one download counts 1, 2 on the io thread and 3 when the download completes, which shows the
     * toast.
     */
    private synchronized void onMediaSaved(int total, File saveFile) {
        LogUtils.logError("\u901a\u77e5\u76f8\u518c\u5237\u65b0");
        savedCount.incrementAndGet();
        if (saveFile != null) {
            MessageHelper.saveToGallery(saveFile);
        }

        if (total == savedCount.get()) {
            savedCount.set(0);
            synchronized (downloadTasks) {
                downloadTasks.clear();
            }
            ToastUtils.showRes(R.string.success_save_to_picture);
        }
    }

    /**
     * EventBus handler for keys 2066 and 2067, whose payload is a Gson JsonObject holding the
     * message id. A snapshot of the adapter data is filtered on an io thread, and each match is
     * removed from the adapter and from userMessages on the main thread.
     */
    @Subscribe
    @SuppressLint("CheckResult")
    public void onPictureOrVideoTakeBack(EventBusHelper.EventMessage eventMessage) {
        int eventId = eventMessage.key;
        if (eventId == 2066
                || eventId == 2067) {//撤回浏览图片
            JsonObject o = (JsonObject) eventMessage.obj;
            long messageId = o.get("id").getAsLong();
            // Filtering a copy means the io thread never iterates the adapter's live list while
            // the main thread changes it.
            Observable.fromIterable(new ArrayList<MediaAubum>(adapter.getData()))
                    .filter(new Predicate<MediaAubum>() {
                        @Override
                        public boolean test(MediaAubum aubum) throws Exception {
                            // Header rows have no user message, so they never match.
                            if (aubum.getUserMessage() == null){
                                return false;
                            }
                            return aubum.getId() == messageId;
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MediaAubum>() {
                        @Override
                        public void accept(MediaAubum aubum) throws Exception {
                            adapter.getData().remove(aubum);//移除适配器中的该项
                            userMessages.remove(aubum.getUserMessage());
                            adapter.notifyDataSetChanged();
                            // If the recalled item was selected it leaves the selection, an error
                            // is shown, and every download of the current batch is cancelled with
                            // the counter reset.
                            if (adapter.getSelectedItems().contains(aubum)){
                                adapter.getSelectedItems().remove(aubum);
                                showError(R.string.message_has_been_take_back);
                                //停止保存视频
                                synchronized (downloadTasks) {
                                    if (!downloadTasks.isEmpty()){
                                        for (FileDownloader fileDownloader : downloadTasks){
                                            fileDownloader.cancel();
                                        }
                                        savedCount.set(0);
                                        downloadTasks.clear();
                                    }
                                }
                            }

                            if (pendingMessageIds != null && pendingMessageIds.contains(aubum.getId())){
                                ToastUtils.showRes(R.string.message_has_been_take_back);
                                EventBusHelper.postEvent(3006);
                                pendingMessageIds = null;
                            }

                            if (adapter.getSelectedIds().contains(aubum.getId())){
                                adapter.getSelectedIds().remove(Long.valueOf(aubum.getId()));
                            }

                            // With the selection now empty the action buttons return to their
                            // disabled state, as updateBottomButtons does for an empty list.
                            if (adapter.getSelectedItems() == null || adapter.getSelectedItems().isEmpty()){
                                mDeleteMessage.setImageResource(R.drawable.icon_not_choose_trash);
                                mDeleteMessage.setClickable(false);
                                mDownLoadMessage.setImageResource(R.drawable.icon_no_choose_download);
                                mDownLoadMessage.setClickable(false);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(className, "\u79fb\u9664\u9002\u914d\u5668\u4e2d\u88ab\u64a4\u56de\u7684\u6570\u636e\u9879\u5931\u8d25: ", throwable);
                        }
                    });
        }
    }


}
