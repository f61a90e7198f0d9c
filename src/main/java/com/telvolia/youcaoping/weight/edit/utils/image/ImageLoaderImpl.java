package com.telvolia.youcaoping.weight.edit.utils.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * 用 Glide 加载图片：loadImage(context, path).into(imageView)
 */
public class ImageLoaderImpl {

    /**
     * @param path 图片地址，本地文件用 "file://" 开头
     */
    public RequestBuilder<Drawable> loadImage(Context context, String path) {
        return Glide.with(context).load(path);
    }
}
