/*
 * Carries, as a BaseInfoVo, nested data with has_next, a CommonResult and a list of AddressInfoVo
 * entries.
 */
package com.telvolia.youcaoping.mode.data.setting.set;

import com.dravolia.entity.common.BaseInfoVo;
import com.dravolia.entity.common.CommonResult;
import com.dravolia.entity.order.AddressInfoVo;

import java.util.List;

public class AddressListVo extends BaseInfoVo {


    public DataBean data;

    /**
     * Does not extend BaseDataInfoVo, unlike the DataBean in AssetsVo.
     */
    public static class DataBean {

        public boolean has_next;
        public CommonResult common;


        public List<AddressInfoVo> ads;
    }
}
