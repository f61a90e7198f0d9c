/*
 * Binds a list of article-editing items into four row layouts: a header with a title, a cover or
 * video preview, the author and the flagged-word tags; plain and bold text rows; and image rows.
 * Each text row's EditText gets a TextWatcher kept in the view's tag. On every edit the watcher
 * writes the text back to the item, checks it against the flagged words, redraws it with colour or
 * highlight spans and puts the cursor back. The watcher stays attached only while the row has
 * focus or sits at currentIndexFource. Key, editor-action, cursor and focus events reach the
 * EditAdpListener set through setMultListener, tagged with the row's adapter position.
 */
package com.telvolia.youcaoping.ui.adapter.editting

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravolia.entity.user.LocalUserInfo
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.widget.EditTextCursorWatcher
import com.dravolia.widget.flowlayout.FlowLayout
import com.dravolia.widget.flowlayout.TagAdapter
import com.dravolia.widget.flowlayout.TagFlowLayout
import com.duanqu.transcode.NativeParser
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.color
import com.telvolia.youcaoping.extension.content
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.helper.listener.EditAdpListener
import com.telvolia.youcaoping.mode.data.editting.EditArticleItem
import com.telvolia.youcaoping.mode.data.editting.EditErrorIndex
import com.telvolia.youcaoping.utils.DateTimeUtils

import java.io.File

/**
 * The constructor context is kept for resources, Glide loads and preferences. The row layouts are
 * registered in init.
 */
class EditArticleAdapter(context:Context,data:List<EditArticleItem>):BaseMultiItemQuickAdapter<EditArticleItem,BaseViewHolder>(data){

    /**
     * Assigned in init and dereferenced with !! everywhere after that.
     */
    private var context:Context? = null
    private var listener:EditAdpListener?=null
    private val mMargin: Int=0
    /**
     * Pixel width used to size image rows: dp_325 minus twice dp_25. For example, with 325px and
     * 25px it comes to 275.
     */
    private val mScreenWidth: Int
    /**
     * Adapter position whose EditText takes focus and a watcher when it binds. It starts at 1,
     * changeItemState moves it to the row being edited, and setCurrentFource sets it from outside.
     */
    private var currentIndexFource = 1
    /**
     * Flagged words filled by bindErrorWords. The header tag list shows them, and changeItemState
     * checks content against them.
     */
    private var words:MutableList<String> = mutableListOf()
    /**
     * Full display width in pixels, used only by scaleFill for video previews.
     */
    private val screenWidth: Int
    private var headerPath:String=""
    private var userName:String = ""

    init {
        this.context = context
        currentIndexFource = 1
        words = mutableListOf()
        headerPath = ""
        userName = ""
        // Avatar URL and nickname are read once here, so later changes to the stored user data
        // don't show in this adapter.
        headerPath = ImageUrlSplit.onlyQuality(LocalUserInfo.getUserIcon())
        userName = DataStoreUtil.getInstance(this.context).getKeyStringValue("user_name", "")
        // convert dispatches on these same four numbers: 4 header, 1 normal text, 2 bold text, 3
        // image.
        addItemType(4,R.layout.header_edit_article)
        addItemType(1,R.layout.adp_article_title_normal)
        addItemType(2,R.layout.adp_article_title_bold)
        addItemType(3,R.layout.adp_article_image)
        mScreenWidth =
            (this.context!!.resources.getDimension(R.dimen.dp_325) - 2 * this.context!!.resources.getDimension(
                R.dimen.dp_25
            )).toInt()
        val dm1 = this.context!!.resources
        screenWidth = dm1.displayMetrics.widthPixels
    }

    /**
     * Holders are marked not recyclable, so each holder's listeners and tagged watcher stay with
     * the item they were bound to. The item's position is recorded for changeItemState to use as
     * the new focus row.
     */
    override fun convert(helper: BaseViewHolder, item: EditArticleItem) {
        helper.setIsRecyclable(false)
        item.position = helper.adapterPosition
        when(helper.itemViewType){
            1 -> articleNormal(helper,item)
            2 -> articleBold(helper,item)
            3 -> articleImage(helper,item)
            4 -> header(helper,item)
        }
    }

