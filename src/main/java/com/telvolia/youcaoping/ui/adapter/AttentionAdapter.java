/*
 * Fills each row of an author follow list with the avatar, the nickname and a follow button whose
 * text, background and text color depend on the author's is_attention flag. Taps on the button go
 * back through the quick adapter's child-click callback.
 */
package com.telvolia.youcaoping.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravolia.entity.author.AuthorInfoVo;
import com.dravolia.glide.GlideLoader;
import com.telvolia.youcaoping.R;

import java.util.ArrayList;

public class AttentionAdapter extends BaseQuickAdapter<AuthorInfoVo, BaseViewHolder> {

    private String authorID;

    public AttentionAdapter(int layoutResId, @Nullable ArrayList<AuthorInfoVo> data, String authorID) {
        super(layoutResId, data);
        this.authorID = authorID;
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorInfoVo item) {
        GlideLoader.getInstance().load(mContext, item.avatar_url, (ImageView) helper.getView(R.id.portrait));
        helper.setText(R.id.name, item.nick);
        TextView followControl = helper.getView(R.id.follow_status);
        // Forced visible on every bind, whatever the layout or a recycled row last had.
        followControl.setVisibility(View.VISIBLE);
        // Both branches set text, background and color together, so a recycled row never mixes the
        // followed and unfollowed styles.
        if (item.is_attention) {
            followControl.setText("已关注");
            followControl.setBackgroundResource(R.drawable.shape_follow_btn_unselect_bg);
            followControl.setTextColor(mContext.getResources().getColor(R.color.color_62D4A2));
        } else {
            followControl.setText("关注");
            followControl.setBackgroundResource(R.drawable.shape_gradient_follow);
            followControl.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        }
        helper.addOnClickListener(R.id.follow_status);

    }


}
