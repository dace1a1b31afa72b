/*
 * Maps a list of UserTag to a JSON text column for greenDAO and back, with GsonUtils doing both
 * directions.
 */
package app.converter;

import app.selmera.database.beanextra.UserTag;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.selmera.lib.base.util.GsonUtils;

public class UserTagListConverter implements PropertyConverter<List<UserTag>, String> {
    @Override
    public List<UserTag> convertToEntityProperty(String databaseValue) {
        // A null column reads as an empty mutable list, never as null.
        if (databaseValue == null) {
            return new ArrayList<>();
        }
        return GsonUtils.fromJsonList(databaseValue, UserTag.class);
    }

    @Override
    public String convertToDatabaseValue(List<UserTag> entityProperty) {
        // Null and empty lists both store the literal "[]".
        if (entityProperty != null && !entityProperty.isEmpty()) {
            return GsonUtils.toJson(entityProperty);
        }
        return "[]";
    }

}
