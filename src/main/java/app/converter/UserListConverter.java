/*
 * Maps a list of User to a JSON text column for greenDAO and back, using GsonUtils.
 */
package app.converter;

import app.selmera.database.bean.User;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.selmera.lib.base.util.GsonUtils;

public class UserListConverter implements PropertyConverter<List<User>, String> {

    @Override
    public String convertToDatabaseValue(List<User> users) {
        // Null and empty lists store the empty string, rather than "[]" or null.
        if (users != null && !users.isEmpty()) {
            return GsonUtils.toJson(users);
        }
        return "";
    }

    @Override
    public List<User> convertToEntityProperty(String databaseValue) {
        // Only a null column returns null here. An empty string is still handed to GsonUtils.
        if (databaseValue == null) {
            return null;
        }
        return GsonUtils.fromJsonList(databaseValue, User.class);
    }
}
