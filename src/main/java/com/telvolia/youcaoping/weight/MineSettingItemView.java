/*
 * Builds the row in code: the constructor reads three styled attributes, then adds an optional
 * icon, a weighted title, the info text and a '>' arrow, in that order. Only the info TextView is
 * kept in a field, because setInfo is the one later change the row supports.
 */
package com.telvolia.youcaoping.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolia.youcaoping.R;

/**
 * One row of the "Me" page: icon, title, an info text on the right (setInfo) and an arrow. Icon,
 * title and info come from the msiv_icon, msiv_title and msiv_info attributes.
 */
public class MineSettingItemView extends LinearLayout {

    private TextView tvInfo;

    public MineSettingItemView(Context context) {
        this(context, null);
    }

    public MineSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int pad = dp(15);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(50));

        // The attributes are read once, and the TypedArray is recycled before any view is created;
        // a missing title or info leaves that text empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MineSettingItemView);
        int icon = a.getResourceId(R.styleable.MineSettingItemView_msiv_icon, 0);
        CharSequence title = a.getText(R.styleable.MineSettingItemView_msiv_title);
        CharSequence info = a.getText(R.styleable.MineSettingItemView_msiv_info);
        a.recycle();

        // An icon resource of 0 means the attribute was absent, so no icon view is added at all.
        if (icon != 0) {
            ImageView ivIcon = new ImageView(context);
            ivIcon.setImageResource(icon);
            LayoutParams lp = new LayoutParams(dp(20), dp(20));
            lp.rightMargin = dp(10);
            addView(ivIcon, lp);
        }

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(getResources().getColor(R.color.color_333333));
        // Zero width with weight 1 makes the title take all the space left over, pushing the info
        // and the arrow to the right edge.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        tvInfo = new TextView(context);
        tvInfo.setText(info);
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvInfo.setTextColor(getResources().getColor(R.color.color_999999));
        addView(tvInfo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(getResources().getColor(R.color.color_C7C7C7));
        LayoutParams alp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        alp.leftMargin = dp(8);
        addView(arrow, alp);
    }

    public void setInfo(String info) {
        tvInfo.setText(info);
    }

    private int dp(int value) {
        // The cast truncates; e.g. 15dp at density 2.75 is 41.25 and becomes 41 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
