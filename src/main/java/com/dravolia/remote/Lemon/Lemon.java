/*
 * Static factories that each return a fresh Get, Post or Upload builder typed as RequestCall.
 */
package com.dravolia.remote.Lemon;

public class Lemon {

    public Lemon() {
    }

    public static RequestCall get() {
        return new Get();
    }

    public static RequestCall post() {
        return new Post();
    }

    public static RequestCall upload() {
        return new Upload();
    }
}
