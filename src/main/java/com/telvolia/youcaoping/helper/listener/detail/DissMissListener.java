/*
 * Single-method callback whose onDiss takes no arguments and returns nothing.
 */
package com.telvolia.youcaoping.helper.listener.detail;

/**
 * dialog消失时添加动画
 */

public interface DissMissListener {

    void onDiss();
}
