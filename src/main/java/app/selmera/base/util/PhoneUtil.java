/*
 * Formats phone numbers for display by combining PhoneNumberUtil parsing with plain string work.
 * parseValidNumber turns a string into a validated PhoneNumber, or null. The other formatters take
 * its country code, or an empty one when parsing fails. They join it after a plus sign with a
 * national part that maskMiddleDigits may mask and addNumberSpaces may space.
 */
package app.selmera.base.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

public class PhoneUtil {

    /**
     * 根据手机号的长度添加空格将其分隔开
     * @param s 手机号
     * @return 添加空格后的手机号
     */
    public static String addNumberSpaces(String s) {
        StringBuilder builder = new StringBuilder(s);
        // Insert positions count in the already modified text: 12345678901 becomes 123 45678901,
        // then 123 4567 8901. Lengths outside 7 to 12 are returned unchanged.
        if (s.length() == 7 || (s.length() == 8)) {
            builder.insert(2, " ");
        } else if (s.length() == 9) {
            builder.insert(3, " ");
        } else if (s.length() == 10) {
            builder.insert(2, " ");
            builder.insert(7, " ");
        } else if (s.length() == 11) {
            builder.insert(3, " ");
            builder.insert(8, " ");
        } else if (s.length() == 12) {
            builder.insert(2, " ");
            builder.insert(8, " ");
        }
        return builder.toString();
    }

    /**
     * 根据号码长度来将电话号码中间用 * 马赛克掉
     * @param currentPhone 当前号码
     * @return 带 * 号码
     */
    public static String maskMiddleDigits(String currentPhone) {
        // After the '+' is stripped, four digits are replaced with ****. An 11-digit "86138123456"
        // becomes "8613****456". Inputs shorter than 6 characters throw.
        String phone = currentPhone.replace("+", "");
        // Up to 9 characters, all but the last six are kept before the mask and the last two after
        // it, e.g. 123456789 becomes 123****89.
        if (phone.length() <= 9) {
            phone = phone.substring(0, phone.length() - 6) + "****" + phone.substring(phone.length() - 2, phone.length());
        }else if (phone.length() <= 12) {
            phone = phone.substring(0, phone.length() - 7) + "****" + phone.substring(phone.length() - 3, phone.length());
        } else {
            phone = phone.substring(0, phone.length() - 8) + "****" + phone.substring(phone.length() - 4, phone.length());
        }
        return phone;
    }

    /**
     * 将电话号码格式化为带国家码、中间隐去的形式
     * @param s 手机号
     * @return 规范化手机号
     */
    public static String formatInternational(String s) {
        PhoneNumber phoneNumber = parseValidNumber(s);
        String countryCode = phoneNumber != null ? phoneNumber.getCountryCode() +"" : "";
        String maskPhone = maskMiddleDigits(s);
        // The mask keeps the leading digits, so cutting as many characters as the country code has
        // removes the code from the masked text; without a valid parse nothing is cut, and the
        // result starts with a plus and a space.
        String nationalNumber = addNumberSpaces(maskPhone.substring(countryCode.length(), maskPhone.length()));
        return "+" + countryCode + " " + nationalNumber;
    }

    public static String formatWithCountryCode(String phone) {
        PhoneNumber phoneNumber = parseValidNumber(phone);
        String countryCode = phoneNumber != null ? phoneNumber.getCountryCode() +"" : "";
        return "+" + countryCode + " " + phone.trim().replace("+", "").substring(countryCode.length());
    }

    public static String formatNational(String phone) {
        PhoneNumber phoneNumber = parseValidNumber(phone);
        String countryCode = phoneNumber != null ? phoneNumber.getCountryCode() +"" : "";
        // With a valid parse, the library's national number is spaced; otherwise the trimmed input
        // without plus signs is spaced.
        String nationalNumber = addNumberSpaces(phoneNumber != null ? phoneNumber.getNationalNumber() + "" : phone.trim().replace("+", ""));
        return "+" + countryCode + " " + nationalNumber;
    }

    public static PhoneNumber parseValidNumber(String s) {
        PhoneNumber phoneNumber = null;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // With region ZZ, only numbers written in international form with a leading plus can
            // parse; others throw and end as null.
            phoneNumber = phoneUtil.parse(s, "ZZ");
            if (!phoneUtil.isValidNumber(phoneNumber)) { // 校验不通过则返回 null
                phoneNumber = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    public static String getCountryCodePrefix(String pastePhoneNumberStr) {
        PhoneNumber phoneNumber = parseValidNumber(pastePhoneNumberStr);
        String countryCode = "";
        if (phoneNumber != null) {
            countryCode = countryCode + phoneNumber.getCountryCode();
        }
        return "+" + countryCode;
    }

    public static String getNumberWithoutCode(String s) {
        PhoneNumber phoneNumber = parseValidNumber(s);
        String countryCode = phoneNumber != null ? phoneNumber.getCountryCode() +"" : "";
        // Expects the plus sign right before the code: +8612345678 with code 86 drops three
        // characters; without a valid parse only the first character is dropped.
        int prefixLen = 1 + countryCode.length(); // '+' sign
        return s.substring(prefixLen);
    }
}
