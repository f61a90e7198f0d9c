/*
 * Holds three int counts for messages, attentions and collections, filled from the response fields
 * of the same names.
 */
package com.telvolia.youcaoping.mode.data.setting;

/**
 * 约评、关注、收藏数目
 */
public class FavorNumInfo {
    /**
     * message_num : 0
     * attention_num : 0
     * collection_num : 0
     */

    public int message_num;
    public int attention_num;
    public int collection_num;
}
