/*
 * Stand-in for BRVAH 2.x's entity.MultiItemEntity (BRVAH 2.x is not on Maven Central): an item
 * that names its view type, read by BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
