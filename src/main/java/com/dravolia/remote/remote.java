/*
 * Empty public class with no fields or methods.
 */
package com.dravolia.remote;

public class remote {
}
