/*
 * One-call shortcuts that set a StateView to its content, empty, error or loading state through
 * setViewState.
 */
package com.telvolia.youcaoping.extension

import com.dravolia.widget.StateView

/**
 * StateView拓展
 */
fun StateView.content() {
    setViewState(StateView.STATE_CONTENT)
}

fun StateView.empty() {
    setViewState(StateView.STATE_EMPTY)
}

fun StateView.error() {
    setViewState(StateView.STATE_ERROR)
}

fun StateView.loading() {
    setViewState(StateView.STATE_LOADING)
}
