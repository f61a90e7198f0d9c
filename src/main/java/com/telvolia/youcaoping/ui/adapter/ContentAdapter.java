/*
 * Binds content items into cards sized to half the screen width less 68dp. Each card gets the
 * author name, the title, a thumbnail height derived from the item type and video aspect ratio,
 * and the author avatar. insertData appends non-null items and notifies only that range;
 * notifyData swaps the whole list with a remove-then-insert notification.
 */
package com.telvolia.youcaoping.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravolia.entity.main.VideoVo;
import com.dravolia.glide.GlideLoader;
import com.dravolia.glide.ImageUrlSplit;
import com.dravolia.utils.DisplayUtil;
import com.google.gson.Gson;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容列表
 */
public class ContentAdapter extends BaseQuickAdapter<ContentsBean,BaseViewHolder>  {
    private SparseIntArray array;
    /**
     * Column width, (screen width minus 68dp) / 2, used as the base for thumbnail heights.
     */
    private int mScreenWidth;

    public ContentAdapter(Context context, int layoutResId, @Nullable ArrayList<ContentsBean> data) {
        super(layoutResId, data);
        int    width2dp =  DisplayUtil.dp2px(context, 68);
        mScreenWidth = (DisplayUtil.getScreenWidth(context) - width2dp) / 2;
        array = new SparseIntArray();
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentsBean item) {
        ImageView videoLoad=helper.getView(R.id.iv_video);
        TextView authorName=helper.getView(R.id.name);
        TextView title=helper.getView(R.id.title);
        ImageView thumbs= helper.getView(R.id.thumbs);
        authorName.setText(item.author_nick);
        ViewGroup.LayoutParams layoutParams= thumbs.getLayoutParams();
        // Only IMG counts as a still image here, with a fixed 0.6 ratio, and every other type,
        // MULTI_IMG included, goes to the video branch. The constant-first equals sends a null
        // type to that branch without a NullPointerException.
        if ( "IMG".equals(item.content_type) ){
            layoutParams.height= (int) (mScreenWidth*0.6);
            videoLoad.setVisibility(View.GONE);
            title.setText(item.title);
        }else {
            title.setText(item.title);
            // content is parsed as JSON holding width and height strings; a 1920x1080 video is
            // wider than tall, so a 438px column gives 245px.
            VideoVo videoVo=new Gson().fromJson(item.content,VideoVo.class);
            if ( Integer.parseInt(videoVo.width) < Integer.parseInt(videoVo.height)){
                layoutParams.height= (int) (mScreenWidth*1.3);
            }else if( Float.valueOf(videoVo.width) > Float.valueOf(videoVo.height)){
                layoutParams.height= (int) (mScreenWidth*0.56);
            }else {
                layoutParams.height= (int) (mScreenWidth*0.75);
            }
            videoLoad.setVisibility(View.VISIBLE);
        }
        GlideLoader.getInstance().load(mContext,ImageUrlSplit.urlSplit(item.first_pic,2),thumbs);
        GlideLoader.getInstance().load(mContext,item.author_avatar_url, (ImageView)helper.getView(R.id.portrait));
        helper.addOnClickListener(R.id.collection_layout);
    }

    /**
     *
     * @param list 数据源
     * @Description 更新数据
     */
    public void insertData(List<ContentsBean> list) {
        if (null == list) {
            Log.e(TAG, "insertData(list) list is null");
            return;
        }
        // Counts only non-null entries, so the inserted range starts at the old end of the list.
        int count = 0;
        for (ContentsBean bean : list) {
            if (bean != null) {
                getData().add(bean);
                count++;
            }
        }

        //当前view的末尾添加count条数据
        notifyItemRangeInserted(getData().size() - count, count);
    }

    public void notifyData(List<ContentsBean> list){
        if( null != list ){
            // The size is taken before clear so the removal notice covers every old row.
            int length=getData().size();
            getData().clear();
            notifyItemRangeRemoved(0,length);
            getData().addAll(list);
            notifyItemRangeInserted(0,list.size());
        }
    }
}
