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
 * visiable(a, b), toastInCenter(context, msg), setViewClick(context, listener, views…); they do what the receiver forms beside them do.
 * They are extensions of Any so that, called from inside a view or an activity, a plain
 * visiable() or toastInCenter(msg) still reaches the receiver forms.
 */
fun Any.gone(vararg views: View?) {
    views.forEach { it?.visibility = View.GONE }
}

fun Any.visiable(vararg views: View?) {
    views.forEach { it?.visibility = View.VISIBLE }
}

fun Any.invisiable(vararg views: View?) {
    views.forEach { it?.visibility = View.INVISIBLE }
}

fun Any.toastInCenter(context: Context, msg: String) {
    val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
    val inflate = LayoutInflater.from(context).inflate(R.layout.toast_view, null)
    val text: TextView = inflate.findViewById(R.id.toast_content)
    text.text = msg
    toast.setView(inflate)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

fun Any.setViewClick(context: Context, listener: View.OnClickListener, vararg views: View) {
    views.forEach { it.setOnClickListener(listener) }
}
