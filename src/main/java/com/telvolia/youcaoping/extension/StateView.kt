package com.telvolia.youcaoping.extension

import com.dravolia.widget.StateView

/**
 * StateView拓展
 */
fun StateView.content() {
    // Codes used here: 0 content, 1 error, 2 empty, 3 loading.
    setViewState(0)
}

fun StateView.empty() {
    setViewState(2)
}

fun StateView.error() {
    setViewState(1)
}

fun StateView.loading() {
    setViewState(3)
}
