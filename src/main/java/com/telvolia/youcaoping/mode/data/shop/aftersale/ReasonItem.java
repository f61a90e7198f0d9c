/*
 * Plain holder pairing a title string with a description string.
 */
package com.telvolia.youcaoping.mode.data.shop.aftersale;

public class ReasonItem {
    public String title;
    public String des;

    /**
     * Both values are stored as given, nulls included.
     */
    public ReasonItem(String t, String d) {
        this.title = t;
        this.des = d;
    }
}
