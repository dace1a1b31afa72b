package app.selmera.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Message times follow the server's clock; message ids are times with a sequence appended. */
@RunWith(RobolectricTestRunner.class)
public class ServerTimeHelperTest {

    @Test
    public void serverTimeRunsOnFromTheLastServerValue() {
        ServerTimeHelper helper = ServerTimeHelper.getInstance();
        long serverNow = System.currentTimeMillis() + 3_600_000L;
        helper.setServerTime(serverNow);

        long time = helper.getServerTime();
        assertTrue(time >= serverNow && time < serverNow + 1_000L);

        long unique = helper.getUniqueTime();
        long millis = unique / 10_000L;
        assertTrue(millis >= serverNow && millis < serverNow + 1_000L);
        assertTrue(helper.getUniqueTime() > unique);
    }

    @Test
    public void sequenceIsZeroPaddedAndWrapsAtItsWidth() {
        assertEquals(4, ServerTimeHelper.nextSequence(4).length());
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            String s = ServerTimeHelper.nextSequence(1);
            assertEquals(1, s.length());
            seen.add(s);
        }
        // Ten calls of width 1 go once round 0..9.
        assertEquals(10, seen.size());
    }
}
