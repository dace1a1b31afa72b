/*
 * Stores a list of integers as one text column, joining the values with "@@" on write and
 * splitting on it on read.
 */
package app.converter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class IntegerListConverter implements PropertyConverter<List<Integer>, String> {
    private static final String SEPARATOR = "@@";

    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        List<Integer> result = new ArrayList<>();
        if (databaseValue != null) {
            // For example, "3@@-7@@12" reads as [3, -7, 12]. Blank pieces are skipped, so "" gives
            // an empty list and "3@@@@4" gives [3, 4].
            for (String item : databaseValue.split(SEPARATOR)) {
                if (item == null || item.trim().isEmpty()) {
                    continue;
                }
                // A piece that does not parse, such as "x", " 5" with its space, or a value beyond
                // int range, is logged and dropped so that the rest still load.
                try {
                    result.add(Integer.valueOf(item));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        // Null and empty lists both store "", which reads back as an empty list.
        if (entityProperty == null) {
            return "";
        }
        if (entityProperty.size() == 0) {
            return "";
        }
        // The first value goes in before the loop so "@@" only sits between values: [1, 2] gives
        // "1@@2".
        StringBuilder builder = new StringBuilder();
        int i = 0;
        builder.append(entityProperty.get(i));
        for (i = 1; i < entityProperty.size(); i++) {
            builder.append(SEPARATOR);
            builder.append(entityProperty.get(i));
        }
        return builder.toString();
    }
}
