/*
 * Opens content-detail and author screens from an id. Arguments go into a Bundle under keys
 * defined by the target activities. Both entry points return without doing anything when
 * FastClickUtil.isFastClick() is true, so a burst of taps starts at most one screen per passing
 * check.
 */
package com.telvolia.youcaoping.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.ui.view.home.detail.BaseDetailActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailArticleActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailImagesActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailVideoActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

object JumpTo {
    /**
     * Delegates to the full overload with showComment false and commentId left at its default
     * empty string.
     */
    fun detail(context: Context, type: String, contentId: String, index: Int = 0) {
        detail(context, type, contentId, index, false)
    }

    /**
     * Any type other than IMG, VDO or MULTI_IMG leaves the intent with no class set.
     */
    fun detail(context: Context, type: String, contentId: String, index: Int = 0, showComment: Boolean = false, commentId: String = "") {
        if (FastClickUtil.isFastClick()) return
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(BaseDetailActivity.keyContentId, contentId)
        bundle.putBoolean(BaseDetailActivity.keyShowComment, showComment)
        bundle.putString(BaseDetailActivity.keyCommentID, commentId)

        when (type) {
            "IMG" -> intent.setClass(context, DetailArticleActivity::class.java)
            "VDO" -> intent.setClass(context, DetailVideoActivity::class.java)
            "MULTI_IMG" -> {
                // Only the multi-image screen receives the starting index; for the other types the
                // index argument is dropped.
                bundle.putInt(BaseDetailActivity.keyIndex, index)
                intent.setClass(context, DetailImagesActivity::class.java)
            }
        }
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun toAuther(context: Context, authorId: String) {
        if (FastClickUtil.isFastClick()) return
        // An author id of "0" opens nothing.
        if ("0" == authorId) return
        val bundle = Bundle()
        bundle.putString(AuthorActivity.keyAuthorID, authorId)
        // The notification-tips flag is always false from this path.
        bundle.putBoolean(AuthorActivity.keyIsTipsNotification, false)
        context.startActivity(Intent(context, AuthorActivity::class.java).putExtras(bundle))
    }

}
