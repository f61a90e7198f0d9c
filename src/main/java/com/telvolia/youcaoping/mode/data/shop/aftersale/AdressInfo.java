package com.telvolia.youcaoping.mode.data.shop.aftersale;

public class AdressInfo {


    /**
     * recipient_name : 收件人姓名 phone : 收件人手机号 address : 收件地址 remark : 备注信息
     */

    public String recipient_name;
    /**
     * These names mirror the keys listed above, and every field is a nullable String.
     */
    public String phone;
    public String address;
    public String remark;
}
