/*
 * Wraps the list of navigation labels, each a NavData.
 */
package com.telvolia.youcaoping.mode.data.home;

import java.util.List;

public class NavDatas {
    public List<NavData> labels;
}
