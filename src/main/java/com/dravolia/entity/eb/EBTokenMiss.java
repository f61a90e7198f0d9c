package com.dravolia.entity.eb;

/**
 * 事件：token 失效
 */
public class EBTokenMiss {
}
