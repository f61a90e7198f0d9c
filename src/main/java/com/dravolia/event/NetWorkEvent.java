/*
 * Carries a single code string that is given at construction.
 */
package com.dravolia.event;

public class NetWorkEvent {
    public String code;
    public NetWorkEvent(String code) {
        this.code = code;
    }

}
