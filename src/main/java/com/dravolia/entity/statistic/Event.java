/*
 * Statistics event holding action, page id, target id, data and session; each constructor sets
 * only the fields it takes.
 */
package com.dravolia.entity.statistic;

import java.io.Serializable;

public class Event implements Serializable {
    public String action;
    public int page_id;
    public String target_id;
    public String data;
    public String session;

    public Event() {
    }

    public Event(String action, int page_id) {
        this.action = action;
        this.page_id = page_id;
    }

    public Event(String action, int page_id, String target_id) {
        this.action = action;
        this.page_id = page_id;
        this.target_id = target_id;
    }

    /**
     * Resets to a blank state of empty action and session, page 0, target "0" and data "{}",
     * unlike the nulls a fresh default instance has.
     */
    public void reInit() {
        this.action = "";
        this.page_id = 0;
        this.target_id = "0";
        this.data = "{}";
        this.session = "";
    }
}
