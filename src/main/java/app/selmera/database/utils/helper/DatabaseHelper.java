package app.selmera.database.utils.helper;

import android.content.Context;

import app.selmera.database.loader.DatabaseProviders;

/**
 * Tells the chat screens that the message table was changed behind their loaders' backs, so that
 * they query it again.
 */
public class DatabaseHelper {

    private final Context context;

    private DatabaseHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DatabaseHelper getInstance(Context context) {
        return new DatabaseHelper(context);
    }

    /** Makes every loader on the message and conversation lists reload. */
    public void reset() {
        context.getContentResolver().notifyChange(DatabaseProviders.MessageProvider.messageUri, null);
        context.getContentResolver().notifyChange(DatabaseProviders.MessageListProvider.messageListUri, null);
    }
}
