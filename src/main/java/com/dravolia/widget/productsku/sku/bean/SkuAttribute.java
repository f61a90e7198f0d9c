/*
 * A plain key/value pair with both fields settable. Being Serializable, it can travel in a Bundle
 * or Intent extra.
 */
package com.dravolia.widget.productsku.sku.bean;

import java.io.Serializable;

/**
 * One attribute of a sku, e.g. key "color", value "red".
 */
public class SkuAttribute implements Serializable {

    private String key;
    private String value;

    /**
     * Leaves key and value null until the setters fill them.
     */
    public SkuAttribute() {
    }

    public SkuAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
