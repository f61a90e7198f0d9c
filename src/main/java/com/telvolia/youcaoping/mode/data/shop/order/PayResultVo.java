/*
 * Response model for a pay result. Its DataBean has the same two string fields as OrderPayVo's,
 * declared in the opposite order. prepay_json again holds a JSON object inside a string and needs
 * its own parse before use.
 */
package com.telvolia.youcaoping.mode.data.shop.order;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;

/**
 * 支付结果
 */
public class PayResultVo extends BaseInfoVo {


    /**
     * data : {"pay_type":"WECHAT_MP","prepay_json":"{\"appId\":\"APP_ID_PLACEHOLDER\",\"nonceStr\":\"NONCE_PLACEHOLDER\",\"package\":\"Sign=WXPay\",\"partnerId\":\"PARTNER_ID_PLACEHOLDER\",\"prepayId\":\"PREPAY_ID_PLACEHOLDER\",\"sign\":\"SIGN_PLACEHOLDER\",\"timeStamp\":\"1725339649\"}"}
     */

    public DataBean data;

    public static class DataBean extends BaseDataInfoVo {
        /**
         * pay_type : WECHAT_MP
         * prepay_json : {"appId":"APP_ID_PLACEHOLDER","nonceStr":"NONCE_PLACEHOLDER","package":"Sign=WXPay","partnerId":"PARTNER_ID_PLACEHOLDER","prepayId":"PREPAY_ID_PLACEHOLDER","sign":"SIGN_PLACEHOLDER","timeStamp":"1725339649"}
         */

        public String pay_type;
        /**
         * The sample's inner JSON has the same keys as OrderPayVo's prepay_json.
         */
        public String prepay_json;

    }
}
