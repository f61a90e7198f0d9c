/*
 * Binds ContentsBean items into two-column feed cards. Each card shows the author name, a title or
 * summary, a cover sized by content type and a rounded avatar. The list is replaced with
 * notifyData or grown with insertData, and both send exact range notifications. When the last held
 * item is bound, convert posts an EBOverRecommend event whose flag compares that position with the
 * total given to setAllSize. setAllSize therefore has to be called before binding for that flag to
 * mean anything.
 */
package com.telvolia.youcaoping.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravolia.adapter.QuickAdapter;
import com.dravolia.adapter.QuickViewHolder;
import com.dravolia.entity.main.VideoVo;
import com.dravolia.glide.GlideLoader;
import com.dravolia.glide.ImageUrlSplit;
import com.dravolia.utils.DisplayUtil;
import com.google.gson.Gson;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.eb.EBOverRecommend;
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页Adapter
 */

public class RecommendsAdapter extends QuickAdapter<ContentsBean , QuickViewHolder> {

    /**
     * Compared with item.recommend_type; only an exact match shows the recommend badge.
     */
    private String RecomeType = "IS_RECOMMEND";

    //是否加载图片
    private boolean loadImage = false;
    /**
     * Holds the index of the last item overall (total minus one), which convert compares with the
     * bound adapter position.
     */
    private int allSize = 0;
    //每列宽度
    private int mScreenWidth;

    private int headerWidth;

    /**
     * When false, the recommend badge and read count are hidden for every item.
     */
    private boolean isContentAdp;


    public RecommendsAdapter(Context context , int layoutResId , @Nullable ArrayList<ContentsBean> dataList , boolean isContentAdp) {
        super(layoutResId, dataList);
        // Column width is the screen width minus 68dp of margins, split in two; e.g. a 1080px
        // screen at density 3 gives (1080 - 204) / 2 = 438px.
        mScreenWidth = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 68.0F)) / 2;
        this.isContentAdp = isContentAdp;
        // Avatar size in pixels, used both as the requested image width and as the corner radius.
        this.headerWidth = (int) context.getResources().getDimension(R.dimen.dp_20);
    }

    /**
     * 设置是否加载图片
     * @param isLoadImage
     */
    public void setLoadImage(Boolean isLoadImage) {
       this.loadImage = isLoadImage;
    }

    /**
     * 设置总数
     * @param allSize 总数
     */
    public void setAllSize(int allSize) {
        // Stored as a last index so it can be compared with adapter positions; e.g. a total of 20
        // is stored as 19.
        this.allSize = allSize - 1;
    }

    /**
     * 插入数据
     * @param newMsgs
     */
    public void insertData(List<ContentsBean> newMsgs) {
        if (newMsgs == null) {
            Log.e(QuickAdapter.TAG, "insertData(list) list is null");
            return;
        }
        // 增加容错 , 有null值 不显示
        int index = 0 ;
        for (ContentsBean item : newMsgs) {
            if (item != null) {
                index ++ ;
                getData().add(item);
            }
        }
        // Only non-null items were appended, so the range starts at the new size minus their
        // count; e.g. with 10 held and 3 passed (one null), start is 10 and count is 2.
        notifyItemRangeInserted(getData().size() - index, index);
    }

    /**
     * 更新数据
     * @param newMsgs
     */
    public void notifyData(List<ContentsBean> newMsgs) {
        // A null list leaves data and view unchanged, while an empty list clears everything.
        if(newMsgs != null) {
            int allRang = getData().size();
            getData().clear();
            // Removal is announced before the new items are added, so RecyclerView sees each range
            // against the right size.
            notifyItemRangeRemoved(0, allRang);
            getData().addAll(newMsgs);
            notifyItemRangeInserted(0, newMsgs.size());
        }
    }

    @Override
    protected void convert(QuickViewHolder helper, ContentsBean item) {
        ImageView iv_video = helper.getView(R.id.iv_video);
        TextView tv_look_num = helper.getView(R.id.tv_look_num);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView title = helper.getView(R.id.title);
        ImageView thumbsIv = helper.getView(R.id.thumbs);
        tv_name.setText(item.author_nick);
        helper.setVisible(com.dravolia.R.id.iv_is_recommend , isContentAdp);
        helper.setVisible(R.id.tv_look_num , isContentAdp);
        if (isContentAdp) {
            // The badge was first hidden or shown for the whole adapter; here content adapters
            // show it only for recommended items.
            helper.setVisible(com.dravolia.R.id.iv_is_recommend , RecomeType.equals(item.recommend_type));
            tv_look_num.setText(String.valueOf(item.read_point));
        }

        //根据加载图片比例设置view长度
        ViewGroup.LayoutParams layoutParams = thumbsIv.getLayoutParams();

        String imgUrl;
        // content_type must be non-null; any value other than IMG or MULTI_IMG is treated as a
        // video.
        if (item.content_type.equals("IMG")) {
            imgUrl = item.first_pic;
            //item高度为宽的0.6倍
            layoutParams.height = (int) (mScreenWidth * 0.6);
            iv_video.setVisibility(View.GONE);
            title.setText(item.title);
        } else  if (item.content_type.equals("MULTI_IMG")) {
            imgUrl = item.first_pic;
            layoutParams.height = (int) (mScreenWidth * 0.6);
            iv_video.setVisibility(View.GONE);
            // Multi-image cards show the summary instead of the title.
            title.setText(item.content_summary);
        }else {
            title.setText(item.title);
            // Video size comes from the JSON in content; width and height must be integer strings,
            // since parseInt throws otherwise.
            VideoVo videoVo = new Gson().fromJson(item.content , VideoVo.class);
            imgUrl = item.first_pic;
            // Portrait covers are 1.3 times the column width, landscape 0.56 and square 0.75; e.g.
            // a 438px column gives 569, 245 or 328px, against 262px for images.
            if (Integer.parseInt(videoVo.width) < Integer.parseInt(videoVo.height)) {
                layoutParams.height = (int) (mScreenWidth * 1.3);
            }else if (Float.valueOf(videoVo.width) > Float.valueOf(videoVo.height)) {
                layoutParams.height = (int) (mScreenWidth * 0.56);
            }else {
                layoutParams.height = (int) (mScreenWidth * 0.75);
            }
            iv_video.setVisibility(View.VISIBLE);
        }

        //加载图片
        GlideLoader.getInstance().load(mContext ,ImageUrlSplit.urlSplit(imgUrl , 2), thumbsIv);
        GlideLoader.getInstance().loadRoundedCorner(mContext ,ImageUrlSplit.qualityWithWidth(item.author_avatar_url , headerWidth) , helper.getView(R.id.iv_image),headerWidth);

        helper.addOnClickListener(R.id.collection_layout);
        // Fires only when the last currently held item is bound; the flag is true when that
        // position is also the last index of the total, meaning no more items exist.
        if (helper.getAdapterPosition() == getData().size()-1) {
            EventBus.getDefault().post(new EBOverRecommend(helper.getAdapterPosition() == allSize));
        }
    }
}
