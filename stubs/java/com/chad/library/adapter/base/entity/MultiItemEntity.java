// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which is not served:
// the item interface of BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The view type of this item; BaseMultiItemQuickAdapter maps it to a layout. */
    int getItemType();
}
