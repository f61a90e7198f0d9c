/*
 * Carries one item's new collected state and count, keyed by content_id.
 */
package com.dravolia.event;

/**
 * 用于单个Item进行数据刷新
 */

public class RefreshItemEvent {

    public String content_id;
    public boolean is_collected;//当前是否收藏
    public int collected_num;

    /**
     * isCollected is a boxed Boolean that is unboxed into the field, so passing null throws
     * NullPointerException.
     */
    public RefreshItemEvent(String content_id, Boolean isCollected, int collected_num) {
        this.content_id = content_id;
        this.is_collected = isCollected;
        this.collected_num = collected_num;
    }


}
