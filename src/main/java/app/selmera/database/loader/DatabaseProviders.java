/*
 * Declares fixed content URIs used to signal data changes, each held by an empty ContentProvider
 * subclass. BaseContentProvider gives every subclass the same no-op behaviour. onCreate returns
 * false, query, insert and getType return null, and delete and update report zero rows. Each
 * subclass adds only its URI constant, which serves as a notification key, as ContactLoader.Loader
 * does with contactUri, rather than as a route to data served by these providers.
 */
package app.selmera.database.loader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DatabaseProviders {

    /**
     * Private and abstract, so only the nested classes below can extend it.
     */
    private static abstract class BaseContentProvider extends ContentProvider {

        @Override
        public boolean onCreate() {
            // Returning false reports to Android that the provider did not load successfully; it
            // sets up no state.
            return false;
        }

        @Override
        @Nullable
        public String getType(@NonNull Uri uri) {
            return null;
        }

        @Override
        @Nullable
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            // Returns null for every request, so a ContentResolver query against one of these
            // authorities gets no cursor.
            return null;
        }

        @Override
        @Nullable
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
            return null;
        }

        @Override
        public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
            // Reports zero deleted rows and changes nothing; update below does the same for
            // updates.
            return 0;
        }

        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }

    }

    /**
     * Each subclass only adds a URI parsed once when the class is initialised; Uri.parse does no
     * validation, so a typo in the string only shows as observers that never fire.
     */
    public static class ArticleCommentProvider extends BaseContentProvider {

        public static final Uri articleCommentUri = Uri.parse("content://app.selmera.messager.database.article_comment");

    }

    public static class MyCommunityProvider extends BaseContentProvider {

        public static final Uri myCommunityUri = Uri.parse("content://app.selmera.messager.database.my_community");

    }

    public static class RecommendListCacheProvider extends BaseContentProvider {

        public static final Uri recommendListCacheUri = Uri.parse("content://app.selmera.messager.database.recommend_list_cache");

    }

    public static class ArticleProvider extends BaseContentProvider {

        public static final Uri articleUri = Uri.parse("content://app.selmera.messager.database.article");

    }

    public static class CommunityNoteProvider extends BaseContentProvider {

        public static final Uri communityNoteUri = Uri.parse("content://app.selmera.messager.database.community_note");

    }

    public static class MomentNoteProvider extends BaseContentProvider {

        public static final Uri momentNoteUri = Uri.parse("content://app.selmera.messager.database.moment_note");

    }

    public static class MomentLineProvider extends BaseContentProvider {

        public static final Uri momentLineUri = Uri.parse("content://app.selmera.messager.database.moment_line");

    }

    public static class MomentMachineProvider extends BaseContentProvider {

        public static final Uri momentMachineUri = Uri.parse("content://app.selmera.messager.database.moment_machine");

    }

    public static class MemberListProvider extends BaseContentProvider {

        public static final Uri memberListUri = Uri.parse("content://app.selmera.messager.database.group_contact");

    }

    public static class GroupListProvider extends BaseContentProvider {

        public static final Uri groupListUri = Uri.parse("content://app.selmera.messager.database.group");

    }

    public static class ContactProvider extends BaseContentProvider {

        /**
         * ContactLoader.Loader attaches this URI to its cursors; code that changes contact data
         * must call notifyChange with this same URI for those cursors' observers to hear about it.
         */
        public static final Uri contactUri = Uri.parse("content://app.selmera.messager.database.contact");

    }

    public static class MessageListProvider extends BaseContentProvider {

        public static final Uri messageListUri = Uri.parse("content://app.selmera.messager.database.message_list");

    }

    public static class MessageProvider extends BaseContentProvider {

        public static final Uri messageUri = Uri.parse("content://app.selmera.messager.database.message");

    }

}
