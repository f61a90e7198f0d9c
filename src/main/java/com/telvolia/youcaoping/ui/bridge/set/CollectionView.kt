package com.telvolia.youcaoping.ui.bridge.set

import com.dravolia.common.mvp.ResultFlowsView
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean

/**
 * The paged list callbacks are ResultFlowsView's; the list bases implement them.
 */
interface CollectionView : ResultFlowsView<ContentsBean> {
}
