/*
 * Holds a Common status block together with a Class object for the type parameter T.
 */
package com.dravolia.remote;

public class CommonResultInfo<T> {

    public Common common;
    public Class<T> t;

}
