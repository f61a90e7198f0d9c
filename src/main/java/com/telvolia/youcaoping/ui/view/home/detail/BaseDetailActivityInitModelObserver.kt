/*
 * Reacts each time the goods content is loaded, and does nothing for a null value. It first stores
 * the content in mContent. On a successful status it sets the price bar and more icon by
 * isRecommend and shows the content state. It then records the author id, sets the follow status,
 * fills the page and passes the session and content id to productDetail. Last, it either opens the
 * comments or shows a first-comment tip. On a failed status it hides loading and shows the empty
 * state with a back button. Recommendations are requested in both cases.
 */
package com.telvolia.youcaoping.ui.view.home.detail

import android.arch.lifecycle.Observer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dravolia.entity.goods.GoodsContentVo
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.StringUtils
import com.dravolia.widget.StateView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.weight.detail.LoadingView
import org.jetbrains.annotations.Nullable

internal class BaseDetailActivityInitModelObserver<T>(private val activity: BaseDetailActivity) : Observer<GoodsContentVo> {
    override fun onChanged(@Nullable t: GoodsContentVo?) {
        t?.let {
            // This runs before the status check, so a failed response also replaces mContent.
            activity.mContent = it.data.content
            // Status bar padding is applied to every content type except "VDO".
            if (activity.mContent?.content_type != "VDO") {
                StatusBarUtils.setPaddingSmart(activity, activity.findViewById<FrameLayout>(R.id.base_top_back_framelayout))
            }
            if (it.status) {
                // Null content counts as not recommended: the price bar turns invisible and keeps
                // its space, while the more icon is removed from layout.
                if (activity.mContent != null && activity.mContent!!.isRecommend) {
                    activity.findViewById<RelativeLayout>(R.id.sc_buy_price).visiable()
                    activity.findViewById<ImageView>(R.id.icon_more).visiable()
                } else {
                    activity.findViewById<ImageView>(R.id.icon_more).gone()
                    activity.findViewById<RelativeLayout>(R.id.sc_buy_price).invisiable()
                }
                activity.findViewById<StateView>(R.id.msv_base_detail).content()

                activity.authorId = it.data.content.author_id

                activity.setFollowStatus(it.data.content)

                activity.productContent(it.data.content)

                activity.productDetail.setContentID(activity.session, activity.contentId)

                // showComment takes priority over the first-comment tip; the jump to comments
                // waits 500 ms after the content is filled.
                if (activity.showComment) {
                    activity.handler.postDelayed(object : Runnable {
                        override fun run() {
                            activity.toComment()
                            activity.handler.removeCallbacks(this)
                        }
                    }, 500)
                } else {
                    // The tip is shown only when first_comment is not empty, together with its
                    // avatar.
                    if (!StringUtils.isEmpty(it.data.content.first_comment)) {
                        val first_comment = it.data.content.first_comment
                        val comment_avatar = it.data.content.comment_avatar
                        activity.showCommentTips(first_comment, comment_avatar)
                    }
                }
            } else {
                activity.findViewById<LoadingView>(R.id.state_loading_loading).goneLoading()
                activity.findViewById<StateView>(R.id.msv_base_detail).empty(activity.getString(R.string.empty_content), R.mipmap.empty_content_remove, activity.getString(R.string.empty_content_des))
                activity.findViewById<ImageView>(R.id.iv_empty_state_back).visiable()
            }
            // Runs for both successful and failed responses.
            activity.presenter.getRecommends(activity.contentId)
        }
    }
}
