/*
 * Marker event with no fields; its no-argument constructor does nothing.
 */
package com.telvolia.youcaoping.mode.data.eb;

/**
 * 关闭new customer dialog
 */
public class EBCloseNewCustomerDialog {

    public EBCloseNewCustomerDialog() {
    }
}
