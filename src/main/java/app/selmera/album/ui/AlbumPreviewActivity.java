/*
 * Previews a list of already chosen media in a full-screen ViewPager with a horizontal thumbnail
 * strip, where the user toggles each item's selection, opens an image or video editor on the
 * current item, and finishes with the selected items. initView copies the incoming list, marks
 * every item selected and hands that one list to both adapters, so any change to medias is
 * followed by notifyDataSetChanged. Page changes drive the strip's scroll, the select badge and
 * the finish label; scrolling the strip can in turn move the pager to a visible thumbnail. Edit
 * results replace the edited item in place.
 */
package app.selmera.album.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.selmera.album.R;
import app.selmera.album.R2;
import app.selmera.album.adapter.PreviewAlbumItemAdapter;
import app.selmera.album.adapter.PreviewThumbItemAdapter;
import app.selmera.album.bean.MimeType;
import app.selmera.album.view.MediaPreview;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.ToolbarHelper;
import app.selmera.base.util.MediaBeanUtil;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.UriFileUtil;
import app.selmera.lib.base.util.LogUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.syralia.helper.VideoMetadataHelper;

import album2.MediaPicker;

import app.selmera.router.RouterNavigation;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AlbumPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent key for the ArrayList of MediaBean to preview; when it is missing or empty, initView
     * ends the activity with RESULT_CANCELED.
     */
    public static final String EXTRA_ALBUM = "extra_album";

    /**
     * onActivityResult sends results for the three edit codes to handleEditResult;
     * REQUEST_PICK_PATH is handed to MediaPicker.loadAndFilter, and its result is expected to
     * carry a "path" extra that is loaded and returned through finishWithMedia.
     */
    private static final int REQUEST_EDIT_IMAGE = 1;

    private static final int REQUEST_EDIT_VIDEO = 2;

    private static final int REQUEST_EDIT_VIDEO_CLIP = 3;

    private static final int REQUEST_PICK_PATH = 4;

    /**
     * Paths of editor output files, read from the "editData" extra; handleEditResult appends each
     * new path once, and the list is passed to MediaPicker.loadAndFilter on finish.
     */
    private ArrayList<String> editData;

    /**
     * Read from the "album_edit_video" extra (default true) and only forwarded to
     * MediaPicker.loadAndFilter.
     */
    private boolean allowEditVideo = true;

    /**
     * From the "isMoment" extra; picks base_ok instead of base_send for the finish label, is
     * passed to the pager adapter and the export, and in initView hides the original checkbox and,
     * for a single video, the thumbnail strip.
     */
    private boolean isMoment;

    /**
     * Item the editor was opened on; handleEditResult accepts a result only if its "tag" parses to
     * this item's id, then replaces this item in medias.
     */
    private MediaBean currentEditMedia;

    /**
     * Both adapters receive this same list instance, so inserts, removes and flag changes must be
     * followed by notifyDataSetChanged on each adapter whose view shows them.
     */
    private ArrayList<MediaBean> medias;
    private PreviewAlbumItemAdapter albumAdapter;

    private PreviewThumbItemAdapter thumbAdapter;

    private LinearLayoutManager thumbManager;

    /**
     * Subscription returned by MediaPicker.loadAndFilter; disposed in onDestroy if still active.
     */
    private Disposable exportDisposable;

    @BindView(R2.id.album_list_vp)
    ViewPager albumListVp;
    @BindView(R2.id.album_thumbnail_list_rv)
    RecyclerView albumThumbnailListRv;
    @BindView(R2.id.origin_cb)
    CheckBox originCb;
    @BindView(R2.id.select_tv)
    TextView selectTv;
    @BindView(R2.id.select_menu)
    RelativeLayout selectMenu;
    @BindView(R2.id.finish_tv)
    TextView finishTv;
    @BindView(R2.id.edit_tv)
    TextView editTv;

    private String getFinishLabel() {
        return getString(isMoment ? R.string.base_ok : R.string.base_send);
    }

    /**
     * Scans medias in order on every call, so the result follows pager order and a fresh list
     * comes back each time; with nothing selected it is empty.
     */
    private ArrayList<MediaBean> getSelectedMedias() {
        ArrayList<MediaBean> selectedMedias = new ArrayList<>();
        for (MediaBean bean : medias) {
            if (!bean.isSelected) {
                continue;
            }

            selectedMedias.add(bean);
        }

        return selectedMedias;
    }

    private int getSelectedCount() {
        return getSelectedMedias().size();
    }

    /**
     * Keeps up to five pages on each side of the current one alive; the 15dp gap is converted to
     * pixels, e.g. density 3.0 gives a 45px margin.
     */
    private void initPreviewPager() {
        albumListVp.addOnPageChangeListener(this);
        albumListVp.setOffscreenPageLimit(5);
        albumListVp.setPageMargin((int) (15f * getResources().getDisplayMetrics().density));
        albumAdapter = new PreviewAlbumItemAdapter(this, medias, isMoment);
        albumListVp.setAdapter(albumAdapter);
    }

    /**
     * True from the pager's drag start until it goes idle; while set, thumbnail scroll events are
     * ignored, so the strip's smooth scroll to the new page cannot move the pager.
     */
    private boolean isDragging;

    private void initThumbnailList() {
        thumbManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        albumThumbnailListRv.setLayoutManager(thumbManager);
        thumbAdapter = new PreviewThumbItemAdapter(this, medias);
        albumThumbnailListRv.setAdapter(thumbAdapter);
        albumThumbnailListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the strip comes to rest or the user starts dragging it, pendingPage catches
                // up with selectedPage and syncPagerWithThumbs may run; during the settling scroll
                // started by onPageSelected, pendingPage still holds an older value, so that
                // scroll alone does not move the pager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    pendingPage = selectedPage;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isDragging) {
                    return;
                }

                syncPagerWithThumbs();
            }
        });
        // A thumbnail tap only moves the pager; the badge, label and checkbox updates follow in
        // onPageSelected.
        thumbAdapter.setListener((data, position) -> selectPage(data, position));
    }

    /**
     * Cleared when a pager drag starts and set once it settles; reaching idle while still cleared
     * means the drag ended without any settling, which shows the base_pager_nomore toast.
     */
    private boolean isSettled;

    private void selectPage(MediaBean bean, int position) {
        // 通知图片切换页面
        albumListVp.setCurrentItem(position);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Subscriber for the media loaded from a picked path: returns RESULT_OK with the bean's path
     * and a one-item "medias" list, then finishes. The throws clause lets it serve as an RxJava
     * Consumer.
     */
    private void finishWithMedia(MediaBean mediaBean) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("path", mediaBean.path);
        List<MediaBean> mediaBeans = new ArrayList<>();
        mediaBeans.add(mediaBean);
        intent.putParcelableArrayListExtra("medias", (ArrayList<MediaBean>) mediaBeans);
        setResult(RESULT_OK, intent);
        finish();
    }

    private static void enableView(View v) {
        v.setEnabled(true);
    }

    /**
     * Used as an RxJava Predicate in exportSelected, whose test method may throw, hence the throws
     * clause.
     */
    private static boolean isMediaSelected(MediaBean mediaBean) throws Exception {
        return mediaBean.isSelected;
    }

    /**
     * Passed to MediaPicker.loadAndFilter as a callback; unselects every item and refreshes the
     * badge, the thumbnails and the finish button, but leaves the pager adapter untouched.
     */
    private void clearSelection() {
        for (MediaBean bean : medias) {
            bean.isSelected = false;
        }
        selectTv.setBackgroundResource(R.drawable.album_ic_unselected_gray);
        thumbAdapter.notifyDataSetChanged();
        updateFinishButton();
    }

    private void handleEditResult(int requestCode, @Nullable Intent data) {
        if (data == null || currentEditMedia == null) {
            return;
        }

        // The editor echoes back the tag sent as String.valueOf(currentEditMedia.id); a missing or
        // non-numeric tag makes parseLong throw NumberFormatException, leaving -1, and the id
        // check below then drops the result unless the id is -1. E.g. id 42 sends "42" and matches
        // 42L.
        String tag = data.getStringExtra("tag");
        long tagId = -1L;
        try {
            tagId = Long.parseLong(tag);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        if (currentEditMedia.id != tagId) {
            return;
        }

        int index = medias.indexOf(currentEditMedia);
        MediaBean newBean;
        Uri resultUri;
        // Video results carry "videoUri"; the new duration is read from the output file and the
        // helper is released right after. Image results carry "imageUri" and get duration 0 and
        // type image/jpeg.
        if (requestCode == REQUEST_EDIT_VIDEO || requestCode == REQUEST_EDIT_VIDEO_CLIP) {
            resultUri = data.getParcelableExtra("videoUri");
            // 获取生成之后的视频长度
            VideoMetadataHelper helper = new VideoMetadataHelper(null);
            helper.setSourcePath(UriFileUtil.getFile(resultUri).getAbsolutePath());
            newBean = new MediaBean("video/*", resultUri, helper.getDurationMs());
            helper.release();
        } else {
            resultUri = data.getParcelableExtra("imageUri");
            newBean = new MediaBean("image/jpeg", resultUri, 0);
        }

        // Records the output file path only once, so editing into the same file twice adds it a
        // single time.
        String path = UriFileUtil.getFile(resultUri).getAbsolutePath();
        if (!editData.contains(path)) {
            editData.add(path);
        }

        // Inserting before removing keeps the position: for [A, B, C] with B at index 1, add gives
        // [A, B', B, C] and remove gives [A, B', C]. The new bean starts selected and checked.
        newBean.isSelected = true;
        newBean.isChecked = true;
        if (index != -1) {
            medias.add(index, newBean);
        }
        medias.remove(currentEditMedia);

        albumAdapter.notifyDataSetChanged();
        thumbAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the selected items and passes that count with a lazily filtered Observable of the
     * same items, the original-checkbox state, the mode flags, the pick request code, the edited
     * paths and clearSelection to MediaPicker.loadAndFilter, keeping the returned Disposable for
     * onDestroy.
     */
    private void exportSelected() {
        int selectedCount = 0;
        for (MediaBean bean : medias) {
            if (bean.isSelected) {
                selectedCount++;
            }
        }

        boolean isOrigin = originCb.isChecked();

        exportDisposable = MediaPicker.loadAndFilter(selectedCount, Observable.fromIterable(medias)
                .filter(AlbumPreviewActivity::isMediaSelected), this, isOrigin, isMoment, REQUEST_PICK_PATH, editData, allowEditVideo, this::clearSelection);
    }

    /**
     * From the "noOriginal" extra; when true the original checkbox is hidden on every page,
     * otherwise it shows only while the current item is an image.
     */
    private boolean noOriginal = false;

    /**
     * Reads all flags before building anything, since getFinishLabel and the pager adapter depend
     * on isMoment and the adapters need medias. Every incoming item starts selected, and only the
     * first is marked checked.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        resumeHandler = new ToolbarHelper.Builder()
                .setDarkTheme()
                .buildForActivity(this);
        resumeHandler.setBackClickListener(this::onBackClicked);
        editData = getIntent().getStringArrayListExtra("editData");
        ArrayList<MediaBean> sourceMedias = getIntent().getParcelableArrayListExtra(EXTRA_ALBUM);
        if (sourceMedias != null && !sourceMedias.isEmpty()) {
            // 预选的媒体数据
            boolean isOrigin = getIntent().getBooleanExtra("isOrigin", false);
            isMoment = getIntent().getBooleanExtra("isMoment", false);
            allowEditVideo = getIntent().getBooleanExtra("album_edit_video", true);
            noOriginal = getIntent().getBooleanExtra("noOriginal", false);
            // In moment mode the original checkbox is hidden here, and a single video also hides
            // the thumbnail strip.
            if (isMoment) {
                if (sourceMedias.size() == 1) {
                    if (sourceMedias.get(0).mimeType.startsWith("video")) {
                        albumThumbnailListRv.setVisibility(View.GONE);
                    }
                }
                originCb.setVisibility(View.GONE);
            }
            originCb.setChecked(isOrigin);
            // Disabled first; updateFinishButton below re-enables it as soon as any item is
            // selected, which holds here since all items start selected.
            finishTv.setEnabled(false);
            finishTv.setText(getFinishLabel());
            // A new list, so inserts and removes in handleEditResult change only this activity's
            // copy.
            medias = new ArrayList<>(sourceMedias);
            for (MediaBean bean : medias) {
                bean.isSelected = true;
                bean.isChecked = false;
            }
            if (!medias.isEmpty()) {
                MediaBean first = medias.get(0);
                first.isChecked = true;
                if (noOriginal) {
                    originCb.setVisibility(View.GONE);
                } else {
                    originCb.setVisibility(MimeType.isImage(first.mimeType) ? View.VISIBLE : View.GONE);
                }
            }
            updateFinishButton();
            initPreviewPager();
            initThumbnailList();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_activity_album_preview;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed results are ignored, including edits, so the item stays as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_EDIT_IMAGE || requestCode == REQUEST_EDIT_VIDEO || requestCode == REQUEST_EDIT_VIDEO_CLIP) {
            // 处理图片或视频编辑结果
            handleEditResult(requestCode, data);
        } else if (REQUEST_PICK_PATH == requestCode && data != null) {
            // Loads a MediaBean for the returned path and finishes with it through
            // finishWithMedia; errors are only logged and the activity stays open.
            disposable = MediaBeanUtil.loadMediaFromPath(data.getStringExtra("path"))
                    .subscribe(this::finishWithMedia, e -> LogUtils.logError(e.getMessage()));
        }
    }

    /**
     * Returns the selected items and the checkbox state with result code -2, which is neither
     * RESULT_OK (-1) nor RESULT_CANCELED (0); the toolbar back button ends up here too.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        ArrayList<MediaBean> selectedMedias = getSelectedMedias();
        intent.putParcelableArrayListExtra("albums", selectedMedias);
        intent.putExtra("isOrigin", originCb.isChecked());
        setResult(-2, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exportDisposable != null && !exportDisposable.isDisposed()) {
            exportDisposable.dispose();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * A normal swipe runs dragging, then settling, then idle; isDragging stays true until idle.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                isSettled = false;
                isDragging = true;
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                isSettled = true;
                break;

            case ViewPager.SCROLL_STATE_IDLE:
                if (!isSettled) {
                    ToastUtils.showRes(R.string.base_pager_nomore);
                }
                isSettled = true;
                isDragging = false;
                break;
        }
    }

    /**
     * -1 means no page change has been seen yet. selectedPage is set in onPageSelected;
     * pendingPage catches up when the thumbnail strip is idle or dragged by the user.
     */
    private int selectedPage = -1;
    private int pendingPage = -1;
    private boolean isSyncing = false;

    /**
     * Scrolls the strip to the new page and resets the page left behind to fit-center scale; the
     * reset is skipped on the first selection (selectedPage still -1) and when the same page is
     * selected again. It then refreshes the highlighted thumbnail, the select badge, the finish
     * label and the original checkbox.
     */
    @Override
    public void onPageSelected(int position) {
        albumThumbnailListRv.smoothScrollToPosition(position);
        if (selectedPage != -1 && selectedPage != position) {
            // 取消缩放
            ((MediaPreview) albumAdapter.instantiateItem(albumListVp, selectedPage)).setFitCenterScaleType();
        }

        selectedPage = position;

        MediaBean data = medias.get(position);
        thumbAdapter.selectItem(data);
        updateSelectState();
        updateFinishButton();
        if (noOriginal) {
            originCb.setVisibility(View.GONE);
        } else {
            originCb.setVisibility(MimeType.isImage(data.mimeType) ? View.VISIBLE : View.GONE);
        }
    }

    // 缩略图列表滚动后，让预览页跟随到可见的缩略图
    private void syncPagerWithThumbs() {
        // Moves the pager only when the current page has scrolled out of the strip: with
        // thumbnails 3 to 7 visible, page 1 jumps to 3, page 9 jumps to 7, and pages 3 to 7 stay
        // put. isSyncing blocks reentry while setCurrentItem runs; with nothing visible both
        // indexes are -1, so pageIndex stays -1 and nothing moves.
        if (isSyncing) return;

        // Runs only after the strip has been idle or dragged since the last page change, which the
        // scroll listener marks by setting pendingPage to selectedPage.
        if (pendingPage != selectedPage) return;

        isSyncing = true;

        int pageIndex = -1;
        try {
            int lastIndex = thumbManager.findLastVisibleItemPosition();
            int firstIndex = thumbManager.findFirstVisibleItemPosition();
            if (selectedPage < firstIndex) {
                pageIndex = firstIndex;
            } else if (selectedPage > lastIndex) {
                pageIndex = lastIndex;
            }
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }

        if (pageIndex > -1) {
            albumListVp.setCurrentItem(pageIndex);
        }

        isSyncing = false;
    }

    /**
     * Shows the blue dot or gray badge for the pager's current item and a 1-based number, e.g.
     * item 0 shows "1".
     */
    private void updateSelectState() {
        if (medias.isEmpty()) {
            return;
        }

        if (medias.get(albumListVp.getCurrentItem()).isSelected) {
            selectTv.setBackgroundResource(R.drawable.base_ic_blue_dot);
        } else {
            selectTv.setBackgroundResource(R.drawable.album_ic_unselected_gray);
        }

        selectTv.setText(String.valueOf(albumListVp.getCurrentItem() + 1));
    }

    /**
     * Shows the label followed by the count in parentheses, e.g. three selected items give the
     * label plus "(3)", and disables the button when the count is zero. Each call scans medias
     * twice.
     */
    @SuppressLint("SetTextI18n")
    private void updateFinishButton() {
        finishTv.setEnabled(getSelectedCount() > 0);
        finishTv.setText(getFinishLabel() + "(" + getSelectedCount() + ")");
    }

    /**
     * All three ids arrive through the debouncing listeners; the select and edit branches do
     * nothing on an empty list and act on the pager's current item.
     */
    @OnClick({R2.id.select_rl, R2.id.finish_tv, R2.id.edit_tv})
    public void onViewClicked(View v) {
        int i = v.getId();
        if (i == R.id.select_rl) {
            if (medias.isEmpty()) {
                return;
            }

            // 单击操作切换选择状态
            MediaBean bean = medias.get(albumListVp.getCurrentItem());
            if (bean.isSelected) {
                bean.isSelected = false;
                selectTv.setBackgroundResource(R.drawable.album_ic_unselected_gray);
            } else {
                bean.isSelected = true;
                selectTv.setBackgroundResource(R.drawable.base_ic_blue_dot);
            }
            thumbAdapter.notifyDataSetChanged();
            updateFinishButton();

        } else if (i == R.id.finish_tv) {
            // 导出选中数据
            exportSelected();

        } else if (i == R.id.edit_tv) {

            if (medias.isEmpty()) {
                return;
            }

            // 编辑当前项（忽略是否选中）
            currentEditMedia = medias.get(albumListVp.getCurrentItem());
            // The button is disabled for 500 ms so a quick second tap cannot open a second editor.
            v.setEnabled(false);
            v.postDelayed(() -> enableView(v), 500);
            // The item's id goes out as the tag that handleEditResult later compares; the image
            // editor also receives the original-checkbox state.
            if (MimeType.isVideo(currentEditMedia.mimeType)) {
                // 编辑视频
                RouterNavigation.openVideoEditorWithFlag(this, REQUEST_EDIT_VIDEO, UriFileUtil.getFile(currentEditMedia.getUri()).getAbsolutePath(), String.valueOf(currentEditMedia.id), 1, 0, null, -1, -1, true);
            } else {
                // 编辑图片
                RouterNavigation.openPhotoEditorWithTag(REQUEST_EDIT_IMAGE, null, currentEditMedia.getUri(), String.valueOf(currentEditMedia.id), this, REQUEST_EDIT_IMAGE, originCb.isChecked(), 0);
            }

        }
    }

    @Override
    public String getPageName() {
        return null;
    }
}
