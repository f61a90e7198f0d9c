/*
 * Declares an empty class with no fields or methods.
 */
package com.dravolia.utils.pay;

public class PayUtils {
}
