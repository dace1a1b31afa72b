package app.selmera.comp.pysearch.util;

import java.util.Locale;

import app.selmera.comp.pysearch.model.SearchItem;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Fills a SearchItem's pinyin so that Chinese names can be found by their spelling or initials.
 * Characters that are not Chinese are kept, lower-cased, in both forms.
 */
public final class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtils() {
    }

    public static void initPinyin(SearchItem item) {
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (char c : item.getKey().toCharArray()) {
            String syllable = null;
            try {
                String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                if (all != null && all.length > 0) {
                    syllable = all[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            if (syllable == null || syllable.isEmpty()) {
                String s = String.valueOf(c).toLowerCase(Locale.ROOT);
                full.append(s);
                initials.append(s);
            } else {
                full.append(syllable);
                initials.append(syllable.charAt(0));
            }
        }
        item.setPinyin(full.toString());
        item.setInitials(initials.toString());
    }
}
