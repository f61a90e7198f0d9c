package com.dravolia.base;

/**
 * 常量管理类
 */
public class ZYContants {

    //签名
    public static String sign = "YOUR_SIGN_KEY";

}
