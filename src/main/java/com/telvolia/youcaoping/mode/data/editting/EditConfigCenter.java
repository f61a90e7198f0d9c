/*
 * Holder for editor resources: a header link and picture, guidance texts, hot words with flags,
 * and plain word strings.
 */
package com.telvolia.youcaoping.mode.data.editting;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑资源配置中心
 */

public class EditConfigCenter {

    /**
     * 编辑第一页头部配置
     */
    public String release_link;
    public String release_pic;
    /**
     * 第二页引导内容
     */
    public List<ReleaseContentBean> release_content;

    public ArrayList<HotWordInfo> keywords;
    public ArrayList<String> words;
}
