/*
 * Keeps a context for BadgeView but adds no requests or behaviour beyond MvpBasePresenter.
 */
package com.telvolia.youcaoping.ui.presenter.set

import android.content.Context

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.ui.bridge.set.BadgeView

class BadgePresenter(private val context: Context) : MvpBasePresenter<BadgeView>() {

}
