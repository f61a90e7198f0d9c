/*
 * Holder for four strings: locked and unlocked text, plus a button label for each state.
 */
package com.telvolia.youcaoping.mode.data.editting;

/**
 * 提示用户引导内容获取
 */

public class ReleaseContentBean {


    /**
     * The parameters follow the field order: lock text, unlock text, then their two button labels.
     */
    public ReleaseContentBean(String lockTxt, String unLockTxt, String lockBtnDes, String unLockBtnDes) {
        this.lockTxt = lockTxt;
        this.unLockTxt = unLockTxt;
        this.lockBtnDes = lockBtnDes;
        this.unLockBtnDes = unLockBtnDes;
    }

    public ReleaseContentBean() {
    }

    public String lockTxt;
    public String unLockTxt;
    public String lockBtnDes;
    public String unLockBtnDes;
}
