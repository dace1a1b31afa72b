package app.converter;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.selmera.lib.base.util.GsonUtils;

/**
 * Stores a list of strings (User's images and languages) as a JSON array; null stays null.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return GsonUtils.fromJsonList(databaseValue, String.class);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : GsonUtils.toJson(entityProperty);
    }
}
