package com.telvolia.youcaoping.ui.bridge.home

import com.dravolia.common.mvp.ResultFlowsView
import com.dravolia.entity.author.AuthorInfoVo
import com.dravolia.remote.Lemon.FlowDataEntity

/**
 * Adds nothing over ResultFlowsView<AuthorInfoVo>.
 */
interface SearchUserItemView : ResultFlowsView<AuthorInfoVo> {


}
