package app.selmera.database.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.MatrixCursor;

import app.selmera.contact.mvp.ui.adapter.ContactSelectListAdapter;
import app.selmera.database.loader.ContactLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A filter request on a cursor list shows the rows its query provider returns. */
@RunWith(RobolectricTestRunner.class)
public class CursorKtlAdapterFilterTest {

    private static final String[] COLUMNS = {"_id", ContactLoader.USER_ID_COLUMN, ContactLoader.USER_NAME_COLUMN,
            ContactLoader.USER_NICKNAME_COLUMN, ContactLoader.USER_AVATAR_COLUMN, ContactLoader.USER_ACCOUNT_COLUMN,
            ContactLoader.USER_REMARK_COLUMN, ContactLoader.USER_SCORE_COLUMN};

    @Test
    public void filteringShowsTheProvidersRows() throws Exception {
        MatrixCursor all = new MatrixCursor(COLUMNS);
        all.addRow(new Object[] {1, "11", "Anna", null, null, "anna", null, 0});
        all.addRow(new Object[] {2, "12", "Bob", null, null, "bob", null, 0});
        MatrixCursor matches = new MatrixCursor(COLUMNS);
        matches.addRow(new Object[] {2, "12", "Bob", null, null, "bob", null, 0});
        ContactSelectListAdapter adapter = new ContactSelectListAdapter(false, true, 500);
        adapter.swapCursor(all);
        adapter.setFilterQueryProvider(constraint -> matches);

        adapter.getFilter().filter("Bo");
        for (int i = 0; i < 500 && adapter.getCursor() != matches; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertSame(matches, adapter.getCursor());
        assertEquals(1, adapter.getItemCount());
    }
}
