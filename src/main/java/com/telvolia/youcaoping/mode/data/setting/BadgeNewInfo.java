/*
 * Holds one badge's text, icon, progress counts and int flags. It is Serializable, and every field
 * is a String or an int.
 */
package com.telvolia.youcaoping.mode.data.setting;

import java.io.Serializable;

public class BadgeNewInfo implements Serializable {
    public String badge_id;
    public String title;
    public String desc;
    public String icon;
    public String name;
    public int curr_num;
    public int max_num;
    public int show_flag;
    public int gain_flag ;
    public int alert_flag;
    public String icon_color;
    public String gain_time;
}
