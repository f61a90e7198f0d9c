/*
 * Returns the EditText's text trimmed; blank input gives an empty string.
 */
package com.telvolia.youcaoping.extension

import android.widget.EditText

/**
 * EditText拓展
 */
fun EditText.content(): String {
    return this.text.toString().trim().run { if (isNullOrEmpty()) "" else this }
}
