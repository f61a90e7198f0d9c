/*
 * Serializable holder for one delivery address: receiver, region parts, detail, two phone numbers
 * and whether it is the default.
 */
package com.dravolia.entity.order;

import java.io.Serializable;

public class AddressInfoVo implements Serializable{

    //应用简称
    public String flag;
    public String addr_id;
    public String zy_id;
    public String receiver;
    public String province;
    public String city;
    public String district;
    public String detail;
    public String phone;
    public String second_phone;
    public boolean is_default;
}
