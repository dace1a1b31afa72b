package app.selmera.database.utils.session;

import android.content.Context;

import app.selmera.database.loader.DatabaseProviders;

/**
 * Tells the conversation list that the conversation table changed, so its loader queries again.
 */
public class DatabaseSessionHelper {

    private final Context context;

    private DatabaseSessionHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DatabaseSessionHelper getInstance(Context context) {
        return new DatabaseSessionHelper(context);
    }

    public void refresh() {
        context.getContentResolver().notifyChange(DatabaseProviders.MessageListProvider.messageListUri, null);
    }
}
