package com.telvolia.youcaoping.extension

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.telvolia.youcaoping.R

/**
 * Forms of the view and toast helpers that take their target as an argument, e.g. gone(view),
 * visiable(a, b), toastInCenter(context, msg); they do what the receiver forms beside them do.
 */
fun gone(vararg views: View?) {
    views.forEach { it?.visibility = View.GONE }
}

fun visiable(vararg views: View?) {
    views.forEach { it?.visibility = View.VISIBLE }
}

fun invisiable(vararg views: View?) {
    views.forEach { it?.visibility = View.INVISIBLE }
}

fun toastInCenter(context: Context, msg: String) {
    val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
    val inflate = LayoutInflater.from(context).inflate(R.layout.toast_view, null)
    val text: TextView = inflate.findViewById(R.id.toast_content)
    text.text = msg
    toast.setView(inflate)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}
