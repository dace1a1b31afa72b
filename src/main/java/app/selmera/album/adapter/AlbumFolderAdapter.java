/*
 * Turns each album-folder row of a database cursor into a list item showing the folder's name,
 * item count and cover image. bindCursorViewHolder reads the row into an AlbumFolder and wires a
 * tap to the single listener set through setListener. The cover comes from the system thumbnail
 * service on API 29 and up, and from Glide with shared request options when that service is
 * unavailable or throws.
 */
package app.selmera.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.selmera.album.R;
import app.selmera.album.bean.AlbumFolder;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.widget.CursorAdapter;
import app.selmera.lib.base.util.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class AlbumFolderAdapter extends CursorAdapter<BaseViewHolder> {

    private OnFolderClickListener listener;
    private int thumbnailSize;
    private RequestOptions requestOptions;

    public AlbumFolderAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        // 120 dp in pixels for this screen, e.g. 360 px at density 3. It is used both as the
        // system thumbnail size and as Glide's override.
        thumbnailSize = ScreenUtil2.dpToPxWithContext(context, 120.0F);
        // Built once and reused for every row: decoded resources are cached on disk, a
        // broken-image drawable shows on failure, and images are center-cropped to a square.
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.album_bg_broken)
                .override(thumbnailSize)
                .centerCrop();
    }

    @Override
    protected void onContentChanged() {

    }

    private void notifyFolderClick(AlbumFolder folder, View view) {
        OnFolderClickListener folderClickListener = listener;
        if (folderClickListener != null) {
            folderClickListener.onFolderClick(folder);
        }
    }

    @Override
    public void bindCursorViewHolder(BaseViewHolder holder, Cursor cursor) {
        // A fresh AlbumFolder is read from the cursor's current row, so the click lambda captures
        // this row's folder and not the moving cursor.
        AlbumFolder albumFolder = AlbumFolder.valueOf(cursor);
        holder.setText(R.id.album_name, albumFolder.getDisplayName(this.context));
        // The count and the localized unit are joined with no separator, e.g. 12 directly followed
        // by the unit string.
        holder.setText(R.id.album_count, String.valueOf(albumFolder.getCount()) + this.context.getString(R.string.album_unit_count));
        holder.itemView.setOnClickListener(view -> notifyFolderClick(albumFolder, view));
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                Bitmap thumbnailBitmap = this.context.getApplicationContext().getContentResolver().loadThumbnail(albumFolder.getUri(), new Size(thumbnailSize, thumbnailSize), null);
                ((ImageView) holder.getView(R.id.album_cover)).setImageBitmap(thumbnailBitmap);
                // Returning here skips the Glide path, so the view is not loaded twice.
                return;
            } catch (Exception ignored) {
            }
        }
        // Fall back to Glide when the system thumbnail is unavailable
        LogUtils.logDebug("加载缩略图失败");
        // The debug log above also runs below API 29, where no system load was tried.
        Glide.with(this.context)
                .load(albumFolder.getUri())
                .apply(requestOptions)
                .into((ImageView) holder.getView(R.id.album_cover));

    }

    public void setListener(OnFolderClickListener onFolderClickListener) {
        this.listener = onFolderClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.album_item_album_folder, parent, false);
        return new BaseViewHolder(view);
    }

    public interface OnFolderClickListener {
        void onFolderClick(AlbumFolder folder);
    }
}
