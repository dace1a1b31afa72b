package com.syralia.media.ui.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page's fragment, shown in the pager, is still found by position after a garbage collection. */
@RunWith(RobolectricTestRunner.class)
public class FragStateAdapterLiveFragmentTest {

    @Test
    public void aShownPageIsFoundAfterAGarbageCollection() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager2 pager = new ViewPager2(host);
        host.setContentView(pager);
        BaseFragStateAdapter<String> adapter = new BaseFragStateAdapter<>(host);
        adapter.setNewData(Arrays.asList("a"));
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = host.getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());

        for (int i = 0; i < 5 && adapter.getFragment(0) != null; i++) {
            System.gc();
        }

        assertEquals(shown.get(0), adapter.getFragment(0));
        List<Fragment> visited = new ArrayList<>();
        adapter.forEachFragment(fragment -> {
            visited.add(fragment);
            return Unit.INSTANCE;
        });
        assertEquals(shown, visited);
    }
}
