/*
 * Carries a list of discounted series together with a remaining-time value as a long.
 */
package com.telvolia.youcaoping.mode.data.home;

import com.telvolia.youcaoping.mode.data.home.main.HomePageDiscountBean;

import java.util.List;

public class DiscountsInfo {

    public List<HomePageDiscountBean> discount_series;
    public long remain_time;
}
