/*
 * Shortcuts that read strings, colours and dimensions from a Context's resources, plus a setter
 * that gives several views one click listener.
 */
package com.telvolia.youcaoping.extension

import android.content.Context
import android.view.View

/**
 * Context拓展
 */
fun Context.string(strId: Int): String {
    return resources.getString(strId)
}

fun Context.color(colorId: Int): Int {
    return resources.getColor(colorId)
}

/**
 * getDimension returns the value converted to pixels for the current display, as a float.
 */
fun Context.dimen(dimenId: Int): Float {
    return resources.getDimension(dimenId)
}

fun Context.setViewClick(listener: View.OnClickListener, vararg views: View) {
    views.forEach { it.setOnClickListener(listener) }
}
