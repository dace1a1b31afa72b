package app.selmera.contact.mvp.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.contact.R;
import app.selmera.database.loader.ContactLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In the contact pick list with letters, the first contact opens its letter's group. */
@RunWith(RobolectricTestRunner.class)
public class FirstContactCatalogHeaderTest {

    @Test
    public void theFirstContactShowsItsLetterAndTheNextOfTheSameLetterNone() {
        MatrixCursor contacts = new MatrixCursor(new String[] {"_id", ContactLoader.USER_ID_COLUMN,
                ContactLoader.USER_NAME_COLUMN, ContactLoader.USER_NICKNAME_COLUMN, ContactLoader.USER_AVATAR_COLUMN,
                ContactLoader.USER_ACCOUNT_COLUMN, ContactLoader.USER_REMARK_COLUMN, ContactLoader.USER_SCORE_COLUMN});
        contacts.addRow(new Object[] {1, "11", "Anna", null, null, "anna", null, 0});
        contacts.addRow(new Object[] {2, "12", "Amy", null, null, "amy", null, 0});
        ContactSelectListAdapter adapter = new ContactSelectListAdapter(false, true, 500);
        adapter.swapCursor(contacts);
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        TextView first = list.getChildAt(0).findViewById(R.id.catalogTv);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("A", first.getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.catalogTv).getVisibility());
    }
}
