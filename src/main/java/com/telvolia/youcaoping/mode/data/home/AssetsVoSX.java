/*
 * Holds a user's asset totals, dividend and gift income, plus two flags.
 */
package com.telvolia.youcaoping.mode.data.home;

public class AssetsVoSX {
    public int total_assets;
    public int dividend;
    public int gift_income;
    public boolean use_flag;
    public boolean read_income_flag;

    /**
     * Only total_assets is set; the other fields keep 0 or false.
     */
    public AssetsVoSX(int total_assets) {
        this.total_assets = total_assets;
    }

    public AssetsVoSX() {
    }
}
