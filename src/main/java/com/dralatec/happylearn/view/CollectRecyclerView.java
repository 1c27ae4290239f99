/*
 * Lets the user swipe one row of a list sideways to reveal a delete button, and reports plain
 * taps. On ACTION_DOWN, onTouchEvent finds the row under the finger and caches that row's item
 * layout and child views in fields. ACTION_MOVE scrolls that layout horizontally while the gesture
 * stays mostly horizontal. ACTION_UP either calls OnItemTapListener or gives mScroller a target of
 * fully open or closed, which computeScroll then applies frame by frame. The list must use a
 * LinearLayoutManager and CollectViewHolder holders, since both are cast without checks.
 */
package com.dralatec.happylearn.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.adapter.CollectViewHolder;

public class CollectRecyclerView extends RecyclerView{

    private static final String TAG = "CollectRecyclerView";
    /**
     * Holds the x of the previous touch event; onTouchEvent updates it at the end of every event,
     * so each move step is measured from the last one.
     */
    private int anInt = 0;
    private boolean isSlided = true;
    private Scroller mScroller;
    private LinearLayout ll_layout;
    private TextView tv_delete;
    private ImageView iv_task_cover;
    private ImageView iv_is_selected;
    private TextView tv_course_name;
    private TextView tv_course_belong;
    /**
     * Must be set before a tap completes, since ACTION_UP calls it without a null check.
     */
    private OnItemTapListener onItemTapListener;

    public void setListener(OnItemTapListener onItemTapListener) {
        this.onItemTapListener = onItemTapListener;
    }

    public interface OnItemTapListener{
        void onItemTap(int position);
    }

    public CollectRecyclerView(Context context) {
        this(context, null);
    }

    public CollectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The distance in pixels a finger can move before the gesture counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 70 dp is the fully open offset of a row; on a density-3 screen it is 210 px.
        int deleteWidthPX = dpToPx(context, 70);// 单位 dp
        deleteWidth = deleteWidthPX;
        // mScroller only computes positions; computeScroll applies them to ll_layout.
        mScroller = new Scroller(context, new LinearInterpolator(context, null));
    }

    /************** 滑动删除相关↓ *************************/
    private int touchSlop;
    private int moveY;
    private int moveX;
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    private Rect mRect;
    /**
     * Adapter position of the row being swiped, or NO_POSITION (-1) when the gesture started off
     * any row.
     */
    private int position;
    private int deleteWidth;
    private ImageView iv_is_select;

    private int dpToPx(Context context, int dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 70 dp at density
        // 1.5 gives 105.5, then 105.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;

                // 获得当前坐标下的子View
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                // Throws ClassCastException if the list uses another layout manager.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // One Rect is reused for every hit test, so a touch allocates nothing after the
                // first.
                Rect frame = mRect;
                if(frame == null){
                    mRect = new Rect();
                    frame = mRect;
                }
                // This assumes child i shows adapter position firstVisible + i. Going from last to
                // first without breaking, the lowest-index hit wins. If nothing is hit, position
                // is NO_POSITION and the rest of the gesture is ignored.
                position = NO_POSITION;
                final int count = getChildCount();
                // 判断空间 hit 到那个 item
                for(int i = count-1; i >= 0; i--){
                    final View child = getChildAt(i);
                    if(child.getVisibility() == VISIBLE){
                        child.getHitRect(frame);
                        if(frame.contains(x,y)){
                            /** 这里拿到 position */
                            position = firstVisibleItemPosition + i;
                        }
                    }
                }

                // 拿到 position 相应的 View
                View selectedView = getChildAt(position - firstVisibleItemPosition);
                // getChildAt returns null for an index outside the children, so a miss or a stale
                // position also ends here and the gesture is ignored.
                if (position == NO_POSITION || selectedView == null) {
                    position = NO_POSITION;
                    break;
                }
                // 拿到 itemView
                CollectViewHolder itemViewHolder = (CollectViewHolder) getChildViewHolder(selectedView);

                // ll_layout stays set after the gesture ends, so computeScroll can keep animating
                // the same row.
                ll_layout = itemViewHolder.getItemLayout();
                iv_task_cover = ll_layout.findViewById(R.id.iv_task_cover);
                iv_is_selected = ll_layout.findViewById(R.id.iv_is_select);
                tv_course_name = ll_layout.findViewById(R.id.tv_task_name);
                tv_course_belong = ll_layout.findViewById(R.id.tv_task_belong);
                tv_delete = ll_layout.findViewById(R.id.tv_item_delete);

                break;

            case MotionEvent.ACTION_MOVE:
                Log.i(TAG, "onTouchEvent: move===");
                moveX = x;
                moveY = y;
                // 防止滑动冲突
                if(position != NO_POSITION && Math.abs(moveY - downY) < touchSlop && Math.abs(moveX - downX) > touchSlop){
                    Log.i(TAG, "onTouchEvent: ==1==");
                    // 移动多少
                    int scrollX = ll_layout.getScrollX();
                    // A positive dx moves the content left, opening the row; for example, a finger
                    // going from 200 to 190 gives a dx of 10.
                    int dx = anInt - x;
                    // Stops a step once the row is fully closed (scrollX 0) or fully open (scrollX
                    // deleteWidth), judged by the position before the step.
                    if(dx < 0 && scrollX <= 0){
                        dx = 0;
                    }else if(dx > 0 && scrollX >= deleteWidth){
                        dx = 0;
                    }

                    // The delete text shows once the row is more than half open; with deleteWidth
                    // 210, that means scrollX above 105.
                    if (scrollX > deleteWidth/2){
                        tv_delete.setVisibility(VISIBLE);
                    }else {
                        tv_delete.setVisibility(GONE);
                    }

                    ll_layout.scrollBy(dx,0);
                }

                break;

            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onTouchEvent: up===");
                // Gestures that did not start on a row are ignored here.
                if (position == NO_POSITION) {
                    break;
                }
                upX = x;
                upY = y;
                int dx = upX - downX;
                // Movement under touchSlop on both axes counts as a tap, so a slight wobble still
                // selects the row.
                if (Math.abs(upY - downY) < touchSlop && Math.abs(dx) < touchSlop){
                    Log.i(TAG, "onTouchEvent: ==0==");
                    onItemTapListener.onItemTap(position);
                    invalidate();
                }else{
                    int scrollX = ll_layout.getScrollX();
                    Log.i(TAG, "onTouchEvent: ==x=="+scrollX);
                    // Releasing past half width snaps the row fully open, otherwise it snaps shut,
                    // using the same half-width rule as while dragging.
                    if (scrollX > deleteWidth/2){
                        Log.i(TAG, "onTouchEvent: ==1==");
                        mScroller.setFinalX(deleteWidth);
                        mScroller.setFinalY(0);
                        invalidate();

                    }else {
                        Log.i(TAG, "onTouchEvent: ==2==");
                        mScroller.setFinalX(0);
                        mScroller.setFinalY(0);
                        invalidate();
                    }
                    isSlided = true;
                }
                break;

        }

        // Also set on ACTION_DOWN, so the first move step is measured from the down point.
        anInt = x;
        // Passing the event on keeps the list's own vertical scrolling working.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, invalidate asks for another frame, which calls computeScroll
        // again until the target is reached.
        if(mScroller.computeScrollOffset()){
            ll_layout.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    /************** 滑动删除相关↑ *************************/
}
