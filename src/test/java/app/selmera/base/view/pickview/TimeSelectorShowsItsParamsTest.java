package app.selmera.base.view.pickview;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.selmera.base.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The time selector shows the title it is given, and its confirm passes the starting value on. */
@RunWith(RobolectricTestRunner.class)
public class TimeSelectorShowsItsParamsTest {

    @Test
    public void theShownTitleAndConfirmAreTheOnesSet() {
        SelectorTimeBottomView selector = new SelectorTimeBottomView(RuntimeEnvironment.getApplication());
        List<Integer> confirmed = new ArrayList<>();
        selector.setParams(60, 50, 100, "Chat time", () -> Unit.INSTANCE, value -> {
            confirmed.add(value);
            return Unit.INSTANCE;
        });

        assertEquals("Chat time", ((TextView) selector.findViewById(R.id.titleTv)).getText().toString());
        selector.findViewById(R.id.confirmBt).performClick();
        assertEquals(List.of(60), confirmed);
    }
}
