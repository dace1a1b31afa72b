/*
 * Maps a list of ExpertLang to a JSON text column for greenDAO and back, with GsonUtils doing both
 * directions.
 */
package app.converter;

import app.selmera.database.bean.ExpertLang;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.selmera.lib.base.util.GsonUtils;

public class ExpertLangListConverter implements PropertyConverter<List<ExpertLang>, String> {
    @Override
    public List<ExpertLang> convertToEntityProperty(String databaseValue) {
        // A null column reads as an empty mutable list, never as null.
        if (databaseValue == null) {
            return new ArrayList<>();
        }
        return GsonUtils.fromJsonList(databaseValue, ExpertLang.class);
    }

    @Override
    public String convertToDatabaseValue(List<ExpertLang> entityProperty) {
        // Null and empty lists both store the literal "[]".
        if (entityProperty != null && !entityProperty.isEmpty()) {
            return GsonUtils.toJson(entityProperty);
        }
        return "[]";
    }

}
