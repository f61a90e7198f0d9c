/*
 * Logs any value's toString at error level, tagged with T's simple class name.
 */
package com.telvolia.youcaoping.extension

import android.util.Log

/**
 * Logger拓展
 */
private inline fun <reified T : Any> log(log: Any) {
    Log.e(T::class.simpleName, log.toString())
}
