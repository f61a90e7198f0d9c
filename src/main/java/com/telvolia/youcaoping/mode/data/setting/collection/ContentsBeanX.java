/*
 * Serializable wrapper around one ArrayList of ContentsBean items, null until assigned.
 */
package com.telvolia.youcaoping.mode.data.setting.collection;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentsBeanX implements Serializable{

    public ArrayList<ContentsBean> items;
}
