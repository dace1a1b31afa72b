package app.selmera.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web pages get the JS bridges only on the app's own hosts. */
@RunWith(RobolectricTestRunner.class)
public class HostUtilTest {

    @Test
    public void trustsTheHostAndItsSubdomainsOnly() {
        assertTrue(HostUtil.isTrustedHost("https://alpha.example/page"));
        assertTrue(HostUtil.isTrustedHost("https://m.beta.example/a?b=c"));
        assertFalse(HostUtil.isTrustedHost("https://xalpha.example/"));
        assertFalse(HostUtil.isTrustedHost("https://alpha.example.other.test/"));
    }

    @Test
    public void emptyOrHostlessUrlsAreNotTrusted() {
        assertFalse(HostUtil.isTrustedHost(""));
        assertFalse(HostUtil.isTrustedHost("alpha.example"));
    }
}
