/*
 * Carries one flag, isAttioned, which stays false unless the constructor sets it.
 */
package com.dravolia.event;

public class AttentionEvent {
    public AttentionEvent() {}

    public AttentionEvent(boolean isAttioned){
        this.isAttioned = isAttioned;
    }
    public boolean isAttioned = false;
}
