package com.syralia.media.ui.view.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Appending a page behind a header: the new rows are announced after the header and old rows. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    @Test
    public void appendDataAnnouncesRowsAfterTheHeader() {
        BaseAdapter<String> adapter = new BaseAdapter<String>(0) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
            }
        };
        adapter.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e")));
        final List<int[]> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });

        adapter.appendData(Arrays.asList("f", "g", "h"));

        assertEquals(8, adapter.getData().size());
        assertEquals(9, adapter.getItemCount());
        assertEquals(BaseAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals(1, inserted.size());
        assertEquals(6, inserted.get(0)[0]);
        assertEquals(3, inserted.get(0)[1]);
    }
}
