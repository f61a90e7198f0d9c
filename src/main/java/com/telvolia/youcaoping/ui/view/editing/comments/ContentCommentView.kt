/*
 * Shows a sliding comment panel whose content comes from a CommentsFragment. bindActivity builds
 * the fragment with manager-mode arguments and places it into comment_container. show stores the
 * parent view and slides the container in from the bottom. The close icon and the empty backdrop
 * both lead to disMiss, which slides the container out and hides the stored parent view.
 * setCommentNums updates the count text in the header.
 */
package com.telvolia.youcaoping.ui.view.editing.comments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dravolia.utils.AnimatorListener
import com.dravolia.utils.CustomAnimator
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.weight.detail.RelativeInterceptView

/**
 * @desc ：内容的评论View
 */

class ContentCommentView : RelativeInterceptView {

    private lateinit var mRootView: View
    private lateinit var mContainer: LinearLayout

    private lateinit var commentFragment: CommentsFragment

    private lateinit var animParentView: View

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Inflated with attachToRoot true, so the returned view is this, and later lookups search
        // the inflated children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_content_comment, this, true)
        mContainer = mRootView.findViewById(R.id.linear_comment_scroll)

        mRootView.findViewById<ImageView>(R.id.iv_comment_close).setOnClickListener {
            closeView()
        }

        mRootView.findViewById<View>(R.id.view_empty_back).setOnClickListener {
            closeView()
        }
    }

    private fun closeView() {
        disMiss()
    }

    /**
     * Each call builds a new fragment, and replace drops whatever fragment was already in
     * comment_container.
     */
    fun bindActivity(activity: AppCompatActivity, contentID: String, authorID: String, isTwinkle: Boolean) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        commentFragment = CommentsFragment()
        val bundle = Bundle()
        bundle.putBoolean("isManagerComments", true)
        bundle.putBoolean("isTwinkle", isTwinkle)
        bundle.putString("authorId", authorID)
        bundle.putString("contentId", contentID)
        commentFragment.arguments = bundle
        transaction.replace(R.id.comment_container, commentFragment)
        // The commit still runs after the activity has saved its state, though that change can be
        // lost if the state is later restored.
        transaction.commitAllowingStateLoss()
    }


    fun show(view: View) {
        // Kept so disMiss can slide out from, and then hide, the same parent.
        animParentView = view

        CustomAnimator.slide(view, mContainer, CustomAnimator.InFromBottom, 200, null                 )
    }

    /**
     * Needs show to have run first; otherwise animParentView is uninitialized and this throws.
     * The keyboard is hidden only once bindActivity has created commentFragment.
     */
    fun disMiss() {
        if (::commentFragment.isInitialized) commentFragment.hideKeyBoard()
        CustomAnimator.slide(
            animParentView,
            mContainer,
            CustomAnimator.OutFromBottom,
            200,
            object : AnimatorListener {
                override fun onAnimationEnd() {
                    // Hiding waits for the slide-out to end, so the parent stays visible while the
                    // panel animates out.
                    animParentView.gone()
                }
            })
    }

    @SuppressLint("SetTextI18n")
    fun setCommentNums(num: Int) {
        // For zero or negative counts the existing text is left as it is, while for example 5
        // gives "共5条留言".
        if (num > 0) {
            val view = mRootView.findViewById<TextView>(R.id.comment_des_num)
            view.text = "共" + num + "条留言"
        }
    }
}
