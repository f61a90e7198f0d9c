/*
 * A comment panel that hosts a CommentsFragment in comment_container and slides a container in
 * from the bottom and back out. bindActivity must run before the fragment exists, and show must
 * run before disMiss, because disMiss animates and hides the parent view that show stored in
 * animParentView. The close icon and the empty backdrop both go through closeView, which drops
 * rapid repeat taps before calling disMiss.
 */
package com.telvolia.youcaoping.weight.detail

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
import com.telvolia.youcaoping.ui.view.editing.comments.CommentsFragment
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

class CommentView : RelativeInterceptView {

    private lateinit var mContainer: LinearLayout

    /**
     * Set only in show; disMiss reads it, so calling disMiss first fails on an uninitialized
     * lateinit.
     */
    private lateinit var animParentView: View
    private lateinit var commentFragment: CommentsFragment

    private lateinit var mRootView: View

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }


    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_comment, this, true)
        mContainer = mRootView.findViewById(R.id.linear_comment_scroll)
        mRootView.findViewById<ImageView>(R.id.iv_comment_close).setOnClickListener { closeView() }
        mRootView.findViewById<View>(R.id.view_empty_back).setOnClickListener { closeView() }
    }

    private fun closeView() {
        // A repeated tap within FastClickUtil's window returns here, so the slide-out is not
        // started twice.
        if (FastClickUtil.isFastClick()) {
            return
        }
        disMiss()
    }


    /**
     * Each call builds a new fragment and replaces whatever is in comment_container. The bundle
     * keys are the arguments CommentsFragment reads, and isManagerComments is always false from
     * here.
     */
    fun bindActivity(activity: AppCompatActivity, contentID: String, auhtorID: String, isTwinkle: Boolean = false, commentID: String = "") {

        var fragmentManager = activity.supportFragmentManager
        var beginTransaction = fragmentManager.beginTransaction()
        commentFragment = CommentsFragment()
        var bundle = Bundle()
        bundle.putBoolean("isManagerComments", false)
        bundle.putBoolean("isTwinkle", isTwinkle)
        bundle.putString("authorId", auhtorID)
        bundle.putString("commentId", commentID)
        bundle.putString("contentId", contentID)

        commentFragment.arguments = bundle

        beginTransaction.replace(R.id.comment_container, commentFragment)
        // commitAllowingStateLoss does not throw after the activity has saved its state, but the
        // transaction may be lost if that state is restored.
        beginTransaction.commitAllowingStateLoss()
    }

    /**
     * The view passed in is stored so disMiss can slide and hide the same parent.
     */
    fun show(view: View) {
        this@CommentView.animParentView = view
        CustomAnimator.slide(view, this.mContainer, CustomAnimator.InFromBottom, 200, null)
    }

    fun disMiss() {
        // The guard covers a panel dismissed before bindActivity ever created the fragment.
        if (::commentFragment.isInitialized) commentFragment.hideKeyBoard()
        CustomAnimator.slide(this@CommentView.animParentView, this.mContainer, CustomAnimator.OutFromBottom, 200, object : AnimatorListener {
            override fun onAnimationEnd() {
                // Hides the stored parent view, not this view, once the slide-out finishes.
                gone(this@CommentView.animParentView)
            }

        })
    }

    @SuppressLint("SetTextI18n")
    fun setCommentNums(num: Int) {
        // A count of zero or less leaves the previous text, so the label is never cleared here.
        // Example: 5 gives "共5条留言".
        if (num > 0) {
            mRootView.findViewById<TextView>(R.id.comment_des_num).text = "共${num}条留言"
        }
    }

    @SuppressLint("SetTextI18n")
    fun setComment(num: Int) {
        // Same text and zero rule as setCommentNums.
        if (num > 0) {
            mRootView.findViewById<TextView>(R.id.comment_des_num).text = "共${num}条留言"
        }
    }
}
