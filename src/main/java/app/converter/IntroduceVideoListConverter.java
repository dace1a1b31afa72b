/*
 * Maps a list of IntroduceVideo to a JSON text column for greenDAO and back, with GsonUtils doing
 * both directions.
 */
package app.converter;

import app.selmera.database.bean.IntroduceVideo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.selmera.lib.base.util.GsonUtils;

public class IntroduceVideoListConverter implements PropertyConverter<List<IntroduceVideo>, String> {
    @Override
    public List<IntroduceVideo> convertToEntityProperty(String databaseValue) {
        // A null column reads as an empty mutable list, never as null.
        if (databaseValue == null) {
            return new ArrayList<>();
        }
        return GsonUtils.fromJsonList(databaseValue, IntroduceVideo.class);
    }

    @Override
    public String convertToDatabaseValue(List<IntroduceVideo> entityProperty) {
        // Null and empty lists both store the literal "[]".
        if (entityProperty != null && !entityProperty.isEmpty()) {
            return GsonUtils.toJson(entityProperty);
        }
        return "[]";
    }

}
