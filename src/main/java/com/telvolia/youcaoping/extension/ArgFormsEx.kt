package com.telvolia.youcaoping.extension

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast

/**
 * Forms of setViewClick, toast and content that take their target as the first argument, e.g.
 * setViewClick(this, listener, a, b), toast(context, msg), content(editText); they do what the
 * receiver forms beside them do.
 */
fun setViewClick(context: Context, listener: View.OnClickListener, vararg views: View) {
    context.setViewClick(listener, *views)
}

fun toast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
}

fun content(editText: EditText): String {
    return editText.content()
}
