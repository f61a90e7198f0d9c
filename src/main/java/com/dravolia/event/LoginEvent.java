/*
 * Carries the result of a login step through four constructors that set isBindInfo, code and token
 * in different combinations. Any field a constructor leaves out keeps its default: false for
 * isBindInfo and null for the strings.
 */
package com.dravolia.event;

public class LoginEvent {
    public boolean isBindInfo = false;
    public String code;
    public String token;

    public LoginEvent(String code) {
        this.code = code;
    }

    public LoginEvent(boolean isBindInfo) {
        this.isBindInfo = isBindInfo;
    }

    public LoginEvent(boolean isBindInfo, String code) {
        this.isBindInfo = isBindInfo;
        this.code = code;
    }

    public LoginEvent(boolean isBindInfo, String code, String token) {
        this.isBindInfo = isBindInfo;
        this.code = code;
        this.token = token;
    }
}
