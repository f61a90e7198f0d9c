/*
 * A custom RelativeLayout that inflates the comment header layout into itself and fills it from a
 * CommentItemInfo on demand. Either constructor runs initView, so the child views exist before
 * bindHeaderData is ever called.
 */
package com.telvolia.youcaoping.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.TimeUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.home.CommentItemInfo

class CommentsHeaderView : RelativeLayout {

    private lateinit var mRootView: View

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }


    private fun initView(){
        // With attachToRoot set to true the inflater returns this layout itself, so mRootView is
        // this view, not a separate child.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_comments_header,this, true)
    }

    fun bindHeaderData(info: CommentItemInfo?){

        // A null info returns without touching the views, leaving whatever the previous bind set
        // in place.
        info?.let {
            //头像
            GlideLoader.getInstance().loadRoundedCorner(context, ImageUrlSplit.qualityWithWidth(it.from_avatar,200),mRootView.findViewById<ImageView>(R.id.comment_header_user),context.resources.getDimension(R.dimen.dp_40).toInt())

            //姓名
            mRootView.findViewById<TextView>(R.id.comment_header_user_name).text = it.from_nick

            //时间
            mRootView.findViewById<TextView>(R.id.comment_header_user_data).text = TimeUtils.UTCToDataY(it.created_at)

            //描述
            mRootView.findViewById<TextView>(R.id.comment_header_user_des).text = it.comment

        }

    }

}
