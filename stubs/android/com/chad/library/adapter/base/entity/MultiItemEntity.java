// Replacement for BaseRecyclerViewAdapterHelper's MultiItemEntity, written for this app: a row that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
