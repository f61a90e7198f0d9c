/*
 * Extension helpers for activities and contexts: long, centred and top toasts, lazy view binding,
 * shared click listeners, and navigation to detail and author screens. Each public navigation
 * helper first asks FastClickUtil.isFastClick() and returns without starting anything when it
 * reports true. It then fills a Bundle and starts an explicit Intent. toDetail picks the target
 * screen from a content type string and passes content and comment keys defined by
 * BaseDetailActivity.
 */
package com.telvolia.youcaoping.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.ui.view.home.detail.BaseDetailActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailArticleActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailImagesActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailVideoActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

/**
 * Activity 拓展
 */

fun Activity.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
}

fun Activity.toast(msgSourceID: Int) {
    Toast.makeText(this, getString(msgSourceID), Toast.LENGTH_LONG).show()
}

/**
 * Reified T supplies the target class at the call site; extras are attached only when a bundle is
 * passed.
 */
private inline fun <reified T : Any> Activity.startActi(bundle: Bundle? = null) {
    val intent = Intent(this, T::class.java)
    bundle?.let { intent.putExtras(it) }
    startActivity(intent)
}

/**
 * Replaces the stock toast view with the toast_view layout, writes the message into its
 * toast_content text and centres it; toastInTop does the same with toast_in_top pinned to the top.
 */
fun Activity.toastInCenter(msg: String) {
    val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
    val inflate = LayoutInflater.from(this).inflate(R.layout.toast_view, null)
    val text: TextView = inflate.findViewById(R.id.toast_content)
    text.text = msg
    toast.setView(inflate)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

fun Activity.toastInTop(msg: String) {
    val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
    val inflate = LayoutInflater.from(this).inflate(R.layout.toast_in_top, null)
    val text: TextView = inflate.findViewById(R.id.toast_content)
    text.text = msg
    toast.setView(inflate)
    toast.setGravity(Gravity.TOP, 0, 0)
    toast.show()
}

/**
 * The bundle lambda runs against a fresh Bundle, so callers write their extras as put calls inside
 * it; an empty Bundle is still attached.
 */
fun Context.toActivity(clazz: Class<*>, bundle: Bundle.() -> Unit) {
    if (FastClickUtil.isFastClick()) {
        return
    }
    val intent = Intent(this, clazz)
    intent.putExtras(Bundle().apply(bundle))
    startActivity(intent)
}

/**
 * lazy defers findViewById until the first read, so the property should not be read before the
 * layout is set; the cast to V is unchecked.
 */
fun <V : View> Activity.bindView(id: Int): Lazy<V> {
    return lazy {
        @Suppress("UNCHECKED_CAST")
        getViewFinder().invoke(this, id) as V
    }
}

/**
 * The returned lambda searches the activity it is given, not necessarily the receiver.
 */
fun Activity.getViewFinder(): (Activity, Int) -> View? {
    return { activity, id ->
        activity.findViewById(id)
    }
}

fun Activity.setViewClick(listener: View.OnClickListener, vararg views: View) {
    views.forEach { it.setOnClickListener(listener) }
}


/**
 * 进入详情页
 */
fun Context.toDetail(type: String, contentId: String, index: Int = 0, showComment: Boolean = false, commentId: String = "") {
    if (FastClickUtil.isFastClick()) {
        return
    }
    val intent = Intent()
    val bundle = Bundle()
    bundle.putString(BaseDetailActivity.keyContentId, contentId)
    bundle.putBoolean(BaseDetailActivity.keyShowComment, showComment)
    bundle.putString(BaseDetailActivity.keyCommentID, commentId)
    // Example: toDetail("VDO", "42") opens DetailVideoActivity with showComment false and an empty
    // comment id. Only MULTI_IMG also receives the starting index, and any other type returns
    // before an activity starts.
    when (type) {
        "IMG" -> {
            //跳转到图文详情页
            intent.setClass(this, DetailArticleActivity::class.java)
        }
        "VDO" -> {
            //跳转至视频详情页
            intent.setClass(this, DetailVideoActivity::class.java)
        }
        "MULTI_IMG" -> {
            //跳转到图集详情页
            bundle.putInt(BaseDetailActivity.keyIndex, index)
            intent.setClass(this, DetailImagesActivity::class.java)
        }
        else -> return
    }
    intent.putExtras(bundle)
    startActivity(intent)
}

fun Context.toAuthor(authorId: String = "", isTipsNotification: Boolean = false) {
    if (FastClickUtil.isFastClick()) {
        return
    }
    // An author id of "0" is ignored, but the default empty id is not filtered and still launches
    // AuthorActivity.
    if ("0" == authorId) return
    val bundle = Bundle()
    bundle.putString(AuthorActivity.keyAuthorID, authorId)
    bundle.putBoolean(AuthorActivity.keyIsTipsNotification, isTipsNotification)
    startActivity(Intent(this, AuthorActivity::class.java).putExtras(bundle))
}
