package com.dravolia.utils.pay;

import com.google.gson.annotations.SerializedName;

/**
 * The prepay_json of a pay response: what OrderUtils.geWXPayOrder puts into a WeChat PayReq.
 */
public class PayMessageVo {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageX;
    public String noncestr;
    public String timestamp;
    public String sign;
}
