/*
 * Status flag paired with a generic data block that carries the common result.
 */
package com.dravolia.entity.common;

public class ReslutStateInfo { //状态值

   public boolean status;
   public DataInfoVo data;

}
