/*
 * Plain holder of one entry's values: a nick and avatar, an income, a position, and three numbered
 * sets of income id, count and status.
 */
package com.telvolia.youcaoping.mode.data.setting.asset;

public class InviteIncomesInfo {

    public String nick;
    public String avatar;
    public int income;
    public int one_income_status;
    public String zy_id;
    public String one_income_id;
    public String two_income_id;
    public String three_income_id;
    public int position;
    public int one_income_num;
    public int two_income_num;
    public int three_income_num;
    public int two_income_status;
    public int three_income_status;


}
