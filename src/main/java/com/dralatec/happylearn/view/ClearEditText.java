package com.dralatec.happylearn.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.dralatec.happylearn.R;

/**
 * Adds a clear icon to an input field, shown at the right end only while the field has focus and
 * holds text. A touch release inside the right padding strip, while the icon is shown, empties the
 * field and notifies the clear listener; every text change also goes to the search listener, and
 * an empty field triggers onClearEditText. shakeAnimation gives a horizontal shake usable on any
 * view.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;
    /**
     * Optional; when null, clear taps and empty text notify nobody.
     */
    private OnEditClearListener mClearListener;
    private OnSearchChangeListener onSearchChangeListener;

    public ClearEditText(Context context) {
        // Chains through the default editTextStyle so the field keeps the standard EditText look.
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(
                    R.drawable.delete_selector);
        }
        // Bounds are set once here because setCompoundDrawables, unlike its intrinsic-bounds
        // variant, draws nothing without them.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);

        //设置焦点改变的监听
        setOnFocusChangeListener(this);

        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 - 图标左边缘
     * - 内边距 - 字体大小，我们就删除控件里面的所有内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable is non-null only while the icon is shown, so taps there do
            // nothing when it is hidden.
            if (getCompoundDrawables()[2] != null) {
                // The tap clears when it lands past the width minus the total right padding, which
                // includes the icon. With width 600 and total right padding 80, any x above 520
                // clears, at any height.
                boolean isClear = getWidth() - getTotalPaddingRight() < event
                        .getX();
                if (isClear) {
                    if (mClearListener != null) {
                        // A clear tap reaches onClearEditText and onSearchChange("") twice each:
                        // once here and again when setText("") runs afterTextChanged.
                        mClearListener.onClearClick();
                        mClearListener.onClearEditText();
                    }
                    //外界监听输入改变
                    if (onSearchChangeListener != null) {
                        onSearchChangeListener.onSearchChange("");
                    }
                    setText("");
                }
            }
        }
        // The event still reaches EditText, so the tap also places the cursor and keeps focus.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored for onTextChanged, which only updates the icon while the field has focus.
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are passed back unchanged; only the right one is
        // swapped.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        // Text set while unfocused never shows the icon; it appears once focus returns and text is
        // present.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 因为我们不需要对文本变化前的事件进行监听，所以这个方法什么都不用写
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * 当输入框输入结束后 判断里面是否有内容来给予什么时候去监听内容改变
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Fires whenever the text becomes empty, whether by the icon or by deleting.
        if (mClearListener != null && TextUtils.isEmpty(s.toString())) {
            mClearListener.onClearEditText();
        }
        //外界监听输入改变
        if (onSearchChangeListener != null) {
            onSearchChangeListener.onSearchChange(s.toString());
        }
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        // Five cycles over one second.
        this.startAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     * @return
     */
    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator swings the value along a sine between -1 and 1, so the view moves
        // between 10 pixels left and right; counts full swings fit into the 1000 ms duration.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public interface OnEditClearListener {
        /**
         * 点击删除按钮的时候回调的方法
         */
        void onClearClick();

        /**
         * 当输入框内容为空的时候回调的方法
         */
        void onClearEditText();


    }

    public interface OnSearchChangeListener {
        /**
         * 当输入框内容发生变化的时候 化调的方法
         */
        void onSearchChange(String content);
    }

    /**
     * 设置删除按钮点击时回调的接口
     */
    public void setOnEditClearListener(OnEditClearListener mClearListener) {
        this.mClearListener = mClearListener;
    }

    /**
     * 设置输入框变化监听
     */
    public void setOnSearchChangeListener(OnSearchChangeListener onSearchChangeListener) {
        this.onSearchChangeListener = onSearchChangeListener;
    }

}
