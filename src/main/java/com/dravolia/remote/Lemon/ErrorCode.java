/*
 * Shared int error codes for request handling. All are negative except DECODE_Not_NetWork, which
 * is +10000, the same magnitude as DECODE_NotAllowWord's -10000, so compare them by exact value.
 */
package com.dravolia.remote.Lemon;

public class ErrorCode {

    /**
     * 服务器异常
     */
    public static final int SERVICE_ERROR = -9920;

    /**
     * 解析异常
     */
    public static final int DECODE_JSON_ERROR = -9921;

    /**
     * Data = null 错误
     */
    public static final int DATA_NULL_ERROR = -9923;

    /**
     * 登录态次数上限错误
     */
    public static final int DECODE_NotAllowWord = -10000;

    /**
     * 无网络连接错误
     */
    public static final int DECODE_Not_NetWork = 10000;

    /**
     * 缺少参数错误
     */
    public static final int PARAME_MODULER_EMPTY = -100;

}
