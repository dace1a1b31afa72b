/*
 * Maps a list of ProductionName to a JSON text column for greenDAO and back, using GsonUtils.
 */
package app.converter;

import app.selmera.database.beanextra.ProductionName;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.selmera.lib.base.util.GsonUtils;

public class ProductionNameListConverter implements PropertyConverter<List<ProductionName>, String> {

    @Override
    public String convertToDatabaseValue(List<ProductionName> productionLists) {
        // Null and empty lists both store a null column value.
        if (productionLists != null && !productionLists.isEmpty()) {
            return GsonUtils.toJson(productionLists);
        }
        return null;
    }

    @Override
    public List<ProductionName> convertToEntityProperty(String databaseValue) {
        // The column, including null, goes straight to GsonUtils with no default list supplied
        // here.
        return GsonUtils.fromJsonList(databaseValue, ProductionName.class);
    }
}
