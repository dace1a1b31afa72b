/*
 * Maps a list of Gift to a JSON text column for greenDAO and back, with GsonUtils doing both
 * directions.
 */
package app.converter;

import app.selmera.contact.bean.Gift;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.selmera.lib.base.util.GsonUtils;

public class GiftListConverter implements PropertyConverter<List<Gift>, String> {
    @Override
    public List<Gift> convertToEntityProperty(String databaseValue) {
        // A null column reads as an empty mutable list, never as null.
        if (databaseValue == null) {
            return new ArrayList<>();
        }
        return GsonUtils.fromJsonList(databaseValue, Gift.class);
    }

    @Override
    public String convertToDatabaseValue(List<Gift> entityProperty) {
        // Null and empty lists both store the literal "[]".
        if (entityProperty != null && !entityProperty.isEmpty()) {
            return GsonUtils.toJson(entityProperty);
        }
        return "[]";
    }

}
