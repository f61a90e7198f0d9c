/*
 * User-facing Chinese strings for request failures. DATA_NULL_ERROR shares its name with the int
 * code of the same name in ErrorCode.
 */
package com.dravolia.remote.Lemon;

public class ErrorMessage {

    /**
     * 请检查网路连接
     */
    public static final String REQUEST_ERROR = "请检查网络连接";

    /**
     * 解析异常
     */
    public static final String Error_Json = "解析异常";

    /**
     * Data = null 错误
     */
    public static final String DATA_NULL_ERROR = "接口返回数据 data 字段为空";

}
