/*
 * List entry holding an id and a sort key; an id of -1 or below gives view type 88, and any other
 * id gives type 0.
 */
package app.selmera.message.mvp.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemTypeEntity implements MultiItemEntity {
    public long itemId;
    public long sortKey;

    public ItemTypeEntity(long itemId, long sortKey) {
        this.itemId = itemId;
        this.sortKey = sortKey;
    }

    @Override
    public int getItemType() {
        return itemId > -1 ? 0 : 88;
    }
}
