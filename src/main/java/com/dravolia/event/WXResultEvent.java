package com.dravolia.event;

/**
 * Result of a WeChat payment, posted by WXPayEntryActivity: the errCode of the response and the
 * message shown for it ("支付成功", "支付取消", "支付失败" or empty).
 */
public class WXResultEvent {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * errCode 0 (ERR_OK) is a paid order.
     */
    public boolean isSuccess() {
        return status == 0;
    }
}
