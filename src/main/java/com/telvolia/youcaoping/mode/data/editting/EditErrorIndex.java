/*
 * Serializable span in text, given by a start index and a length; for example, start 3 with length
 * 2 covers characters 3 and 4.
 */
package com.telvolia.youcaoping.mode.data.editting;

import java.io.Serializable;

/**
 * 错别字检测
 */

public class EditErrorIndex implements Serializable {

    /**
     * 起始位置
     */
    public int startIndex;
    /**
     * 长度
     */
    public int length;

    public EditErrorIndex(int startIndex, int length) {
        this.startIndex = startIndex;
        this.length = length;
    }
}
