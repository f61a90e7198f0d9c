package com.telvolia.youcaoping.mode.data.eb;

/**
 * 设置界面中修改个人信息
 */

public class EBUpdateSetMsg {
}
