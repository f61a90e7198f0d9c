/*
 * Offers push(int pageId), whose empty body makes every call a no-op.
 */
package com.dravolia.utils.statics;

public class DetailStatic {

    public static void push(int pageId) {

    }
}
