// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry here serves.
// MultiItemEntity: a row that tells BaseMultiItemQuickAdapter which layout it needs.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
