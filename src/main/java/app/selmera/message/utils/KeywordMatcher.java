package app.selmera.message.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds the partial-match keywords of word animations in a text. The index maps each keyword in
 * lower case to the keyword as stored; a keyword matches when the lower-cased text contains it.
 */
public class KeywordMatcher {

    public static Map<String, String> buildIndex(Set<String> keywords) {
        Map<String, String> index = new HashMap<>();
        for (String keyword : keywords) {
            if (!TextUtils.isEmpty(keyword)) {
                index.put(keyword.toLowerCase(), keyword);
            }
        }
        return index;
    }

    public static Set<String> findMatches(Map<String, String> index, String lowercaseText) {
        Set<String> matches = new LinkedHashSet<>();
        if (index == null || lowercaseText == null) {
            return matches;
        }
        for (Map.Entry<String, String> entry : index.entrySet()) {
            if (lowercaseText.contains(entry.getKey())) {
                matches.add(entry.getValue());
            }
        }
        return matches;
    }
}
