/*
 * Pull-to-refresh container built on a vertical LinearLayout. onFinishInflate puts a hint TextView
 * of zero height above the single inflated child, and the child takes the remaining space.
 * onInterceptTouchEvent records where the finger went down and takes over the gesture once a move
 * goes down by more than the touch slop while the child cannot scroll up. onTouchEvent then grows
 * the header by half the drag. On release it either starts a refresh through the handler or
 * collapses the header. The refreshing flag blocks new pulls until refreshComplete clears it.
 */
package com.dralatec.happylearn.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：唯一的子视图（列表）到顶后继续下拉，头部随手指展开，超过刷新距离松手即开始刷新。
 */
public class PtrFrameLayout extends LinearLayout {
    protected static final int HINT_COLOR = 0xFF999999;
    protected final int touchSlop;
    protected View content;
    private final TextView header;
    private final int refreshHeight;
    private PtrDefaultHandler ptrHandler;
    private boolean refreshing;
    protected float downY;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Refresh distance is 60 dp in pixels. For example, at density 2 the header must reach 120
        // px, which takes a 240 px drag because onTouchEvent halves the movement.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = createHintView();
    }

    protected TextView createHintView() {
        TextView hint = new TextView(getContext());
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(HINT_COLOR);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return hint;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child is read before the header is added, so index 0 is the first inflated child.
        // Height 0 with weight 1 lets it fill whatever space the header leaves.
        content = getChildAt(0);
        if (content != null) {
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 刷新结束，收起头部。
     */
    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    private boolean canPull() {
        // A pull may start only when a handler is set, no refresh is running, and the child is
        // already at its top (it cannot scroll up any further).
        return ptrHandler != null && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        // The text depends on the refreshing flag, so callers must set that flag before resizing
        // the header.
        header.setText(refreshing ? "正在刷新..." : height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
        header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward moves beyond the slop are intercepted. downY is kept from
                // ACTION_DOWN, so onTouchEvent measures the drag from the original touch point.
                return canPull() && ev.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 阻尼：头部只展开手指移动距离的一半
                setHeaderHeight((int) Math.max(0, (ev.getY() - downY) / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel are decided the same way. While the handler works, the header
                // is held at exactly refreshHeight.
                if (header.getLayoutParams().height >= refreshHeight) {
                    // Set before setHeaderHeight so the header shows the refreshing text instead
                    // of the release hint.
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    ptrHandler.onRefreshBegin(this);
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return true;
    }
}
