/*
 * Holds two income totals and a count, all set together through the only constructor. Because
 * there is no no-argument constructor, any code that builds one must supply all three values.
 */
package com.telvolia.youcaoping.mode.data.setting;

/**
 * 分享资产
 */
public class InviteAssetInfo {

    public int total_active_income;
    public int total_unactive_income;
    public int count;

    public InviteAssetInfo(int total_active_income, int total_unactive_income, int count) {
        this.total_active_income = total_active_income;
        this.total_unactive_income = total_unactive_income;
        this.count = count;
    }
}
