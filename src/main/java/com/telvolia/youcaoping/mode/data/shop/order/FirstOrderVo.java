/*
 * Response model whose data part carries a single int, gift_coin, shown as 1900 in the sample; if
 * the parser never sets it, it stays at Java's default of 0.
 */
package com.telvolia.youcaoping.mode.data.shop.order;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;

public class FirstOrderVo extends BaseInfoVo {


    /**
     * data : {"gift_coin":1900}
     */

    public DataBean data;

    public static class DataBean extends BaseDataInfoVo {
        /**
         * gift_coin : 1900
         */

        public int gift_coin;
    }
}