    private fun header(helper: BaseViewHolder,item:EditArticleItem){
        val ivShowPhoto = helper.getView<ImageView>(R.id.edit_header_thumb)
        val rlShowPhoto = helper!!.getView<RelativeLayout>(R.id.rela_thumb_image)
        val editTitle = helper.getView<EditTextCursorWatcher>(R.id.edit_header_title)
        val tagWords = helper.getView<TagFlowLayout>(R.id.tag_error_words)
        // The title is trimmed on every bind, so leading and trailing spaces typed into it are
        // dropped when the row rebinds.
        item.content = item.content.trim()
        commonEditInput(editTitle,helper,item)
        if(item.isError){
            editTitle.setTextColor(context!!.resources.getColor(R.color.red))
        }else{
            editTitle.setTextColor(context!!.resources.getColor(R.color.color_333333))
        }
        val uploadPic = helper.getView<ImageView>(R.id.edit_header_upload_pic)

        // A non-article header is treated as video. The file is opened with NativeParser, and the
        // values read under keys 6 and 7 are used as width and height. The parser is released and
        // disposed before scaleFill sizes the preview against the container's current layout
        // height.
        if(item.isArticleHeader){
            uploadPic.setImageResource(R.mipmap.bg_edit_top_takepic)
        }else{
            uploadPic.setImageResource(R.mipmap.ic_edit_video_play)
            val mNativeParser = NativeParser()
            mNativeParser.init(item.filePath)
            val width: Int = mNativeParser.getValue(6).toInt()
            val height: Int = mNativeParser.getValue(7).toInt()
            mNativeParser.release()
            mNativeParser.dispose()
            scaleFill(width, height, ivShowPhoto, rlShowPhoto!!.layoutParams.height)
        }

        // The edit_header_bg view shows only for the video header.
        helper!!.setVisible(R.id.edit_header_bg, !item.isArticleHeader)


        val linerErrWords = helper.getView<LinearLayout>(R.id.linear_error_words)
        // The tag adapter is rebuilt on every header bind from the current words. With no words
        // the whole tag row is hidden.
        if(ListUtils.isNotEmpty(words)){
            linerErrWords.visiable()
            tagWords.adapter = object : TagAdapter<String>(this.words) {
                override fun getView(parent: FlowLayout, i: Int, s: String):View {
                    val tv: TextView = LayoutInflater.from(tagWords.context).inflate(R.layout.tag_error_word,tagWords,false) as TextView
                    tv.text = s;
                    return tv;
                }
            }
        }else{
            linerErrWords.gone()
        }

        // The cover is decoded straight from the file. If decoding returns null, GlideLoader loads
        // the same path instead. When the path is empty or the file is missing, nothing is set.
        if(!TextUtils.isEmpty(item.imagePath)&& File(item.imagePath).exists()){
            val bitmap = BitmapFactory.decodeFile(item.imagePath)
            if(bitmap!=null){
                ivShowPhoto.setImageBitmap(bitmap)
            }else{
                if(!TextUtils.isEmpty(item.imagePath))
                    GlideLoader.getInstance().loadFileNoCorner(context,item.imagePath,ivShowPhoto)
            }
        }

        val headerPhoto = helper!!.getView<ImageView>(R.id.edit_header)
        if(!TextUtils.isEmpty(headerPath))
            // The avatar loads only when a path is known, with a corner radius of dp_35.
            GlideLoader.getInstance().loadRoundedCorner(context,headerPath,headerPhoto,context!!.resources.getDimension(R.dimen.dp_35).toInt())
        helper!!.setText(R.id.edit_header_nick,userName)
        // These child clicks go through the base adapter's item-child click mechanism, not through
        // EditAdpListener.
        helper!!.addOnClickListener(R.id.edit_header_bg)
        helper!!.addOnClickListener(R.id.edit_header_title)
        helper!!.addOnClickListener(R.id.edit_header_upload_pic)
    }

