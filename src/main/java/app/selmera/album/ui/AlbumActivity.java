package app.selmera.album.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.album.R;
import app.selmera.album.adapter.AlbumFolderAdapter;
import app.selmera.album.adapter.AlbumPhotoAdapter;
import app.selmera.album.adapter.BasePhotoAdapter;
import app.selmera.album.bean.AlbumFolder;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.router.RouterNavigation;

import com.alibaba.android.arouter.facade.annotation.Route;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import album2.MediaPicker;

/**
 * Picks photos and videos from the device's media (route /Album/AlbumActivity). The extras are
 * the ones RouterNavigation.openAlbumWithOptions and AlbumActivityProvider put. The picked items
 * go back as RESULT_OK with "medias" (and "path" for one item) through MediaPicker; leaving
 * without a pick returns RESULT_CANCELED and no data.
 */
@Route(path = "/Album/AlbumActivity")
public class AlbumActivity extends BaseActivity implements BasePhotoAdapter.OnSelectListener {

    private static final int REQUEST_PREVIEW = 1;
    private static final int REQUEST_PICK_PATH = 2;
    private static final int REQUEST_CAMERA = 3;

    /** Result code of AlbumPreviewActivity when it is left with back. */
    private static final int RESULT_PREVIEW_BACK = -2;

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DURATION,
            AlbumFolder.COLUMN_ID,
            AlbumFolder.COLUMN_NAME
    };

    private boolean noPreview;
    private boolean noOriginal;
    private boolean isOne;
    private boolean isMoment;
    private boolean withCamera;
    private boolean onlyPicture;
    private boolean onlyVideo;
    private boolean editVideo;
    private int count;
    private int pictureLimitSize;
    private int videoLimitDuration;

    private AlbumPhotoAdapter photoAdapter;
    private AlbumFolderAdapter folderAdapter;
    private RecyclerView gridRv;
    private RecyclerView folderRv;
    private TextView folderNameTv;
    private TextView previewTv;
    private TextView finishTv;
    private CheckBox originCb;
    private Disposable exportDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.album_activity_album;
    }

    @Override
    public String getPageName() {
        return "AlbumActivity";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        noPreview = intent.getBooleanExtra("noPreview", false);
        noOriginal = intent.getBooleanExtra("noOriginal", false);
        isOne = intent.getBooleanExtra("isOne", false);
        isMoment = intent.getBooleanExtra("isMoment", false);
        withCamera = intent.getBooleanExtra("withCamera", false);
        onlyPicture = intent.getBooleanExtra("onlyPicture", false);
        onlyVideo = intent.getBooleanExtra("onlyVideo", false);
        editVideo = intent.getBooleanExtra("album_edit_video", true);
        count = isOne ? 1 : intent.getIntExtra("count", 9);
        pictureLimitSize = intent.getIntExtra("album_picture_limit_size", 0);
        videoLimitDuration = intent.getIntExtra("album_video_limit_duration", 0);

        gridRv = findViewById(R.id.album_grid_rv);
        folderRv = findViewById(R.id.album_folder_rv);
        folderNameTv = findViewById(R.id.album_name);
        previewTv = findViewById(R.id.album_preview_tv);
        finishTv = findViewById(R.id.finish_tv);
        originCb = findViewById(R.id.origin_cb);

        originCb.setChecked(intent.getBooleanExtra("isOriginal", false));
        originCb.setVisibility(noOriginal || onlyVideo ? View.GONE : View.VISIBLE);
        previewTv.setVisibility(noPreview ? View.GONE : View.VISIBLE);
        findViewById(R.id.album_back_tv).setOnClickListener(v -> onBackPressed());
        folderNameTv.setOnClickListener(v -> toggleFolders());
        previewTv.setOnClickListener(v -> openPreview());
        finishTv.setOnClickListener(v -> exportSelected());

        photoAdapter = new AlbumPhotoAdapter(this, 1);
        photoAdapter.initCursor(null, 2);
        photoAdapter.setListener(this);
        ArrayList<MediaBean> preselected = intent.getParcelableArrayListExtra("medias");
        if (preselected != null) {
            photoAdapter.setItems(preselected);
        }
        if (withCamera) {
            View header = getLayoutInflater().inflate(R.layout.album_header_album, gridRv, false);
            header.setOnClickListener(v -> RouterNavigation.openMediaCameraWithCount(this, REQUEST_CAMERA,
                    onlyPicture ? 1 : (onlyVideo ? 2 : 0), count, false));
            photoAdapter.addHeaderView(header, -1);
        }
        gridRv.setLayoutManager(new GridLayoutManager(this, 3));
        gridRv.setAdapter(photoAdapter);

        folderAdapter = new AlbumFolderAdapter(this, null, 2);
        folderAdapter.setListener(this::onFolderClick);
        folderRv.setLayoutManager(new LinearLayoutManager(this));
        folderRv.setAdapter(folderAdapter);

        Cursor all = queryMedia(null);
        folderAdapter.swapCursor(buildFolders(all));
        photoAdapter.swapCursor(all);
        updateButtons();
    }

    /**
     * The images and videos the extras allow, newest first, from one bucket or (null) all.
     */
    private Cursor queryMedia(@Nullable String bucketId) {
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        if (!onlyVideo) {
            selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        if (!onlyPicture) {
            if (selection.length() > 0) {
                selection.append(" OR ");
            }
            selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        selection.insert(0, "(").append(") AND ").append(MediaStore.Files.FileColumns.SIZE).append(">0");
        if (bucketId != null) {
            selection.append(" AND ").append(AlbumFolder.COLUMN_ID).append("=?");
            args.add(bucketId);
        }
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), PROJECTION,
                selection.toString(), args.toArray(new String[0]),
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        return cursor != null ? cursor : new MatrixCursor(PROJECTION);
    }

    /**
     * One row per bucket, in the order the media come, after a first row for all of them; each
     * row's cover is the bucket's newest item.
     */
    private Cursor buildFolders(Cursor media) {
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        Uri allCover = null;
        int total = 0;
        if (media.moveToFirst()) {
            do {
                MediaBean bean = MediaBean.valueOf(media);
                String id = media.getString(media.getColumnIndexOrThrow(AlbumFolder.COLUMN_ID));
                Object[] row = buckets.get(id);
                if (row == null) {
                    String name = media.getString(media.getColumnIndexOrThrow(AlbumFolder.COLUMN_NAME));
                    row = new Object[]{buckets.size() + 1L, id, name, bean.getUri().toString(), 0L};
                    buckets.put(id, row);
                }
                row[4] = (Long) row[4] + 1;
                if (allCover == null) {
                    allCover = bean.getUri();
                }
                total++;
            } while (media.moveToNext());
        }
        media.moveToPosition(-1);
        MatrixCursor folders = new MatrixCursor(new String[]{"_id", AlbumFolder.COLUMN_ID,
                AlbumFolder.COLUMN_NAME, AlbumFolder.COLUMN_URI, AlbumFolder.COLUMN_COUNT});
        folders.addRow(new Object[]{0L, AlbumFolder.ALL_ID, null, allCover == null ? null : allCover.toString(), (long) total});
        for (Object[] row : buckets.values()) {
            folders.addRow(row);
        }
        return folders;
    }

    private void toggleFolders() {
        folderRv.setVisibility(folderRv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void onFolderClick(AlbumFolder folder) {
        folderRv.setVisibility(View.GONE);
        folderNameTv.setText(folder.getDisplayName(this));
        photoAdapter.changeCursor(queryMedia(folder.isAll() ? null : folder.getId()));
    }

    @Override
    public boolean onBeforeSelect(MediaBean item, boolean itemIsVideo, int mode) {
        return MediaPicker.checkSelectLimit(item, itemIsVideo, mode, this, photoAdapter.getItems().size(),
                1, 0, videoLimitDuration, count, pictureLimitSize);
    }

    @Override
    public void onSelectionChanged() {
        updateButtons();
    }

    @SuppressLint("SetTextI18n")
    private void updateButtons() {
        int selected = photoAdapter.getItems().size();
        String label = getString(isMoment ? R.string.base_ok : R.string.base_send);
        finishTv.setText(selected > 0 ? label + "(" + selected + ")" : label);
        finishTv.setEnabled(selected > 0);
        finishTv.setAlpha(selected > 0 ? 1f : 0.4f);
        previewTv.setEnabled(selected > 0);
        previewTv.setAlpha(selected > 0 ? 1f : 0.4f);
    }

    private void openPreview() {
        List<MediaBean> selected = photoAdapter.getItems();
        if (selected.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, AlbumPreviewActivity.class);
        intent.putParcelableArrayListExtra(AlbumPreviewActivity.EXTRA_ALBUM, new ArrayList<>(selected));
        intent.putExtra("isOrigin", originCb.isChecked());
        intent.putExtra("isMoment", isMoment);
        intent.putExtra("noOriginal", noOriginal);
        intent.putExtra("album_edit_video", editVideo);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    private void exportSelected() {
        List<MediaBean> selected = new ArrayList<>(photoAdapter.getItems());
        if (selected.isEmpty()) {
            return;
        }
        exportDisposable = MediaPicker.loadAndFilter(selected.size(), Observable.fromIterable(selected), this,
                originCb.isChecked(), isMoment, REQUEST_PICK_PATH, null, editVideo, this::clearSelection);
    }

    private void clearSelection() {
        photoAdapter.clearItems();
        photoAdapter.notifyDataSetChanged();
        updateButtons();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_PREVIEW_BACK && data != null) {
            // Back from the preview hands over the selection it was left with.
            ArrayList<MediaBean> albums = data.getParcelableArrayListExtra("albums");
            photoAdapter.setItems(albums != null ? albums : new ArrayList<>());
            originCb.setChecked(data.getBooleanExtra("isOrigin", originCb.isChecked()));
            photoAdapter.notifyDataSetChanged();
            updateButtons();
        } else if (resultCode == RESULT_OK) {
            // The preview, the video editor or the camera picked: their result is ours.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (folderRv.getVisibility() == View.VISIBLE) {
            folderRv.setVisibility(View.GONE);
            return;
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exportDisposable != null && !exportDisposable.isDisposed()) {
            exportDisposable.dispose();
        }
        if (photoAdapter != null) {
            Cursor cursor = photoAdapter.swapCursor(null);
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
