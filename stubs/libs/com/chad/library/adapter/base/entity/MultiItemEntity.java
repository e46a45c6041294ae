// Stand-in for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity: only the member this app calls, written from its callers.
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter; its type picks the row layout registered with addItemType. */
public interface MultiItemEntity {
    int getItemType();
}