    /**
     * Normal and bold rows differ only in view id. Both share editInputState.
     */
    private fun articleNormal(helper: BaseViewHolder,item:EditArticleItem){
        val editText = helper.getView<EditTextCursorWatcher>(R.id.et_article_title_normal)
        editInputState(editText,helper,item)
        helper.addOnClickListener(R.id.et_article_title_normal)
    }

    private fun articleBold(helper: BaseViewHolder,item:EditArticleItem){
        val editText = helper.getView<EditTextCursorWatcher>(R.id.et_article_title_bold)
        editInputState(editText,helper,item)
        helper.addOnClickListener(R.id.et_article_title_bold)
    }

    private fun articleImage(helper: BaseViewHolder,item:EditArticleItem){
        // The cover overlay marks an image item flagged as an error.
        helper.setVisible(R.id.iv_article_thumb_cover,item.isError)
        val thumbView = helper.getView<ImageView>(R.id.iv_article_thumb)
        val params = thumbView.layoutParams
        helper.addOnClickListener(R.id.iv_article_thumb_delete)
        helper.setVisible(R.id.iv_article_thumb_cover,item.isError)
        if(!TextUtils.isEmpty(item.imagePath)){
            // The thumbnail height follows the image's aspect ratio at mScreenWidth. For example,
            // 275 wide and a 1000x800 image give 275/1000*800 = 220. With an empty path the view
            // keeps its layout height.
            Glide.with(context!!).load(File(item.imagePath)).apply(GlideLoader.getOptions()).apply(RequestOptions()).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    val scaledHeight = (mScreenWidth.toFloat() / resource.intrinsicWidth.toFloat() * resource.intrinsicHeight)
                    val roundedHeight = Math.round(scaledHeight)
                    params.height = roundedHeight
                    thumbView.setLayoutParams(params)
                    thumbView.setImageDrawable(resource)
                }
            })
        }
    }

    /**
     * Adds, on top of the shared text binding, the listeners that let a text row be deleted into,
     * split, or have an image inserted.
     */
    private fun editInputState(normalEd:EditTextCursorWatcher,helper: BaseViewHolder,item:EditArticleItem){
        commonEditInput(normalEd,helper,item)

        normalEd.setOnKeyListener(object:View.OnKeyListener{
            override fun onKey(p0: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
                // Only ACTION_DOWN of DEL is reported, so each press is reported once. Non-header
                // rows pass their position, whether the cursor is at offset 0, and the full text.
                // Returning false lets the EditText still perform the deletion.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (keyEvent!!.action == KeyEvent.ACTION_DOWN) {
                        if(item.articleType!=4){
                            listener?.onEditDelAction(helper.adapterPosition,normalEd.selectionStart == 0,normalEd.getText().toString())
                        }
                    }
                }
                return false
            }
        })

        normalEd.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(p0: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                // Send, Done or Enter-down splits a non-header row at the cursor. If the text is
                // empty or the cursor is at the end, the listener gets a null item. Otherwise,
                // "hello world" with the cursor at 5 keeps "hello" here, and a new item of the
                // same type carries " world". Returning true stops the EditText from inserting its
                // own newline.
                if ((actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null
                            && KeyEvent.KEYCODE_ENTER == keyEvent.keyCode && keyEvent.action == KeyEvent.ACTION_DOWN)) {
                    if(item.articleType!=4){
                        var sendItem:EditArticleItem?=null
                        if(StringUtils.isEmpty(normalEd.content())||normalEd.selectionStart==normalEd.content().length){
                            listener?.onEditSendAction(helper.adapterPosition,sendItem)
                        }else{
                            val content = normalEd.content()
                            sendItem = EditArticleItem()
                            sendItem.articleType = item.articleType
                            sendItem.content = content.substring(normalEd.selectionStart)
                            normalEd.setText(content.substring(0,normalEd.selectionStart))
                            listener?.onEditSendAction(helper.adapterPosition,sendItem)
                        }
                    }
                }
                return true
            }
        })


    // With selStart 3 and selStartY 10 the listener is asked to insert an image at offset 3. With
    // selStart 10 and selStartY 10, or with selStartY at 0, the insert layout is cancelled.
    normalEd.addCursorListener(object : EditTextCursorWatcher.EditTextCursorListener{
        override fun onCursorChanged(selStart: Int, selStartX: Int, selStartY: Int, side: String) {
            if (selStart < selStartY) {

                if (selStartY > 0 && selStart != selStartY) {

                    listener?.onInsertImageInTxtAction(helper.adapterPosition,selStart)

                } else { //关闭上传图片的布局
                    listener?.onInsertImageInTxtCancleAction()
                }
            } else { //关闭上传图片的布局
                listener?.onInsertImageInTxtCancleAction()
            }
        }

    })
}

    /**
     * startIndex, beforeNum and countNum are captured by the watcher below. beforeTextChanged
     * fills them, and afterTextChanged uses them to put the cursor back after its own setText
     * resets it.
     */
    private fun commonEditInput(normalEd:EditText,helper: BaseViewHolder,item:EditArticleItem){

        var startIndex: Int = 0

        var beforeNum = 0

        var countNum = 0

        // Empty content clears the field and lets setHitTxt decide on a hint.
        if (TextUtils.isEmpty(item.content)) {
            normalEd.setText("")
            setHitTxt(normalEd, helper)
        } else {
            val span = SpannableString(item.content)
            // Header titles are shown as plain coloured text with the cursor at the end. Other
            // rows get spans, and their cursor goes to item.fourceIndex, which must not exceed the
            // content length or setSelection throws.
            if(item.articleType==4){
                if(item.isError){
                    normalEd.setTextColor(context!!.color(R.color.red))
                }else{
                    normalEd.setTextColor(context!!.color(R.color.color_333333))
                }
                normalEd.setText(item.content)
                normalEd.setSelection(item.content.length)
                startIndex =  item.content.length
            }else{
                if(item.isError){
                    val errorIndexes = item.errorIndex
                    for (errorIndex in errorIndexes){
                        // The span end is errorIndex.length. changeItemState fills that field with
                        // an end offset, so "bad" at 3 spans 3 to 6.
                        span.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")),errorIndex.startIndex,errorIndex.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        span.setSpan(BackgroundColorSpan(Color.parseColor("#ffeded")), errorIndex.startIndex, errorIndex.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    normalEd.setText(span)
                }else{
                    normalEd.setText(item.content)
                }
                normalEd.setSelection(item.fourceIndex)
                startIndex =  item.fourceIndex
            }

        }

        // The watcher from an earlier bind is removed first, so a holder never carries more than
        // one watcher.
        if(normalEd.tag is TextWatcher){
            normalEd.removeTextChangedListener(normalEd.tag as TextWatcher)
        }

        val txtWatcher = object:TextWatcher{

            override fun beforeTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
                startIndex = start
                beforeNum = before
                countNum = count
            }

            // The watcher takes itself off before calling setText, so its own rewrite doesn't
            // re-enter afterTextChanged. It re-adds and re-tags itself at the end. Emptying the
            // field skips all of this and only clears content and checks the hint.
            override fun afterTextChanged(ed: Editable?) {
                if (TextUtils.isEmpty(ed.toString())) {
                    item.content = ""
                    setHitTxt(normalEd, helper)
                } else {
                    if (normalEd.getTag() is TextWatcher) {
                        normalEd.removeTextChangedListener(normalEd.tag as TextWatcher)
                    }
                    changeItemState(ed.toString(), item)
                    //edittext Style
                    if(item.articleType == 4){
                        if(item.isError){
                            normalEd.setTextColor(context!!.color(R.color.red))
                        }else{
                            normalEd.setTextColor(context!!.color(R.color.color_333333))
                        }
                        normalEd.setText(item.content)
                        // Pure insertion puts the cursor after the inserted text, capped at the
                        // length. Typing 2 characters at 5 gives 7. Pure deletion leaves the
                        // cursor at the start of the edit. A replacement moves it to the end.
                        if(beforeNum ==0){
                            if (startIndex + countNum > item.content.length) {
                                normalEd.setSelection(item.content.length)
                            } else {
                                normalEd.setSelection(startIndex + countNum)
                            }
                        }else if(countNum == 0){
                            normalEd.setSelection(startIndex)
                        }else{
                            normalEd.setSelection(item.content.length)
                        }
                    }else{
                        if(item.isError){
                            val span = SpannableString(item.content)
                            val errorIndexes = item.errorIndex
                            for (errorIndex in errorIndexes){
                                span.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")),errorIndex.startIndex,errorIndex.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                span.setSpan(BackgroundColorSpan(Color.parseColor("#ffeded")), errorIndex.startIndex, errorIndex.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            }
                            normalEd.setText(span)
                        }else{
                            normalEd.setText(item.content)
                        }
                        // Same cursor rule as the header branch, applied after the highlighted
                        // text is redrawn.
                        if(beforeNum ==0){
                            if (startIndex + countNum > item.content.length) {
                                normalEd.setSelection(item.content.length)
                            } else {
                                normalEd.setSelection(startIndex + countNum)
                            }
                        }else if(countNum == 0){
                            normalEd.setSelection(startIndex)
                        }else{
                            normalEd.setSelection(item.content.length)
                        }
                    }
                    normalEd.addTextChangedListener(this)
                    normalEd.setTag(this)
                }
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        }

        normalEd.addTextChangedListener(txtWatcher)
        normalEd.tag = txtWatcher

        // Gaining focus reports the position and reattaches this watcher. Losing focus detaches
        // it, so programmatic changes to an unfocused field are not written back to its item.
        normalEd.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFource ->
                if(hasFource){
                    if(listener!=null){
                        listener!!.onEditFocus(helper.adapterPosition)
                    }
                    if (normalEd.getTag() is TextWatcher) {
                        normalEd.removeTextChangedListener(normalEd.tag as TextWatcher)
                    }
                    normalEd.addTextChangedListener(txtWatcher)
                    normalEd.setTag(txtWatcher)
                }else{
                    if (normalEd.getTag() is TextWatcher) {
                        normalEd.removeTextChangedListener(normalEd.tag as TextWatcher)
                    }
                }
            }


        // On bind, only the row at currentIndexFource takes focus and a live watcher. Every other
        // row is unfocused and left without one.
        if(helper!!.adapterPosition == currentIndexFource){
            normalEd.requestFocus()
            if (normalEd.getTag() is TextWatcher) {
                normalEd.removeTextChangedListener(normalEd.tag as TextWatcher)
            }
            normalEd.addTextChangedListener(txtWatcher)
            normalEd.setTag(txtWatcher)
        }else{
            normalEd.clearFocus()
            if (normalEd.getTag() is TextWatcher) {
                normalEd.removeTextChangedListener(normalEd.tag as TextWatcher)
            }
        }
    }

    /**
     * Only the row at adapter position 1 can get the hint. The loop stops at the first type 1 or 2
     * item with non-empty content, and the hint is set only when no such item exists.
     */
    private fun setHitTxt(normalEd:EditText,helper: BaseViewHolder){
        if(helper!!.adapterPosition == 1){
            val textBuf = StringBuffer()
            for(item in this.data){
                if(item.articleType ==2 || item.articleType ==1){
                    textBuf.append(item.content)
                    if(textBuf.length>0){
                        break;
                    }
                }
            }

            if(textBuf.length==0){
                normalEd.hint = "请输入正文（不少于50字）"
            }
        }
    }

    /**
     * Writes the text into the item, moves the focus row to it, and recomputes its error state.
     */
    private fun changeItemState(content:String,editArticleItem:EditArticleItem){
        editArticleItem.content = content
        currentIndexFource = editArticleItem.position
        // Header: the result is true as soon as any word occurs, and false when none does. With no
        // words, the header is an error only when its content equals headerErrorWords exactly.
        if(editArticleItem.articleType == 4){
            if(ListUtils.isNotEmpty(words)){
                for (word in words){
                    if(content.contains(word)){
                        editArticleItem.isError = true
                        break
                    }else{
                        editArticleItem.isError = false
                    }
                }
            }else{
                editArticleItem.isError = editArticleItem.headerErrorWords == content
            }
        }else{
            // Text rows get one range per occurrence that DateTimeUtils.getIndex returns. If it
            // returns 3 and 7 for "bad", the ranges are (3,6) and (7,10). Overlapping words give
            // overlapping ranges.
            val errIndexs: MutableList<EditErrorIndex> = mutableListOf()
            for (word in words){
                if (content.contains(word)) {
                    val indexs = DateTimeUtils.getIndex(content, word)
                    for (index in indexs) {
                        errIndexs.add(EditErrorIndex(index, index + word.length))
                    }
                }
            }
            editArticleItem.errorIndex = errIndexs
            editArticleItem.isError = ListUtils.isNotEmpty(errIndexs)
        }
    }

    /**
     * Takes effect at the next bind; nothing is refreshed here.
     */
    fun setCurrentFource(fourceIndex: Int){
        this.currentIndexFource = fourceIndex
    }


    fun setMultListener(listener: EditAdpListener){
        this.listener = listener
    }


    /**
     * A non-empty list replaces the current words. An empty list leaves them as they are. Rows
     * pick up the change only when they next bind or are edited.
     */
    fun bindErrorWords(words:ArrayList<String>){
        if(ListUtils.isNotEmpty(words)){

            if(ListUtils.isNotEmpty(this.words)){
                this.words.clear()
            }

            this.words.addAll(words)
        }
    }

    /**
     * The view must have RelativeLayout params, or the cast throws. Landscape video fills the
     * screen width with proportional height. Portrait video fits defaultHeight when its long/short
     * ratio is at least screenWidth/defaultHeight, and otherwise fills the width. Integer division
     * truncates.
     */
    private fun scaleFill(videoWidth: Int, videoHeight: Int, img: ImageView, defaultHeight: Int) {
        val layoutParams: ViewGroup.LayoutParams = img.getLayoutParams()
        val params = layoutParams as RelativeLayout.LayoutParams
        // A zero dimension leaves the current params untouched.
        if (videoWidth == 0 || videoHeight == 0) return
        val min = Math.min(videoWidth,videoHeight)
        val max = Math.max(videoWidth,videoHeight)
        val vRatio = max.toFloat() / min
        val lRatio: Float = screenWidth.toFloat() / defaultHeight
        // With screenWidth 1080 and defaultHeight 600 the limit is 1.8. A 720x1600 video (ratio
        // 2.22) gets height 600 and width 600*720/1600 = 270. A 1080x1920 video (ratio 1.78) gets
        // width 1080 and height 1920.
        if (videoWidth > videoHeight) {
            params.width = screenWidth
            params.height = screenWidth * videoHeight / videoWidth
            params.setMargins(0, 0, 0, 0) //使图片充满控件
        } else if (vRatio >= lRatio) {
            params.height = defaultHeight
            params.width =  defaultHeight * videoWidth  / videoHeight
            params.setMargins(0, 0, 0, 0) //使图片充满控件
        } else {
            params.width = screenWidth
            params.height = screenWidth * videoHeight / videoWidth
            params.setMargins(0, 0, 0, 0) //使图片充满控件
        }
        img.setLayoutParams(params)
    }



}
