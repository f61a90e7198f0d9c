package com.dravolia.event;

/**
 * Outcome of a WeChat payment, posted by WXPayEntryActivity: the response's errCode and a
 * message ("支付成功", "支付取消" or "支付失败").
 */
public class WXResultEvent {

    private int status;
    private String msg = "";

    public WXResultEvent() {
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
     * errCode 0 is a successful payment.
     */
    public boolean isSuccess() {
        return status == 0;
    }
}
