/*
 * Binds saved content items into cards sized to half the screen width less a margin. Each card
 * gets the author, a title or summary, a thumbnail whose height comes from the content type and
 * the video aspect ratio, and the author avatar. Built as the content variant, it also shows a
 * read count and a recommend badge. insertData appends items and notifies only the new range,
 * while notifyData replaces the whole list with a remove-then-insert notification.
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
 * 收藏
 */
public class CollectionAdapter extends BaseQuickAdapter<ContentsBean, BaseViewHolder> {
    private SparseIntArray array;
    /**
     * Holds the column width, (screen width minus 68dp) / 2, which every thumbnail height is based
     * on; for example, a 1080px screen at density 3 gives (1080 - 204) / 2 = 438.
     */
    private int mScreenWidth;
    private int headerWidth;//头像宽
    /**
     * True for the content variant, which shows the read count and the recommend badge.
     */
    private boolean isContentAdp;

    private String RecomeType="IS_RECOMMEND";
    public CollectionAdapter(Context context, int layoutResId, @Nullable ArrayList<ContentsBean> data,boolean isContentAdp) {
        super(layoutResId, data);
        int width2dp = DisplayUtil.dp2px(context, 68);
        mScreenWidth = (DisplayUtil.getScreenWidth(context) - width2dp) / 2;
        array = new SparseIntArray();
        this.isContentAdp=isContentAdp;
        headerWidth=(int)(context.getResources().getDimension(R.dimen.dp_20));
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentsBean item) {
        ImageView videoLoad = helper.getView(R.id.iv_video);
        TextView tvLookNum=helper.getView(R.id.tv_look_num);
        TextView authorName = helper.getView(R.id.name);
        TextView title = helper.getView(R.id.title);
        ImageView thumbs = helper.getView(R.id.thumbs);
        authorName.setText(item.author_nick);
        // Both views first follow the variant flag; for the content variant the badge is then
        // limited to items whose recommend_type equals IS_RECOMMEND.
        helper.setVisible(com.dravolia.R.id.iv_is_recommend,isContentAdp);
        helper.setVisible(R.id.tv_look_num,isContentAdp);

        if(isContentAdp){
            helper.setVisible(com.dravolia.R.id.iv_is_recommend,RecomeType.equals(item.recommend_type));
            tvLookNum.setText(String.valueOf(item.read_point));
        }


        ViewGroup.LayoutParams layoutParams = thumbs.getLayoutParams();
        // IMG and MULTI_IMG both use a fixed 0.6 ratio of the column width, but MULTI_IMG shows
        // content_summary in place of the title.
        if (item.content_type.equals("IMG")) {
            layoutParams.height = (int) (mScreenWidth * 0.6);
            videoLoad.setVisibility(View.GONE);
            title.setText(item.title);
        } else if (item.content_type.equals("MULTI_IMG")) {
            layoutParams.height = (int) (mScreenWidth * 0.6);
            videoLoad.setVisibility(View.GONE);
            title.setText(item.content_summary);
        } else {
            title.setText(item.title);
            // Any other type is treated as a video whose content field holds JSON with width and
            // height strings. Portrait gets 1.3 times the column width, landscape 0.56 and square
            // 0.75; with a 438px column, a 720x1280 video gives 569px.
            VideoVo videoVo = new Gson().fromJson(item.content, VideoVo.class);
            if (Integer.parseInt(videoVo.width)
                    < Integer.parseInt(videoVo.height)) {
                layoutParams.height = (int) (mScreenWidth * 1.3);
            } else if (Float.valueOf(videoVo.width)
                    > Float.valueOf(videoVo.height)) {
                layoutParams.height = (int) (mScreenWidth * 0.56);
            } else {
                layoutParams.height = (int) (mScreenWidth * 0.75);
            }
            videoLoad.setVisibility(View.VISIBLE);
        }
        GlideLoader.getInstance().load(mContext, ImageUrlSplit.urlSplit(item.first_pic, 2), thumbs);
        // The avatar URL is sized to headerWidth, the pixel value of dp_20, while the thumbnail
        // URL goes through urlSplit with 2.
        GlideLoader.getInstance().loadImage(mContext, ImageUrlSplit.qualityWithWidth(item.author_avatar_url,headerWidth), (ImageView) helper.getView(R.id.portrait));
        helper.addOnClickListener(R.id.collection_layout);
    }


    /**
     * @param list 数据源
     * @Description 更新数据
     */
    public void insertData(List<ContentsBean> list) {
        if (null == list) {
            Log.e(TAG, "insertData(list) list is null");
            return;
        }
        // Null entries are skipped and left out of the count, so the notified range covers only
        // rows actually added; for example, 10 existing rows plus [a, null, b] gives
        // notifyItemRangeInserted(10, 2).
        int count = 0;
        for (ContentsBean bean : list) {
            if (bean != null) {
                getData().add(bean);
                count++;
            }
        }

        //当前view的末尾添加count数据
        notifyItemRangeInserted(getData().size() - count, count);
    }

    public void notifyData(List<ContentsBean> list) {
        if (null != list) {
            // The old size is read before clearing because the removal notice needs it; a null
            // list leaves the data unchanged.
            int length = getData().size();
            getData().clear();
            notifyItemRangeRemoved(0, length);
            getData().addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }
}
