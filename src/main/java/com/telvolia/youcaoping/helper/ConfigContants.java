package com.telvolia.youcaoping.helper;

/**
 * 本地存储（DataStoreUtil）使用的键
 */
public class ConfigContants {
    /**
     * 首页优惠倒计时的时间，每次启动时清除
     */
    public static final String SP_Dissount_Time = "sp_discount_time";
}
