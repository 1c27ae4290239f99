/*
 * A horizontally scrolling tab strip: initUI adds one TextView per title to a horizontal row, with
 * an optional separator image after each tab. Under the row sit a 1-pixel grey divider and a
 * cursor ImageView, both bottom-aligned in one FrameLayout. A tap on a tab, or a call to
 * changePager, goes through switchTabCursor. That method stores the position, notifies the
 * listener, recolours the titles, scrolls to centre the tab when isFull is off, and resizes and
 * slides the cursor. mCurrX carries the cursor's last x between calls, so each slide starts where
 * the previous one ended.
 */
package com.dralatec.happylearn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;

import java.util.ArrayList;
import java.util.List;

public class TagNewPager extends HorizontalScrollView {
    /**
     * Index of the selected tab; it starts at 0, so the delayed setup in initUI places the cursor
     * under the first tab.
     */
    private int mPosition = 0;
    /**
     * Cursor height in pixels, set once in init to 3 dp.
     */
    private int tagLineHeight;
    /**
     * Cursor width in pixels, read in dp from attribute index 4 and scaled by density; 0 means the
     * cursor width comes from each tab's measured text instead.
     */
    private int tagLineWidth;
    /**
     * X offset the cursor last slid to; it is used as the start of the next TranslateAnimation.
     */
    private float mCurrX = 0;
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
     * Strip height in dp that onMeasure uses when the parent does not fix the height.
     */
    private static final int DEFAULT_HEIGHT = 48;
    /**
     * 标题文字尺寸
     */
    private float tagTextSize = 28;
    /**
     * 分割线资源
     */
    private int lineBackground = 0xffffffff;



    public void setOnTagChangeListener(OnTagChangeListener onTagChangeListener) {
        this.onTagChangeListener = onTagChangeListener;
    }

    /**
     * 自适应屏幕宽度
     */
    private boolean isFull = false;

    /**
     * 标题集合
     */
    private List<TextView> viewList = new ArrayList<>();
    private Context mContext;

    public TagNewPager(Context context) {
        super(context);
        this.mContext=context;
        init(null);
    }

