/*
 * A fixed tab bar that splits the hosting Activity's screen width equally between its tabs. initUI
 * adds weighted TextViews, and optional separators, to a horizontal row above a 1-pixel divider
 * and a bottom cursor bar. It then calls initImageViewWidth, which sizes the cursor and places it
 * on the current tab. Each later tap or changePager call goes through switchTabCursor, which
 * recolours the titles, slides the cursor from cx to the new x, stores the position and notifies
 * the listener. setFill only takes effect if called before initUI, since the cursor width is
 * computed there.
 */
package com.dralatec.happylearn.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;

import java.util.ArrayList;
import java.util.List;

public class TagPager extends FrameLayout {
    /**
     * Pixel width of one tab slot: screen width minus horizontal padding, divided by the tab
     * count.
     */
    private int viewWidth;
    private int mPosition = 0;
    /**
     * A quarter of a slot, or the whole slot when isFill is set.
     */
    private int cursorWidth;
    /**
     * X offset the cursor last slid to; it is the start point of the next animation.
     */
    private int cx;
    private OnTagChangeListener onTagChangeListener;
    private LinearLayout rootLayout;
    /**
     * 滑动条
     */
    private ImageView iv_tab_cursor;
    /**
     * 选中文字高亮色
     */
    private int checkTextColor = 0xFFF5AB33;
    /**
     * 默认文字颜色
     */
    private int defTextColor = 0xFF969696;
    /**
     * 标题文字尺寸
     */
    private float tagTextSize = 28;
    /**
     * 分割线资源
     */
    private int lineBackground = 0xffffffff;
    /**
     * 游标是否占满整个标签宽度
     */
    private boolean isFill = false;

    /**
     * 标题集合
     */
    private List<TextView> viewList = new ArrayList<>();
    private Context mContext;

    public TagPager(Context context) {
        super(context);
        this.mContext=context;
        init(null);
    }

    public TagPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
        init(attrs);
    }
    public void setOnTagChangeListener(OnTagChangeListener onTagChangeListener) {
        this.onTagChangeListener = onTagChangeListener;
    }
    public void setFill(boolean fill) {
        isFill = fill;
    }
    /**
     * Reads only attributes 0 and 1 (colours), 5 (text size) and 3 (separator resource). The
     * cursor is drawn as a solid bar in the selected-text colour.
     */
    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TagPager);
        checkTextColor = ta.getColor(0, checkTextColor);
        defTextColor = ta.getColor(1, defTextColor);
        tagTextSize = ta.getDimensionPixelSize(5, 28);
        lineBackground = ta.getResourceId(3, 0xffffffff);
        ta.recycle();

        rootLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(rootLayout);

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                1);
        fl.gravity = Gravity.BOTTOM;
        View viewDivideLine = new View(mContext);
        viewDivideLine.setLayoutParams(fl);
        viewDivideLine.setBackgroundColor((0xffe4e4e4));
        addView(viewDivideLine);

        LinearLayout ll = new LinearLayout(mContext);
        fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.BOTTOM;
        ll.setLayoutParams(fl);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setWeightSum(4);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 2);
        iv_tab_cursor = new ImageView(mContext);
        iv_tab_cursor.setLayoutParams(lp);
        // Uses checkTextColor, so the attributes must be read before this line.
        iv_tab_cursor.setBackgroundColor(checkTextColor);
        ll.addView(iv_tab_cursor);
        addView(ll);
    }

    /**
     * Every tab gets weight 1, so all tabs take equal width. Text size is in raw pixels.
     */
    private TextView createTag(String title) {
        LinearLayout.LayoutParams layoutParams;
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(layoutParams);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(defTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
        return textView;
    }

    /**
     * Returns null unless a separator resource was set, since the 0xffffffff fallback marks
     * "none".
     */
    private ImageView createLine() {
        ImageView imageView = null;
        if (lineBackground != 0xffffffff) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(lineBackground);
        }
        return imageView;
    }
    /**
     * 切换界面
     * @param position 目标位置
     */
    public void changePager(int position){
        // Positions at or past the tab count are ignored; callers must pass a non-negative index.
        if(position<viewList.size()){
            switchTabCursor(position);
        }
    }
    public void initUI(OnTagChangeListener onTagChangeListener, String... tags) {
        this.onTagChangeListener = onTagChangeListener;
        // With fewer than two titles, nothing is built and the cursor is never sized.
        if (tags == null || tags.length <= 1) {
            return;
        }
        for (int i = 0; i < tags.length; i++) {
            final TextView tagView = createTag(tags[i]);
            tagView.setTag(i);
            rootLayout.addView(tagView);
            viewList.add(tagView);
            ImageView line = createLine();
            if (line != null) {
                rootLayout.addView(line);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    switchTabCursor(position);
                }
            });
        }
        // Runs at once, before layout, which is why getTranslateX falls back to position *
        // viewWidth while tab widths are still 0.
        initImageViewWidth();
    }

    public int getPosition() {
        return mPosition;
    }

    private void setSelected(int position) {
        for (int i = 0; i < viewList.size(); i++) {
            TextView textView = viewList.get(i);
            if (position == i) {
                textView.setTextColor(checkTextColor);
            } else {
                textView.setTextColor(defTextColor);
            }
        }
    }

    /**
     * 切换游标
     */
    private void switchTabCursor(int position) {
        // The target is computed first, and cx is updated only after the animation starts, so the
        // next switch begins from here.
        int tox = getTranslateX(position);
        setSelected(position);
        Animation anim = new TranslateAnimation(cx,
                tox, 0, 0);
        anim.setFillAfter(true);
        anim.setDuration(200);
        iv_tab_cursor.startAnimation(anim);
        cx = tox;
        mPosition = position;
        // Also fires for the initial placement that initUI triggers through initImageViewWidth.
        if (onTagChangeListener != null) {
            onTagChangeListener.onChange(mPosition);
        }
    }

    /**
     * Example: a 1080 px screen with no padding and 4 tabs gives viewWidth 270, and a cursor 67 px
     * wide (270 / 4), or 270 when isFill is set.
     */
    private void initImageViewWidth() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        screenWidth -= paddingLeft;
        screenWidth -= paddingRight;
        viewWidth = screenWidth / viewList.size();
        if (!isFill) {
            cursorWidth = viewWidth / 4;
        } else {
            cursorWidth = viewWidth;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                cursorWidth, 3);
        iv_tab_cursor.setLayoutParams(layoutParams);
        int paddingWidth = (screenWidth / viewList.size() - viewWidth) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(paddingWidth, 0);
        iv_tab_cursor.setImageMatrix(matrix);
        // cx is set to the target first, so the following switchTabCursor places the cursor
        // without a visible slide.
        cx = getTranslateX(mPosition);

        switchTabCursor(mPosition);
    }

    /**
     * x is the tab's left, or position * viewWidth before layout. Without isFill the cursor is
     * centred: position 1 gives 270 + 135 - 33 = 372. With isFill, cursorWidth equals viewWidth,
     * so the result is x itself.
     */
    private int getTranslateX(int position) {
        View textView = viewList.get(position);
        float x = textView.getWidth() == 0 ? position * viewWidth : textView.getX();
        if (isFill) {
            return Math.abs((int) ((x + viewWidth)) - cursorWidth);
        } else {
            return Math.abs((int) ((x + viewWidth / 2)) - cursorWidth / 2);
        }
    }

    public interface OnTagChangeListener {

        void onChange(int position);
    }

}
