/*
 * Stores a Long as decimal text in a greenDAO column and parses it back.
 */
package app.converter;

import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public class LongConverter implements PropertyConverter<Long, String> {
    @Override
    public Long convertToEntityProperty(String databaseValue) {
        // Null or empty text reads as 0. Non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(databaseValue)) {
            return Long.valueOf(databaseValue);
        }
        return 0L;
    }

    @Override
    public String convertToDatabaseValue(Long entityProperty) {
        // A null Long is written as the text "null".
        return String.valueOf(entityProperty);
    }
}
