/*
 * Pairs reader and writer right flags and a condition flag with a BadgeNewInfo badge.
 */
package com.telvolia.youcaoping.mode.data.setting;

/**
 * 图章
 */
public class BadgeRight {

    public boolean reader_right;
    public boolean writer_right;

    //是否满足条件
    public boolean flag;

    public BadgeNewInfo badge;
}
