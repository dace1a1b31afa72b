package app.selmera.comp.pysearch.util;

import java.util.Locale;

import app.selmera.comp.pysearch.model.SearchItem;

/**
 * Whether a name answers a typed keyword: the name holds the keyword (case ignored), or its
 * pinyin or pinyin initials do.
 */
public final class SearchMatcher {

    private SearchMatcher() {
    }

    public static boolean matches(SearchItem item, String keyword) {
        if (item == null || keyword == null || keyword.isEmpty()) {
            return false;
        }
        String word = keyword.toLowerCase(Locale.ROOT).replace(" ", "");
        return (!word.isEmpty() && item.getKey().toLowerCase(Locale.ROOT).contains(word))
                || (!word.isEmpty() && item.getPinyin().contains(word))
                || (!word.isEmpty() && item.getInitials().contains(word));
    }
}
