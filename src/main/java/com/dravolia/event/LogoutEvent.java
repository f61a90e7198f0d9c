/*
 * Carries no data, so receivers act on the object's type alone.
 */
package com.dravolia.event;

public class LogoutEvent {
    public LogoutEvent() {
    }
}
