/*
 * Drives a paged product search and keeps a local search history. It supplies RefreshPresenter
 * with the endpoint, item class and parameters, and the parameters carry the word last set through
 * setSearchWord. The history is stored under the key path as a most-recent-first list of at most
 * seven words, which saveToDraft reorders and trims. Two config endpoints supply hot words:
 * getConfigHotWord passes plain strings to the view and getSearchHotWord passes keyword objects.
 */
package com.telvolia.youcaoping.ui.presenter.editting

import android.content.Context
import android.text.TextUtils

import com.dravolia.common.mvp.RefreshPresenter
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.ListUtils
import com.telvolia.youcaoping.mode.data.editting.EditConfigCenter
import com.telvolia.youcaoping.mode.data.editting.HotWordInfo
import com.telvolia.youcaoping.mode.data.editting.SearchGoodInfo
import com.telvolia.youcaoping.ui.bridge.editting.SearchGoodsView

import java.util.ArrayList
import java.util.HashMap

/**
 * isSearchGoods selects which hot-word endpoint getConfigHotWord calls, and path is the storage
 * key for the history.
 */
class SearchGoodsPresenter(val context: Context,  private val  isSearchGoods: Boolean=false, val path: String) : RefreshPresenter<SearchGoodsView, SearchGoodInfo>() {
    private var query_str = ""
    private val maxHistorySize = 7 //最大历史记录数量

    /**
     * Must be set before a refresh, since getParames reads query_str for every request.
     */
    fun setSearchWord(word: String){
        query_str = word
    }
    override fun getParames(): HashMap<String, Any> {
        val parame = HashMap<String, Any>()
        parame.put("query_str",query_str)
        return parame
    }
    override fun getKeyTag(): String {
        return "tbk_product_list"
    }

    override fun getApiUrl(): String {
        return "api/java/pdm/tbk/query"
    }

    override fun getClassT(): Class<SearchGoodInfo> {
        return SearchGoodInfo::class.java
    }

    fun deleteDraft(context: Context) {
        DataStoreUtil.getInstance(context).deleteDataFromLocate( path)
    }

    /**
     * Moves a repeated word to the front, for example "c" on [a,b,c] gives [c,a,b]; on a full list
     * [a..g], saving "x" drops g and gives [x,a,b,c,d,e,f]. An empty word changes nothing.
     */
    fun saveToDraft( context: Context, word: String) {
        if (!TextUtils.isEmpty(word)){
            val tmp = getfromDraft(context)
            if (ListUtils.isNotEmpty(tmp)){
                if (tmp.contains(word)) tmp.remove(word)
                // Trimming happens before the insert and leaves room for the new word, so the
                // list never holds more than maxHistorySize entries after the add.
                while (tmp.size>=maxHistorySize){
                    tmp.removeAt(tmp.lastIndex)
                }
                tmp.add(0,word)
            }else{
                tmp.add(word)
            }
            DataStoreUtil.getInstance(context).saveDataToLocate(
                    path, tmp
            )
        }
    }

    /**
     * When nothing is stored it returns a new empty list; the stored value is cast without a
     * check, so saveToDraft edits the returned list before saving it back.
     */
    fun getfromDraft(context: Context): MutableList<String> {
        return DataStoreUtil.getInstance(context).getloadDataFromLocate(path)?.let {
            it as MutableList<String>
        }?:  arrayListOf<String>()
    }

    fun getConfigHotWord() {
        val url = if (isSearchGoods) "api/java/config-center/list/hot-word" else "api/java/config-center/search/hot-word"
        Lemon.post().api(url).build().requestObject(object : OnRequestObjectListener<EditConfigCenter> {
                    override fun onSuccess(info: EditConfigCenter) {
                        view?.let {
                            val words: ArrayList<String> = info.words
                            it.onConfigHotWordString(words)
                        }
                    }
                    override fun onFailure(errorCode: Int, message: String) {
                        // On failure the view gets an empty list, so it can clear its hot words.
                        view?.let { it.onConfigHotWordString(arrayListOf()) }
                    }
                })
    }

    fun getSearchHotWord() {
        // Same search endpoint as the non-goods case above, but it reads keywords instead of
        // words.
        Lemon.post().api("api/java/config-center/search/hot-word").build().requestObject(object : OnRequestObjectListener<EditConfigCenter> {
                    override fun onSuccess(info: EditConfigCenter) {
                        view?.let {
                            val words: ArrayList<HotWordInfo> = info.keywords
                            it.onConfigHotWords(words)
                        }
                    }
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.let { it.onConfigHotWords(arrayListOf()) }
                    }
                })
    }
}
