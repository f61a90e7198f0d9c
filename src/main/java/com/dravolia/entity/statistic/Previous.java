/*
 * Describes the page the user came from by page id, optional target id and data; shorter
 * constructors leave the rest null.
 */
package com.dravolia.entity.statistic;

import java.io.Serializable;

public class Previous implements Serializable {
    public int page_id;
    public String target_id;
    public String data;

    public Previous(int page_id, String target_id, String data) {
        this.page_id = page_id;
        this.target_id = target_id;
        this.data = data;
    }

    public Previous(int page_id, String target_id) {
        this.page_id = page_id;
        this.target_id = target_id;
    }

    public Previous(int page_id) {
        this.page_id = page_id;
    }

    /**
     * Leaves page_id at 0 and both strings null.
     */
    public Previous() {

    }
}
