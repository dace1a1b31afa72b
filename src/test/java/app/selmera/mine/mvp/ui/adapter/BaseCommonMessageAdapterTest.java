package app.selmera.mine.mvp.ui.adapter;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.selmera.base.bean.CommonMessage;

/** Deleting a common message from the list, through the quick adapter's data and remove. */
@RunWith(RobolectricTestRunner.class)
public class BaseCommonMessageAdapterTest {

    private static CommonMessage message(String id) {
        CommonMessage m = new CommonMessage();
        m.setId(id);
        m.setTitle("title " + id);
        return m;
    }

    @Test
    public void removeItemDropsTheFirstEqualMessageAndIgnoresOthers() {
        BaseCommonMessageAdapter adapter = new BaseCommonMessageAdapter(0) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CommonMessage item) {
            }
        };
        final List<int[]> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(new int[]{positionStart, itemCount});
            }
        });
        adapter.setNewData(new ArrayList<>(Arrays.asList(message("1"), message("2"), message("3"))));

        adapter.removeItem(message("2"));
        adapter.removeItem(null);
        adapter.removeItem(message("9"));

        assertEquals(Arrays.asList(message("1"), message("3")), adapter.getData());
        assertEquals(2, adapter.getItemCount());
        assertEquals(1, removed.size());
        assertEquals(1, removed.get(0)[0]);
        assertEquals(1, removed.get(0)[1]);
    }
}
