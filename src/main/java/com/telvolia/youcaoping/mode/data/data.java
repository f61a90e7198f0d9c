/*
 * Empty class with no fields or methods, so as declared it holds nothing.
 */
package com.telvolia.youcaoping.mode.data;

public class data {
}
