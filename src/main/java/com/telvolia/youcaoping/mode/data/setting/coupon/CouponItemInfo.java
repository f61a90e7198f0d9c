/*
 * Serializable item built from a title and a state, with the other fields assigned afterwards;
 * isUsable reports whether use_flag equals 1.
 */
package com.telvolia.youcaoping.mode.data.setting.coupon;

import java.io.Serializable;

public class CouponItemInfo implements Serializable {

    public String title;
    public String user_coupon_id;
    public String coupon_name;
    public String coupon_type;
    public int limited_amount;
    public int use_flag;
    public String expire_time;
    public int state;
    public int money;
    public boolean isSeclected;
    public int position;

    /**
     * Only constructor; other fields keep defaults until set, so use_flag 0 makes isUsable false.
     */
    public CouponItemInfo(String title, int state) {
        this.title = title;
        this.state = state;
    }

    public boolean isUsable() {
        return this.use_flag == 1;
    }

}
