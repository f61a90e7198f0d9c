/*
 * One row of an article editor list, marked as text, image, product or header by articleType.
 * getItemType returns articleType, which a MultiItemEntity-based adapter uses to choose the row
 * layout. Typo spans, image size and the product link live in optional fields that only some
 * constructors fill.
 */
package com.telvolia.youcaoping.mode.data.editting;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑文章
 */

public class EditArticleItem implements MultiItemEntity, Serializable {

    /**
     * Both start as empty strings rather than null, so constructors that skip them still give
     * empty text.
     */
    public String content = "";
    public String imagePath = "";

    /**
     * 1 文本 2 图片3商品 文本id1,图片id2.
     */
    public int articleType = 1;


    /**
     * 文字排版错误
     */
    public boolean isError = false;


    /********************仅仅供编辑商品使用***********************/

    public SearchGoodInfo goodInfo;

    /**
     * 对应的位置
     */
    public int position;


    /****************************标题使用********************************/

    public EditArticleItem(int articleType) {
        this.articleType = articleType;
    }

    public EditArticleItem() {
    }

    /**
     * Returns articleType directly, so changing articleType later changes the row type reported.
     */
    @Override
    public int getItemType() {

        return articleType;
    }

    /**
     * Typo spans in content, stored as start and length pairs; the list is null until something
     * sets it.
     */
    public List<EditErrorIndex> errorIndex;

    /**
     * 是否是文章标题
     */
    public boolean headerType = true;

    /**
     * 本地图片
     */
    public String filePath;

    /**
     * 图片的宽高
     */
    public int width;
    public int height;

    public String headerErrorWords;
    /**
     * 用于提示是直接添加还是强制加入
     */
    public int fourceIndex = 0;

    public EditArticleItem(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * This is the only constructor that sets headerType or filePath.
     */
    public EditArticleItem(int articleType, boolean headerType, String imagePath, String filePath) {
        this.imagePath = imagePath;
        this.headerType = headerType;
        this.articleType = articleType;
        this.filePath = filePath;
    }


    public EditArticleItem(String imagePath, String content) {
        this.content = content;
        this.imagePath = imagePath;
    }

    public EditArticleItem(String imagePath, int articleType) {
        this.articleType = articleType;
        this.imagePath = imagePath;
    }

    /**
     * Also records the image width and height, which otherwise stay 0.
     */
    public EditArticleItem(String imagePath, int articleType, int width, int height) {
        this.articleType = articleType;
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
    }

    /**
     * headerType defaults to true and only the four-argument constructor can change it, so every
     * other constructor yields true here unless the field is reset.
     */
    public boolean isArticleHeader() {

        return this.headerType;
    }
}
