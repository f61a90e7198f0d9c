/*
 * Event carrying an optional new self-introduction text.
 */
package com.telvolia.youcaoping.mode.data.eb;

import com.dravolia.utils.StringUtils;

/**
 * 变更个人信息
 */

public class EBChangePersonInfo {

    public EBChangePersonInfo() {
    }

    public EBChangePersonInfo(String introduceDes) {
        this.introduceDes = introduceDes;
    }

    public String introduceDes;

    /**
     * True only when introduceDes is non-empty according to StringUtils.isEmpty, so the
     * no-argument constructor yields false.
     */
    public boolean isChangeIntroduce() {

        return !StringUtils.isEmpty(introduceDes);
    }
}
