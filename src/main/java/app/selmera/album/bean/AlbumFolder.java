package app.selmera.album.bean;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.selmera.album.R;

/**
 * One row of the album's folder list: a media bucket with its cover and item count. The row with
 * id {@link #ALL_ID} stands for every bucket.
 */
public class AlbumFolder {

    public static final String ALL_ID = "-1";

    public static final String COLUMN_ID = "bucket_id";
    public static final String COLUMN_NAME = "bucket_display_name";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_COUNT = "count";

    public static final String[] COLUMNS = {COLUMN_ID, COLUMN_NAME, COLUMN_URI, COLUMN_COUNT};

    private final String id;
    private final String displayName;
    private final Uri uri;
    private final long count;

    public AlbumFolder(String id, String displayName, Uri uri, long count) {
        this.id = id;
        this.displayName = displayName;
        this.uri = uri;
        this.count = count;
    }

    /**
     * Reads the row the cursor is on; the cursor holds {@link #COLUMNS}.
     */
    public static AlbumFolder valueOf(Cursor cursor) {
        String uri = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URI));
        return new AlbumFolder(
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)),
                uri == null ? null : Uri.parse(uri),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT)));
    }

    public String getId() {
        return id;
    }

    public boolean isAll() {
        return ALL_ID.equals(id);
    }

    public String getDisplayName(Context context) {
        return isAll() ? context.getString(R.string.album_all) : displayName;
    }

    public Uri getUri() {
        return uri;
    }

    public long getCount() {
        return count;
    }
}
