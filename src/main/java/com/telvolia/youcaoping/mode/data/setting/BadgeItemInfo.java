/*
 * Wraps a single path string, which can be set through the constructor or the field.
 */
package com.telvolia.youcaoping.mode.data.setting;

public class BadgeItemInfo {
    public String path;

    public BadgeItemInfo() {
    }

    public BadgeItemInfo(String path) {
        this.path = path;
    }
}
