/*
 * Serializable item matching CouponItemInfo field for field: built from title and state, usable
 * when use_flag is 1.
 */
package com.telvolia.youcaoping.mode.data.shop;

import java.io.Serializable;

public class AfterItemInfo implements Serializable {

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
     * Fields other than title and state stay default, so use_flag 0 leaves isUsable false.
     */
    public AfterItemInfo(String title, int state) {
        this.title = title;
        this.state = state;
    }

    /**
     * 是否可用：
     * true：可用，
     * false：不可用
     */
    public boolean isUsable() {
        return this.use_flag == 1;
    }

}
