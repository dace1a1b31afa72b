package app.selmera.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Links in a chat text are found for linkifying; a text that only contains a link is no URL. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void findsLinksInTextButOnlyWholeTextIsUrl() {
        String text = "see https://example.org/a?b=1 and www.example.com today";

        assertEquals(Arrays.asList("https://example.org/a?b=1", "www.example.com"), NetworkUtils.extractLinks(text));
        assertFalse(NetworkUtils.isUrl(text));
        assertTrue(NetworkUtils.isUrl("https://example.org/a?b=1"));
        assertTrue(NetworkUtils.extractLinks(null).isEmpty());
    }
}
