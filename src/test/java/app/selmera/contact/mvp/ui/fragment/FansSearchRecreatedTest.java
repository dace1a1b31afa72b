package app.selmera.contact.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.selmera.base.R;
import app.selmera.lib.base.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The fans page of the contact search, recreated by the system (a rotation), stays a search page:
 * with nothing typed it shows no result and loads no list.
 */
@RunWith(RobolectricTestRunner.class)
public class FansSearchRecreatedTest {

    @Test
    public void aRecreatedSearchPageWaitsForAKeyword() {
        BaseApp.INSTANCE.init(RuntimeEnvironment.getApplication(), false);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FansListFragment(true), "fans").commitNow();

        host.recreate();
        ShadowLooper.idleMainLooper();

        View page = host.get().getSupportFragmentManager().findFragmentByTag("fans").requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.noResultWrap).getVisibility());
    }
}
