/*
 * Maps a list of Long to a JSON text column for greenDAO and back, using GsonUtils.
 */
package app.converter;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.selmera.lib.base.util.GsonUtils;

public class LongListConverter implements PropertyConverter<List<Long>, String> {
    @Override
    public List<Long> convertToEntityProperty(String databaseValue) {
        // A null column reads as null, not as an empty list, so callers must handle null.
        if (databaseValue == null) {
            return null;
        }
        return GsonUtils.fromJsonList(databaseValue, Long.class);
    }

    @Override
    public String convertToDatabaseValue(List<Long> entityProperty) {
        // Null and empty lists both store a null column value.
        if (entityProperty != null && !entityProperty.isEmpty()) {
            return GsonUtils.toJson(entityProperty);
        }
        return null;
    }
}
