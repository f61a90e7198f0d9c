/*
 * Carries, as a BaseInfoVo, a DataBean with an attention_num count and a list of AuthorInfoVo
 * entries.
 */
package com.telvolia.youcaoping.mode.data.setting.attention;

import com.dravolia.entity.author.AuthorInfoVo;
import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;

import java.util.List;

public class AttentionAuthorListVo extends BaseInfoVo {


    public DataBean data;


    public static class DataBean extends BaseDataInfoVo{

        public int attention_num;
        /**
         * No code here ties its size to attention_num.
         */
        public List<AuthorInfoVo> authors;
    }
}
