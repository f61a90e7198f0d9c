// Stand-in for BaseDialog (com.cy.dialog), which no registry here serves.
// BaseDialog: an android.app.Dialog without title or frame. config() sets its content from a
// layout and places it at the given gravity (full width at the bottom), with an enter animation
// (CENTER: the platform's dialog animation; BOTTOM: sliding up from the bottom).
package com.cy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class BaseDialog extends Dialog {

    public enum AnimInType {
        CENTER, BOTTOM
    }

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog config(@LayoutRes int layoutResId, int gravity, AnimInType animInType,
                             boolean canceledOnTouchOutside) {
        setContentView(layoutResId);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setWindowAnimations(animInType == AnimInType.BOTTOM
                ? android.R.style.Animation_InputMethod : android.R.style.Animation_Dialog);
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public BaseDialog config(@LayoutRes int layoutResId, boolean canceledOnTouchOutside) {
        return config(layoutResId, Gravity.CENTER, AnimInType.CENTER, canceledOnTouchOutside);
    }
}
