/*
 * Response model for paying an order. The data part returns pay_type and prepay_json. prepay_json
 * is a JSON object encoded inside a string, so callers must parse it a second time to read keys
 * such as appId, prepayId and sign.
 */
package com.telvolia.youcaoping.mode.data.shop.order;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;

/**
 * <p>
 * 订单支付
 */
public class OrderPayVo extends BaseInfoVo {


    /**
     * data : {"prepay_json":"{\"appId\":\"APP_ID_PLACEHOLDER\",\"nonceStr\":\"NONCE_PLACEHOLDER\",\"package\":\"Sign=WXPay\",\"partnerId\":\"PARTNER_ID_PLACEHOLDER\",\"prepayId\":\"PREPAY_ID_PLACEHOLDER\",\"sign\":\"SIGN_PLACEHOLDER\",\"timeStamp\":\"1716876830\"}","pay_type":"WECHAT_APP"}
     */

    public DataBean data;

    public static class DataBean extends BaseDataInfoVo {
        /**
         * prepay_json : {"appId":"APP_ID_PLACEHOLDER","nonceStr":"NONCE_PLACEHOLDER","package":"Sign=WXPay","partnerId":"PARTNER_ID_PLACEHOLDER","prepayId":"PREPAY_ID_PLACEHOLDER","sign":"SIGN_PLACEHOLDER","timeStamp":"1716876830"}
         * pay_type : WECHAT_APP
         */

        public String prepay_json;
        /**
         * The sample value is WECHAT_APP, while PayResultVo's sample shows WECHAT_MP, so more than
         * one value can arrive.
         */
        public String pay_type;
    }
}
