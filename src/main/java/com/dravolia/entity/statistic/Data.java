/*
 * Empty serializable type in the statistics package; it declares no fields.
 */
package com.dravolia.entity.statistic;

import java.io.Serializable;

public class Data implements Serializable {
}
