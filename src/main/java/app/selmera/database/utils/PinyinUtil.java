package app.selmera.database.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * Turns names into pinyin for sorting and grouping: Chinese characters become their (first)
 * pinyin reading, other characters stay as they are. Names that do not start with a letter sort
 * under "#".
 */
public class PinyinUtil {

    private static final String OTHER = "#";
    private static volatile PinyinUtil instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinUtil() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinUtil getInstance() {
        if (instance == null) {
            synchronized (PinyinUtil.class) {
                if (instance == null) {
                    instance = new PinyinUtil();
                }
            }
        }
        return instance;
    }

    /** The name in upper-case pinyin, e.g. "张三" gives "ZHANGSAN"; null gives "". */
    public String toPinyin(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (char c : name.trim().toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            if (readings != null && readings.length > 0) {
                builder.append(readings[0]);
            } else {
                builder.append(Character.toUpperCase(c));
            }
        }
        return builder.toString();
    }

    /** The pinyin of the name, or "#" when it does not start with a letter A-Z. */
    public String getSortKey(String name) {
        String pinyin = toPinyin(name);
        if (TextUtils.isEmpty(pinyin) || !isLetter(pinyin.charAt(0))) {
            return OTHER;
        }
        return pinyin;
    }

    /** The first letter A-Z of the name's pinyin, or "#". */
    public String getSortLetter(String name) {
        String key = getSortKey(name);
        return OTHER.equals(key) ? OTHER : key.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    private static boolean isLetter(char c) {
        return c >= 'A' && c <= 'Z';
    }
}
