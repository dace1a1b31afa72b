package app.selmera.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a phone number is shown on the login and account screens. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUtilTest {

    @Test
    public void spacesDependOnTheNumberLength() {
        assertEquals("138 1234 5678", PhoneUtil.addNumberSpaces("13812345678"));
        assertEquals("20 2555 0123", PhoneUtil.addNumberSpaces("2025550123"));
        assertEquals("123 456789", PhoneUtil.addNumberSpaces("123456789"));
        assertEquals("123456", PhoneUtil.addNumberSpaces("123456"));
    }

    @Test
    public void middleDigitsAreMaskedByLength() {
        assertEquals("86138****5678", PhoneUtil.maskMiddleDigits("+8613812345678"));
        assertEquals("8613****456", PhoneUtil.maskMiddleDigits("86138123456"));
    }

    @Test
    public void internationalFormMasksAndSplitsTheNationalPart() {
        assertEquals("+86 138 **** 5678", PhoneUtil.formatInternational("+8613812345678"));
    }

    @Test
    public void countryCodeIsTakenOnlyFromAValidNumber() {
        assertEquals("+86", PhoneUtil.getCountryCodePrefix("+8613812345678"));
        assertEquals("13812345678", PhoneUtil.getNumberWithoutCode("+8613812345678"));
        assertEquals("+", PhoneUtil.getCountryCodePrefix("12345"));
    }
}
