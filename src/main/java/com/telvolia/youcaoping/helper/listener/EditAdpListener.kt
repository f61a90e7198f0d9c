/*
 * Callbacks from an article-editing adapter; each method has an empty default body, so
 * implementers override only the events they handle.
 */
package com.telvolia.youcaoping.helper.listener

import com.telvolia.youcaoping.mode.data.editting.EditArticleItem

/**
 * 文件名称：EditAdpListener.kt
 */
interface EditAdpListener {
    fun onInsertImageInTxtAction(position : Int, selStart : Int){}
    fun onInsertImageInTxtCancleAction(){}

    fun onEditFocus( position: Int){}

    fun onEditSendAction(position: Int, item: EditArticleItem?){}

    /**
     * Because isDelOver has a default, callers that skip it must pass content by name.
     */
    fun onEditDelAction(position: Int, isDelOver: Boolean = false, content: String){}
}
