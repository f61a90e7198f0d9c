/*
 * Mosby MVP view for badges that adds no callbacks of its own.
 */
package com.telvolia.youcaoping.ui.bridge.set

import com.hannesdorfmann.mosby.mvp.MvpView

interface BadgeView:MvpView {




}
