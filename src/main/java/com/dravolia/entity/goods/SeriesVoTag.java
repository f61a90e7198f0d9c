/*
 * Serializable tag with a name, id, icon and description.
 */
package com.dravolia.entity.goods;

import java.io.Serializable;

/**
 * 相关商品
 */
public class SeriesVoTag implements Serializable {

    public String name;
    public String id;
    public String icon;
    public String description;

    public SeriesVoTag() {
    }

    /**
     * Sets only name; id, icon and description stay null.
     */
    public SeriesVoTag( String name) {
        this.name = name;
    }
}