    public TagNewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagNewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
        init(attrs);
    }
    /**
     * Reads attributes by position in R.styleable.TagPager: 0 selected colour, 1 normal colour, 2
     * isFull, 3 separator resource, 4 cursor width, 5 text size. It then builds the single
     * FrameLayout child that holds the tab row, the divider and the cursor row.
     */
    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TagPager);
        checkTextColor = ta.getColor(0, checkTextColor);
        defTextColor = ta.getColor(1, defTextColor);
        // With no text size set, the fallback is 28 raw pixels, not dp.
        tagTextSize = ta.getDimensionPixelSize(5, 28);
        tagLineWidth = ta.getInt(4, 0);
        if (tagLineWidth != 0) {
            // For example, a width of 20 on a density 2.0 screen gives 40 px.
            tagLineWidth = (int) (tagLineWidth * mContext.getResources().getDisplayMetrics().density);
        }
        tagLineHeight = (int) (3 * mContext.getResources().getDisplayMetrics().density);
        isFull = ta.getBoolean(2, false);
        // The fallback 0xffffffff is the marker createLine checks for; with it, no separators are
        // added.
        lineBackground = ta.getResourceId(3, 0xffffffff);
        // Every attribute read has to happen before recycle, because the TypedArray must not be
        // used after it.
        ta.recycle();
        setHorizontalScrollBarEnabled(false);
        FrameLayout frameLayout = new FrameLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);

        rootLayout = new LinearLayout(mContext);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        frameLayout.addView(rootLayout);

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                1);
        fl.gravity = Gravity.BOTTOM;
        View viewDivideLine = new View(mContext);
        viewDivideLine.setLayoutParams(fl);
        viewDivideLine.setBackgroundColor((0xffe4e4e4));
        frameLayout.addView(viewDivideLine);

        LinearLayout ll = new LinearLayout(mContext);
        fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.BOTTOM;
        ll.setLayoutParams(fl);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        // The cursor starts 0 wide and 2 px high; changeImageViewWidth later replaces these params
        // with an explicit width and tagLineHeight.
        ll.setWeightSum(4);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 2);
        iv_tab_cursor = new ImageView(mContext);
        iv_tab_cursor.setLayoutParams(lp);
        iv_tab_cursor.setBackgroundResource(R.drawable.shape_line);
        ll.addView(iv_tab_cursor);
        frameLayout.addView(ll);
        // HorizontalScrollView takes one direct child, and onMeasure relies on getChildCount()
        // being 1.
        addView(frameLayout);
    }
    /**
     * Rounds dp times density, so 48 dp at density 1.5 gives 72 px.
     */
    int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = dpToPx(DEFAULT_HEIGHT) + getPaddingTop() + getPaddingBottom();
        // The mode comes from the height spec. AT_MOST clamps to the smaller of the wanted and the
        // available height, so 72 wanted against 60 allowed gives exactly 60. UNSPECIFIED takes
        // the wanted height, and EXACTLY passes through unchanged.
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        switch(widthMode) {
            case MeasureSpec.AT_MOST:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.UNSPECIFIED:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                break;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With isFull on, the content is forced to exactly the strip's width so the weighted tabs
        // share it. Otherwise only narrower content is stretched, and wider content stays
        // scrollable.
        if(this.getChildCount() == 1) {
            View child = this.getChildAt(0);
            boolean remeasure = false;
            if (isFull) {
                if (child.getMeasuredWidth() != this.getMeasuredWidth()) {
                    remeasure = true;
                }
            } else {
                if (child.getMeasuredWidth() < this.getMeasuredWidth()) {
                    remeasure = true;
                }
            }
            if(remeasure) {
                // The child's height spec is derived from the strip's height spec minus vertical
                // padding and the child's MATCH_PARENT height.
                int childWidthSpec = getChildMeasureSpec(heightMeasureSpec, this.getPaddingTop() + this.getPaddingBottom(), child.getLayoutParams().height);
                child.measure(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY), childWidthSpec);
            }
        }
    }
    /**
     * In isFull mode each tab gets width 0 and weight 1, so all tabs share the row equally.
     * Otherwise tabs wrap their text with 30 px side padding. Text size is set in raw pixels
     * because tagTextSize is already in pixels.
     */
    private TextView createTag(String title) {
        LinearLayout.LayoutParams layoutParams;
        if (isFull) {
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(layoutParams);
        textView.setText(title);
        if (!isFull) {
            textView.setPadding(30,0,30,0);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(defTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
        return textView;
    }

    /**
     * Returns null unless a separator resource was set. Separators go into rootLayout but not into
     * viewList, so tab indexes and rootLayout child indexes differ when separators exist.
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
            switchTabCursor(viewList.get(position),position);
        }
    }

    /**
     * 初始化UI
     * @param onTagChangeListener 监听
     * @param tags 标签
     */
    public void initUI(OnTagChangeListener onTagChangeListener, String... tags) {
        this.onTagChangeListener = onTagChangeListener;
        // With fewer than two titles, only the listener is stored: no tabs are built and no cursor
        // setup is scheduled.
        if (tags == null || tags.length <= 1) {
            return;
        }
        for (int i = 0; i < tags.length; i++) {
            final TextView tagView = createTag(tags[i]);
            // The view's tag holds its index, so the one click logic can read the position back
            // from the clicked view.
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
                    switchTabCursor(viewList.get(position), position);
                }
            });
        }
        // Delayed 100 ms so the tabs are laid out and getX and getMeasuredWidth are non-zero when
        // the cursor is first sized. new Handler() binds to the calling thread's Looper, so initUI
        // has to be called on a looper thread. This first placement does not call the listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting mCurrX to the target first makes the animation inside
                // changeImageViewWidth start and end at the same x, so the cursor appears without
                // a slide.
                mCurrX = getTranslateX(viewList.get(mPosition));
                changeImageViewWidth(viewList.get(mPosition));
                setSelected(mPosition);
            }
        }, 100);
    }

    public int getPosition() {
        return mPosition;
    }

    public int getCount() {
        // Returns 0 until initUI has added tabs.
        if (viewList == null) {
            return 0;
        } else {
            return viewList.size();
        }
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
    private void switchTabCursor(View view, int position) {
        // Position and listener are updated before any visuals, and even when the tab is already
        // selected, so a repeat tap notifies again.
        mPosition = position;
        if (onTagChangeListener != null) {
            onTagChangeListener.onChange(position);
        }
        setSelected(position);
        if (!isFull) {
            // Scrolling runs only when isFull is off, because full-width tabs already fit the
            // strip.
            this.scrollTo(this.calculateScrollXForTab(position, 0), 0);
        }
        changeImageViewWidth(view);
    }
    /**
     * Finds the scroll x that centres a tab: left + width/2 - strip width/2. A tab at left 300,
     * 100 wide, in a 400-wide strip gives 300 + 50 - 200 = 150. positionOffset adds a fraction of
     * the way to the next tab; this class passes 0, so the offset is 0. In right-to-left layouts
     * the offset is subtracted.
     */
    private int calculateScrollXForTab(int position, float positionOffset) {
        View child = this.viewList.get(position);
        View child1 = position + 1 < viewList.size() ? this.viewList.get(position + 1) : null;
        int widthChild = child != null ? child.getWidth() : 0;
        int widthChild1 = child1 != null ? child1.getWidth() : 0;
        int scrollBase = child.getLeft() + widthChild / 2 - this.getWidth() / 2;
        int scrollOffset = (int) (((widthChild + widthChild1) * 0.5F * positionOffset));

        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR ? scrollBase + scrollOffset : scrollBase - scrollOffset;
    }
    /**
     * TranslateAnimation moves only the drawing, not the layout position, so setFillAfter keeps
     * the cursor at its end point. mCurrX is then updated for the next call.
     */
    private void changeCursorlocation(View view) {
        int tox = getTranslateX(view);
        Animation anim = new TranslateAnimation(mCurrX,
                tox, 0, 0);
        anim.setFillAfter(true);
        anim.setDuration(200);
        iv_tab_cursor.startAnimation(anim);
        mCurrX = tox;
    }

    /**
     * Gives the cursor the width from getTextWidth and the height tagLineHeight, then slides it
     * under the tab.
     */
    private void changeImageViewWidth(View view) {
        int tagLineW;
        tagLineW=getTextWidth(view);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tagLineW, tagLineHeight);
        iv_tab_cursor.setLayoutParams(layoutParams);
        // Offsets the image by half the gap between the new width and the cursor's current
        // laid-out width; going from 60 to 80 gives 10.
        int paddingWidth = (tagLineW - iv_tab_cursor.getWidth()) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(paddingWidth, 0);
        iv_tab_cursor.setImageMatrix(matrix);
        changeCursorlocation(view);
    }

    /**
     * Returns the cursor's left so it is centred under the tab: x + width/2 - cursor/2. A tab at x
     * 200, 120 wide, with an 80 cursor gives 260 - 40 = 220. The tab row and the cursor row both
     * start at the FrameLayout's left, so they share one x origin.
     */
    private int getTranslateX(View view) {
        int cursorWidth = getTextWidth(view);
        return Math.abs((int)((view.getX() + view.getMeasuredWidth() / 2)) - cursorWidth / 2);
    }
    /**
     * With no fixed width, measures the title at the tab's text size and subtracts 20 px, so text
     * measuring 100 gives 80. Otherwise it returns tagLineWidth.
     */
    private int getTextWidth(View view){
        if (tagLineWidth==0){
            TextView tv = (TextView) view;
            Paint pFont = new Paint();
            pFont.setTextSize(tv.getTextSize());
            return (int) pFont.measureText(tv.getText().toString())-20;
        }else {
            return tagLineWidth;
        }
    }

    /**
     * Receives the new index on each tap or changePager call, but not for the initial placement in
     * initUI.
     */
    public interface OnTagChangeListener {
        void onChange(int position);
    }
}
