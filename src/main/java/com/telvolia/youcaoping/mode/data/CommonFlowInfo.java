/*
 * Empty class with no fields or methods, so as declared it carries no data.
 */
package com.telvolia.youcaoping.mode.data;

public class CommonFlowInfo {
}
