/*
 * An EditText with an optional left icon and, only while it holds text, an optional right icon;
 * releasing a touch in the view's rightmost dp_40 strip clears the text once a right icon is
 * loaded. Constructors register the text watcher, then initAttr loads icons and flags, and
 * setDrawable applies them.
 */
package com.telvolia.youcaoping.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telvolia.youcaoping.R;

/**
 * 带有删除功能的EditView
 */
public class EditTextWithDeleteView extends AppCompatEditText {

    private Context mContext;
    /**
     * Both stay null when initAttr is skipped.
     */
    private Drawable imgAble,imgLeft;
    //默认显示左边图标
    private boolean mIsHasLeftIcon = true;
    //默认显示删除图标
    private boolean mIsHasRightIcon = true;
    /**
     * Skips initAttr, so no icons load and tap-to-clear stays off.
     */
    public EditTextWithDeleteView(Context context) {
        super(context);
        this.mContext = context;
        this.init();
    }

    public EditTextWithDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.init();
        this.initAttr(attrs);

    }

    public EditTextWithDeleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.init();
        this.initAttr(attrs);
    }

    private void init() {
        // Refreshes icons after each edit, so the right icon shows once text appears.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
    }

    private void initAttr(AttributeSet attrs){

        TypedArray array = mContext.obtainStyledAttributes(attrs,R.styleable.EditTextHasDelete);
        // Each flag defaults to true when the attribute is absent.
        mIsHasLeftIcon = array.getBoolean(R.styleable.EditTextHasDelete_editHasLeftIcon,true);
        //左侧图标
        int imgLeftID = array.getResourceId(R.styleable.EditTextHasDelete_editLeftDrawable, -1);
        // -1 marks an unset attribute and selects the default icon.
        if (imgLeftID != -1)
            imgLeft = ContextCompat.getDrawable(mContext, imgLeftID);
        else {
            //没有设置时使用默认图标
            imgLeft = ContextCompat.getDrawable(mContext, R.mipmap.ic_search_goods);
        }

        mIsHasRightIcon = array.getBoolean(R.styleable.EditTextHasDelete_editHasRightIcon,true);
        //右侧图标
        int imageAbleId = array.getResourceId(R.styleable.EditTextHasDelete_editRightDrawable, -1);
        if (imageAbleId != -1)
            imgAble = ContextCompat.getDrawable(mContext, imageAbleId);
        else {
            //默认的删除图标
            imgAble = ContextCompat.getDrawable(mContext, R.mipmap.btn_clean_content);
        }
        array.recycle();
        // Applies icons now, since no text change may follow.
        setDrawable();
    }


    /**
     * 如果有文字则显示删除图片  没有文本则不显示
     */
    private void setDrawable() {
        // Example: with both flags true, empty text shows only the left icon, while text "a" shows
        // both.
        if (getText().length() < 1)
            setCompoundDrawablesWithIntrinsicBounds(mIsHasLeftIcon?imgLeft:null, null, null, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(mIsHasLeftIcon?imgLeft:null, null, mIsHasRightIcon?imgAble:null, null);
    }

    //点击右侧删除区域时清空文本
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checks only the release, so a press that ends inside the strip clears the text.
        if (imgAble != null && event.getAction() == MotionEvent.ACTION_UP) {
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            // Keeps only the rightmost dp_40 strip; e.g. right 1000 with dp_40 as 120px leaves 880
            // to 1000.
            rect.left = (int) (rect.right - getResources().getDimension(R.dimen.dp_40));
            if (rect.contains(eventX, eventY))
                setText("");
        }
        // Still runs default handling such as cursor placement.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 是否显示删除图标
     */
    public void isShowDeleteIcon(boolean isShowDeleteIcon) {
        // Only stores the flag; setDrawable applies it after the next text change.
        this.mIsHasRightIcon = isShowDeleteIcon;

    }
}
