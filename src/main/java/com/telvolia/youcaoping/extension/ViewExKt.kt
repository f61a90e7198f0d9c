/*
 * Visibility helpers: the three is* functions compare visibility with VISIBLE, GONE or INVISIBLE,
 * and the other three set it.
 */
package com.telvolia.youcaoping.extension

import android.view.View

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

fun View.isGone(): Boolean {
    return this.visibility == View.GONE
}

fun View.isInvisible(): Boolean {
    return this.visibility == View.INVISIBLE
}
/**
 * GONE also frees the view's layout space, which INVISIBLE keeps.
 */
fun View.gone(){
    this.visibility = View.GONE
}
fun View.visiable(){
    this.visibility = View.VISIBLE
}
fun View.invisiable(){
    this.visibility = View.INVISIBLE
}
