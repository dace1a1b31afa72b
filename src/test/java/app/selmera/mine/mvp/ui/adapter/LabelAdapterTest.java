package app.selmera.mine.mvp.ui.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.selmera.mine.bean.Label;

/** My chosen labels on the label screen: a label is chosen once, and dropped by its id. */
@RunWith(RobolectricTestRunner.class)
public class LabelAdapterTest {

    private static Label label(String id) {
        Label label = new Label();
        label.setId(id);
        label.setName("label " + id);
        return label;
    }

    private static List<String> ids(LabelAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (Label label : adapter.getData()) {
            ids.add(label.getId());
        }
        return ids;
    }

    @Test
    public void aLabelIsChosenOnceAndRemovedByItsId() {
        int[] changes = {0};
        LabelAdapter adapter = new LabelAdapter(() -> changes[0]++);

        adapter.addLabel(label("3"));
        adapter.addLabel(label("3"));
        adapter.addLabel(label("7"));
        assertEquals(List.of("3", "7"), ids(adapter));
        assertEquals(2, changes[0]);

        adapter.removeLabelById("9");
        assertEquals(List.of("3", "7"), ids(adapter));
        assertEquals(2, changes[0]);

        adapter.removeLabelById("3");
        assertEquals(List.of("7"), ids(adapter));
        assertEquals(3, changes[0]);
    }
}
