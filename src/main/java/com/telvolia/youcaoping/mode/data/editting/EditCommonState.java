/*
 * Holder for edit state: a release limit, a release count and whether the intro was read.
 */
package com.telvolia.youcaoping.mode.data.editting;

/**
 * 编辑文章状态
 */

public class EditCommonState {

    /**
     * 最大发布次数
     */
    public int max_release_num;
    public int release_content_num;
    /**
     * 是否查看了开头语
     */
    public boolean read;
}
