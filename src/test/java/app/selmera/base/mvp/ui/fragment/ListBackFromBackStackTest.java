package app.selmera.base.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.R;
import app.selmera.lib.base.BaseApp;
import app.selmera.message.bean.response.CustomMessageForText;
import app.selmera.message.fragment.CustomMessageForTextFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A list page whose view comes back from the back stack shows the data it is given then. */
@RunWith(RobolectricTestRunner.class)
public class ListBackFromBackStackTest {

    @Test
    public void theNewViewOfAListPageShowsItsData() {
        BaseApp.INSTANCE.init(RuntimeEnvironment.getApplication(), false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fragments = host.getSupportFragmentManager();
        CustomMessageForTextFragment page = new CustomMessageForTextFragment();
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();

        page.fillData(Collections.singletonList(new CustomMessageForText("hello")), true);
        ShadowLooper.idleMainLooper();

        RecyclerView list = page.requireView().findViewById(R.id.listRv);
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
