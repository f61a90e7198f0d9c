/*
 * Plain holder for one response's message, numeric code, success flag and server time text.
 */
package com.dravolia.remote;

public class Common {
    public String message;
    public int code;
    public boolean is_success;
    public String server_time;

}
