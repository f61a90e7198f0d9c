/*
 * Carries, as a BaseInfoVo, nested data with one addr_id string and a CommonResult.
 */
package com.telvolia.youcaoping.mode.data.setting.set;

import com.dravolia.entity.common.BaseInfoVo;
import com.dravolia.entity.common.CommonResult;

public class ResultAddressVo extends BaseInfoVo {


    public DataBean data;

    public static class DataBean {

        public String addr_id;
        public CommonResult common;
    }
}
