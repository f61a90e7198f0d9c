package com.telvolia.youcaoping.ui.bridge.set

import com.dravolia.common.mvp.ResultFlowsView
import com.telvolia.youcaoping.mode.data.setting.asset.InComeItemInfo

/**
 * The paged list callbacks are ResultFlowsView's; the list bases implement them.
 */
interface InComesView : ResultFlowsView<InComeItemInfo> {
}
