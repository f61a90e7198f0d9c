/*
 * Event with one flag, isOver, which stays false unless the boolean constructor sets it.
 */
package com.telvolia.youcaoping.mode.data.eb;

public class EBOverRecommend {

    /**
     * 是否是推荐完成
     */
    public boolean isOver = false;

    public EBOverRecommend() {
    }

    public EBOverRecommend(boolean isOver) {
        this.isOver = isOver;
    }
}
