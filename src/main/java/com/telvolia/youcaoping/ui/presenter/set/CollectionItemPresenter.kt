/*
 * Binds a CollectionItemView through MvpBasePresenter and adds no behaviour of its own.
 */
package com.telvolia.youcaoping.ui.presenter.set

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.ui.bridge.set.CollectionItemView

class CollectionItemPresenter : MvpBasePresenter<CollectionItemView>()
