/*
 * Copies the seven fields of a PayMessageVo one to one into a WeChat Pay PayReq, mapping packageX
 * to packageValue; no value is checked or changed.
 */
package com.dravolia.utils.pay;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class OrderUtils {
    /**
     * 拼装微信支付参数
     */
    public static PayReq geWXPayOrder(PayMessageVo message) {
        PayReq request = new PayReq();
        request.appId = message.appid;
        request.partnerId = message.partnerid;
        request.prepayId = message.prepayid;
        request.packageValue = message.packageX;
        request.nonceStr = message.noncestr;
        request.timeStamp = message.timestamp;
        request.sign = message.sign;
        return request;
    }
}
