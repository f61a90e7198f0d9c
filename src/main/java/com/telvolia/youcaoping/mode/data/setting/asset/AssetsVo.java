/*
 * Carries, as a BaseInfoVo, one nested DataBean holding three int amounts and two boolean flags.
 */
package com.telvolia.youcaoping.mode.data.setting.asset;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;

public class  AssetsVo extends BaseInfoVo {


    /**
     * Stays null unless assigned, like any object field.
     */
    public DataBean data;


    public static  class DataBean extends BaseDataInfoVo {

        public int total_assets;
        public int gift_income;
        public int dividend;
        public boolean read_income_flag;
        public boolean use_flag;

    }
}
