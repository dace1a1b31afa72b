/*
 * Stores one PaidChatSetting as a JSON text column for greenDAO and rebuilds it on read. Both
 * directions go straight to GsonUtils with no null handling here.
 */
package app.converter;

import app.selmera.database.bean.PaidChatSetting;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.selmera.lib.base.util.GsonUtils;

public class PaidChatSettingConverter implements PropertyConverter<PaidChatSetting, String> {
    @Override
    public String convertToDatabaseValue(PaidChatSetting setting) {
        return GsonUtils.toJson(setting);
    }

    @Override
    public PaidChatSetting convertToEntityProperty(String databaseValue) {
        return GsonUtils.fromJson(databaseValue, PaidChatSetting.class);
    }
}
