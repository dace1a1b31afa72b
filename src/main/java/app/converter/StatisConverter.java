/*
 * Stores one Statis as a JSON text column for greenDAO and rebuilds it on read, passing both
 * directions straight to GsonUtils.
 */
package app.converter;

import app.selmera.database.beanextra.Statis;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.selmera.lib.base.util.GsonUtils;

public class StatisConverter implements PropertyConverter<Statis, String> {
    @Override
    public String convertToDatabaseValue(Statis statis) {
        return GsonUtils.toJson(statis);
    }

    @Override
    public Statis convertToEntityProperty(String databaseValue) {
        return GsonUtils.fromJson(databaseValue, Statis.class);
    }
}
