/*
 * Draws a tracking timeline for a waybill: each trace row gets its HTML description, a date and
 * time pair, and indicator views chosen by layout position. Row 0 shows iv_new, row 1 shows
 * iv_collection, and later rows show iv_old. The text color follows the same three-way split.
 */
package com.telvolia.youcaoping.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravolia.entity.goods.WaybillVo;
import com.dravolia.utils.TimeUtils;
import com.telvolia.youcaoping.R;

import java.util.List;

public class LogisticsInfoAdapter extends BaseQuickAdapter<WaybillVo.TracesBean, BaseViewHolder> {
    /**
     * The same list passed to the superclass; its size decides which row is the last.
     */
    private List<WaybillVo.TracesBean> data;
    private Context context;

    public LogisticsInfoAdapter(Context context, int layoutResId, @Nullable List<WaybillVo.TracesBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, WaybillVo.TracesBean item) {
        // context is parsed as HTML, so markup in the trace text is rendered rather than shown
        // literally.
        helper.setText(R.id.tv_info, Html.fromHtml(item.context));
        TextView tv_info = helper.getView(R.id.tv_info);
        TextView tv_info_data = helper.getView(R.id.tv_info_data);
        TextView tv_date_time = helper.getView(R.id.tv_date_time);
        // For the last row (position 4 out of 5 traces), this branch sets the line, iv_old,
        // iv_collection and the text color. For positions 0, 1 and higher, the checks below reset
        // iv_old and iv_collection, and the final block resets the color.
        if (helper.getLayoutPosition() == data.size() - 1) {
            helper.getView(R.id.v_long_line).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_old).setVisibility(View.GONE);
            tv_info.setTextColor(context.getResources().getColor(R.color.color_3A3A3A));
            if (helper.getLayoutPosition() == 1) {
                helper.getView(R.id.iv_collection).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_old).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_collection).setVisibility(View.GONE);
                helper.getView(R.id.iv_old).setVisibility(View.VISIBLE);
            }

        } else {
            helper.getView(R.id.iv_collection).setVisibility(View.GONE);
            helper.getView(R.id.v_long_line).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_old).setVisibility(View.VISIBLE);
            tv_info.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
        }
        // Only the first row gets iv_new, and it also hides iv_old there.
        if (helper.getLayoutPosition() == 0) {
            helper.getView(R.id.iv_old).setVisibility(View.GONE);
            helper.getView(R.id.iv_new).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_new).setVisibility(View.GONE);
        }
        // These checks settle iv_collection and iv_old for positions from 1 upward: row 1 shows
        // the collection marker, and rows 2 and beyond show the old marker.
        if (helper.getLayoutPosition() == 1) {
            helper.getView(R.id.iv_collection).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_old).setVisibility(View.GONE);
        } else if (helper.getLayoutPosition() > 1) {
            helper.getView(R.id.iv_collection).setVisibility(View.GONE);
            helper.getView(R.id.iv_old).setVisibility(View.VISIBLE);
        }
        // A null time clears both date views. Tag 1 uses the getMonthDay and getSeconds
        // formats, and any other tag uses the Tag variants.
        if (null != item.time) {
            if (item.tag == 1) {
                String time = TimeUtils.getMonthDay(item.time);
                tv_info_data.setText(time);
                tv_date_time.setText(TimeUtils.getSeconds(item.time));
            } else {
                String time = TimeUtils.getMonthDayTag(item.time);
                tv_info_data.setText(time);
                tv_date_time.setText(TimeUtils.getSecondTag(item.time));
            }
        } else {
            tv_info_data.setText("");
            tv_date_time.setText("");
        }
        // This is the same view as tv_info, and this last color assignment wins over those above:
        // color_FD551E for position 0, color_3A3A3A for 1 and color_9B9B9B for the rest.
        TextView tv_info_color = helper.getView(R.id.tv_info);

        if (helper.getLayoutPosition() == 0) {
            setColor(tv_info_color, R.color.color_FD551E);
        } else if (helper.getLayoutPosition() == 1) {
            setColor(tv_info_color, R.color.color_3A3A3A);
        } else {
            setColor(tv_info_color, R.color.color_9B9B9B);
        }

    }

    /**
     * Resolves a color resource through the stored context and applies it as the text color.
     */
    public void setColor(TextView tv_info, int id) {
        tv_info.setTextColor(context.getResources().getColor(id));
    }
}
