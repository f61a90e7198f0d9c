/*
 * Generic response: status from BaseInfoVo, and data that holds only the common result.
 */
package com.dravolia.entity.common;

public class CommonResultVo extends BaseInfoVo{ //通用结果

    public DataInfoVo data; //结果数据

}
