/*
 * Empty class with no fields or methods, so instances carry only their type.
 */
package com.telvolia.youcaoping.mode.data.eb;

public class EBFinishPreView {
}
