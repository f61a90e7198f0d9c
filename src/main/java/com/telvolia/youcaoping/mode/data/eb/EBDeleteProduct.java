/*
 * Event carrying one id string, set by its only constructor.
 */
package com.telvolia.youcaoping.mode.data.eb;

public class EBDeleteProduct {

    public EBDeleteProduct(String id) {
        this.id = id;
    }

    public String id;
}
