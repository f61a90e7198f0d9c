/*
 * Checks string formats: isMoblie accepts exactly eleven ASCII digits that begin with 1, and
 * isNotNull is true only for a non-null, non-empty string.
 */
package com.telvolia.youcaoping.extension

import java.util.regex.Pattern

/**
判断手机格式是否正确，如果正确返回true
 */
fun String.isMoblie(): Boolean {
    if (length != 11) {
        //手机号码长度不为11位
        return false
    } else {
        val p = Pattern.compile("[0-9]*")
        val m = p.matcher(this)
        val firstChar = substring(0, 1)
        // For example, "12345678901" passes, while "22345678901" fails on the first digit.
        return m.matches() && "1" == firstChar
    }
}

fun String?.isNotNull(): Boolean {
    if (this == null) {
        return false
    } else if (this.isEmpty()) {
        return false
    } else if (this.isNotEmpty()) {
        return true
    }
    return false
}
