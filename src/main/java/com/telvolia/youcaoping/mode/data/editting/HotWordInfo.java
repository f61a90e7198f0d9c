/*
 * Holder for a keyword with an id and a hot flag.
 */
package com.telvolia.youcaoping.mode.data.editting;

/**
 * 编辑热词
 */

public class HotWordInfo {

    public int id;
    public int hot_flag;
    public String keyword;

    /**
     * True only when hot_flag equals 1; 0 or any other value gives false.
     */
    public boolean isShow() {

        return this.hot_flag == 1;
    }

}
