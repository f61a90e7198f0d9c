/*
 * Dialog button labels used as static strings, e.g. by AlertDisplayUtil for cancel and
 * go-to-settings.
 */
package com.telvolia.youcaoping.utils;

/**
 * 编辑相关弹窗的按钮文字
 */
public class EditConstants {
    public static final String cancle = "取消";
    public static final String confirm = "确定";
    public static final String giveUp = "放弃";
    public static final String keep = "保留";
    public static final String toSetting = "去设置";
}
