/*
 * Stores one Translation as a JSON text column for greenDAO and rebuilds it on read, passing both
 * directions straight to GsonUtils.
 */
package app.converter;

import app.selmera.database.bean.Translation;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.selmera.lib.base.util.GsonUtils;

public class TranslationConverter implements PropertyConverter<Translation, String> {
    @Override
    public String convertToDatabaseValue(Translation translation) {
        return GsonUtils.toJson(translation);
    }

    @Override
    public Translation convertToEntityProperty(String databaseValue) {
        return GsonUtils.fromJson(databaseValue, Translation.class);
    }
}
