/*
 * Inflates a layout with this ViewGroup as the parent, so the new root's layout params are
 * resolved against the group.
 */
package com.telvolia.youcaoping.extension

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 文件名称：ViewGroupExKt.kt
 * 类的作用：针对viewGroup 拓展属性
 */
fun ViewGroup.inflate(context: Context, layoutId: Int, attachToRoot: Boolean = false):View{
    // When attachToRoot is true, LayoutInflater returns this group rather than the new child.
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}
