package com.dravolia.event;

/**
 * Carries no fields; receivers only react to its arrival.
 */
public class UpdataAddressEvent {
    public UpdataAddressEvent() {
    }
}
