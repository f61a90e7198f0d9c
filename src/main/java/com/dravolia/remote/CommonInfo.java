/*
 * Generic wrapper that pairs a status flag with a CommonResultInfo payload typed by T.
 */
package com.dravolia.remote;

public class CommonInfo<T> {
    public  boolean status;
    public  CommonResultInfo<T> data;
}
