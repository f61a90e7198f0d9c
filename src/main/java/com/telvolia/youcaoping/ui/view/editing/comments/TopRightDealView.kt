/*
 * A share/delete panel built from the share-more layout that slides its container in from the
 * bottom over a parent view and back out. Call show before disMiss, because animParentView is only
 * assigned in show and disMiss reads it. Taps on share, delete or the empty backdrop all start the
 * slide-out. Share and delete then pass the tapped view to the one listener, which can tell them
 * apart by its id.
 */
package com.telvolia.youcaoping.ui.view.editing.comments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.dravolia.utils.AnimatorListener
import com.dravolia.utils.CustomAnimator
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.weight.detail.RelativeInterceptView

class TopRightDealView : RelativeInterceptView {

    /**
     * Shared by the share and delete buttons; while null, those taps only close the panel.
     */
    private var listener : View.OnClickListener ? = null
    private lateinit var mContainer : LinearLayout
    private lateinit var mRootView : View
    private lateinit var animParentView : View

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView(){
        // With attachToRoot true, inflate adds the layout to this view and returns this view, so
        // mRootView is the panel itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_sharemore,this,true)
        mContainer = mRootView.findViewById(R.id.sharemore_scroll)
        mRootView.findViewById<View>(R.id.sharemore_empty_back).setOnClickListener { closeView() }
        mRootView.findViewById<FrameLayout>(R.id.sharemore_share).setOnClickListener {
            closeView()
            // The slide-out has already started when the listener runs, and the listener receives
            // the tapped FrameLayout.
            listener?.onClick(it)
        }
        mRootView.findViewById<FrameLayout>(R.id.sharemore_delete).setOnClickListener {
            closeView()
            listener?.onClick(it)
        }
    }

    private fun closeView(){
        disMiss()
    }

    fun show(view: View){
        animParentView = view
        CustomAnimator.slide(view,mContainer, CustomAnimator.InFromBottom, 200,null)
    }

    fun disMiss(){
        // The parent view is hidden only in onAnimationEnd, so the slide-out stays visible until
        // it finishes.
        CustomAnimator.slide(animParentView,mContainer,CustomAnimator.OutFromBottom,200,object : AnimatorListener{
            override fun onAnimationEnd() {
                animParentView.gone()
            }
        })
    }

    /**
     * Replaces any listener set earlier.
     */
    fun setOnclickView(istener : View.OnClickListener){
        this.listener = istener
    }

}
