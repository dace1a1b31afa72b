package app.selmera.mine.components;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.selmera.mine.R;

/** The "get code" text of the phone and password screens: no new code while the 60 s run. */
@RunWith(RobolectricTestRunner.class)
public class CodeEditTextTest {

    @Test
    public void getCodeIsRefusedWhileDisabledOrCountingDown() {
        CodeEditText view = new CodeEditText(RuntimeEnvironment.getApplication());
        TextView countDown = view.findViewById(R.id.mine_count_down_text);
        int[] requests = {0};
        view.setCountDownTextClickListener(v -> requests[0]++);

        view.setCountDownClick(false);
        countDown.performClick();
        assertEquals(0, requests[0]);

        view.setCountDownClick(true);
        countDown.performClick();
        assertEquals(1, requests[0]);

        view.startCountDown();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        countDown.performClick();
        assertEquals(1, requests[0]);
        assertEquals("59s", countDown.getText().toString());

        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        countDown.performClick();
        assertEquals(2, requests[0]);
    }
}
