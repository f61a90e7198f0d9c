/*
 * Generic data block whose only content is the common result.
 */
package com.dravolia.entity.common;

public class DataInfoVo { //通用数据对象

   public CommonResult common; //状态值


}
