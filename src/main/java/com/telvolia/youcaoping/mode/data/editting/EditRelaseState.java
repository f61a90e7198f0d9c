package com.telvolia.youcaoping.mode.data.editting;

/**
 * 编辑文章发布状态
 */

public enum EditRelaseState {


    /**
     * 未绑定手机号
     */
    UnBinDingPhone,
    /**
     * 未成为编辑
     */
    UnBeComeAuthor,
    /**
     * 达到发布上限
     */
    RelaseMaxNum,
    /**
     * 发布状态ok
     */
    RelaseStateOk;

}
