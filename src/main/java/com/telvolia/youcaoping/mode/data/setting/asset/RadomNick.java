/*
 * Serializable pair of a nick string and an int assets count.
 */
package com.telvolia.youcaoping.mode.data.setting.asset;

import java.io.Serializable;

public class RadomNick implements Serializable {

    public String nick;
    public int assets;
}
