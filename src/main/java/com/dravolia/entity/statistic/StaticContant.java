/*
 * Holds the key string "label_id" in a public static field.
 */
package com.dravolia.entity.statistic;

public class StaticContant {

    public static String KeyLabelID = "label_id";

}
