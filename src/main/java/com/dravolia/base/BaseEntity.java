/*
 * Serializable base entity carrying a network-state flag that starts at 1.
 */
package com.dravolia.base;

import java.io.Serializable;

public class BaseEntity implements Serializable {

	public int net_work_state = 1;//1代表有网络 0代表无网络

}
