/*
 * Binds a sequence of tasks to RecyclerView rows through BaseRecyAdapter, drawing each row with
 * connector lines, a type icon, a title and lock and tag badges. Learning progress and the hex
 * theme color mFontColor decide whether the icon, lines and title are gray or themed;
 * fillIconColor follows the same rule for the icon. The lock icon depends on isLock,
 * shareToUnlock, nativeTaskLock and an exemption result from the tag step, and some combinations
 * post the string "SHOW_MENG" to the default EventBus. A one-shot layout listener then gives the
 * title weighted width when it would crowd the right-hand block.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.view.drecyclerview.BaseRecyAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TaskListAdapter extends BaseRecyAdapter {

    private List<TaskInfo> mTaskInfos;
    private int mSelectionPosition;
    /**
     * Hex color without the leading '#', which the code prepends; for example "64A9FB" becomes
     * #64A9FB. A non-empty value that is not a valid color makes Color.parseColor throw during
     * bind.
     */
    private String mFontColor;

    private static final String TAG = "TaskListAdapter";

    public TaskListAdapter(Context context, int layoutId, List<TaskInfo> taskInfos, int selectionPosition, String fontColor) {
        super(context, layoutId);

        this.mTaskInfos = taskInfos;
        this.mSelectionPosition = selectionPosition;
        this.mFontColor = fontColor;
        Log.i(TAG, "TaskListAdapter: ==="+mFontColor+"");

    }


    @Override
    public int getItemCount() {
        return mTaskInfos.size();
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        TaskInfo taskInfo = mTaskInfos.get(position);
        // Position 0 turns off the upper line and the last position turns off the lower one, so a
        // one-item list shows neither.
        if (mTaskInfos.size() > 0 && position == 0) {
            //第一个条目上线不显示
            holder.setVisibleIn(R.id.line_up,false);
        } else {
            holder.setVisibleIn(R.id.line_up,true);
        }

        if (mTaskInfos.size() > 0 && mTaskInfos.size() - 1 == position) {
            //最后一个条目下线不显示
            holder.setVisibleIn(R.id.line_buttom,false);
        } else {
            holder.setVisibleIn(R.id.line_buttom,true);
        }

        ImageView icon = holder.itemView.findViewById(R.id.iv_icon);
        holder.setBackgroundColor(R.id.contener, 0xfff4f5f4);

        String process = taskInfo.getLearningProcess();
        // The Glide image below loads into the same ImageView, so this background stays behind it.
        fillIconColor(icon, process);

        //通过任务的Type 设置条目上不同的图片
        if (taskInfo.getTaskType().equals("2")){
            Glide.with(mContext).load(R.mipmap.ic_transparent_exercise_gray).into(icon);
        } else {
            if(taskInfo.getSpecificType().equals("1")){
                //视频
                Glide.with(mContext).load(R.mipmap.ic_transparent_video_gray).into(icon);
            }else {
                //Image
                Glide.with(mContext).load(R.mipmap.ic_transparent_xianfeng_gray).into(icon);
            }
        }

        // Progress null or "1" is drawn gray, otherwise in the theme color when one is given.
        if(process == null||process.equals("1")){
            holder.setTextColor(R.id.tv_content,mContext.getResources().getColor(R.color.task_text_gray));
            holder.setBackgroundColor(R.id.line_buttom,mContext.getResources().getColor(R.color.text_gray_light));
            holder.setBackgroundColor(R.id.line_up,mContext.getResources().getColor(R.color.text_gray_light));
        } else if (!TextUtils.isEmpty(mFontColor)) {
            holder.setBackgroundColor(R.id.line_buttom, Color.parseColor("#"+mFontColor));
            holder.setBackgroundColor(R.id.line_up, Color.parseColor("#"+mFontColor));
            holder.setTextColor(R.id.tv_content,Color.parseColor("#"+mFontColor));
        }


        ImageView img = (ImageView) holder.getView(R.id.img_tag);
        img.setImageResource(0);

        //加载标签图片
        boolean isExemption = false;
        if ("1".equals(taskInfo.getExemption())){
            img.setImageResource(R.mipmap.ic_xm_hy);
            isExemption = true;
        }

        // Tags are tried in the order free, hot, news, and only free sets isExemption. A parse
        // failure, or a missing or non-boolean key, throws and is caught, leaving the earlier
        // badge and flag unchanged.
        if (!TextUtils.isEmpty(taskInfo.getTag())){
            try {
                JSONObject object=new JSONObject(taskInfo.getTag());
                //根据标签显示限免、热门或最新图标
                if (taskInfo.getTag().contains("free")&&object.getBoolean("free")){
                    img.setImageResource(R.mipmap.ic_xm_hy);
                    isExemption = true;
                }else if (taskInfo.getTag().contains("hot")&&object.getBoolean("hot")){
                    img.setImageResource(R.mipmap.ic_bq_hot_2);
                }else if (taskInfo.getTag().contains("news")&&object.getBoolean("news")){
                    img.setImageResource(R.mipmap.ic_bq_new_2);
                }
            }catch (Exception e){

            }
        }
        // Any isLock other than "0" or "3", including null, counts as locked. In that case
        // shareToUnlock "1" shows the share-unlock icon, and otherwise the lock shows unless the
        // task is exempt. For isLock "0", the lock shows when the task is not exempt and
        // nativeTaskLock is not "0". The last branch can only match isLock "0" with an exemption,
        // shareToUnlock "1" and nativeTaskLock "1". isLock "3" shows no icon.
        holder.setVisible(R.id.iv_vip,false);
        if (!"0".equals(taskInfo.getIsLock()) && !"3".equals(taskInfo.getIsLock())) {
            if ("1".equals(taskInfo.getShareToUnlock())){
                //显示可分享解锁
                holder.setVisible(R.id.iv_vip,true);
                holder.setImageResource(R.id.iv_vip,R.mipmap.ic_can_share_unlock);
                // Posted once for each bind of a qualifying row.
                EventBus.getDefault().post("SHOW_MENG");
            } else if(!isExemption){
                //非限免，显示锁
                holder.setVisible(R.id.iv_vip,true);
                holder.setImageResource(R.id.iv_vip,R.mipmap.vip_icons);
            }
        } else if ("0".equals(taskInfo.getIsLock()) && !isExemption && !"0".equals(taskInfo.getNativeTaskLock())) {
            //显示本地任务解锁，有锁
            holder.setVisible(R.id.iv_vip,true);
            holder.setImageResource(R.id.iv_vip,R.mipmap.vip_icons);
        } else if ("1".equals(taskInfo.getShareToUnlock()) && !"3".equals(taskInfo.getIsLock())
                && "1".equals(taskInfo.getNativeTaskLock())) {
            holder.setVisible(R.id.iv_vip,true);
            holder.setImageResource(R.id.iv_vip,R.mipmap.ic_can_share_unlock);
            EventBus.getDefault().post("SHOW_MENG");
        }



        final LinearLayout ll_layout = (LinearLayout) holder.getView(R.id.ll_layout);
        final LinearLayout ll_layout_2 = (LinearLayout) holder.getView(R.id.ll_layout_2);
        final TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        //指定标题
        String title = taskInfo.getTaskName();
        holder.setText(R.id.tv_content,title);
        //计算title和右侧布局大小
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_layout_2.measure(w,h);
        tv_content.measure(w,h);
        //全局绘画监听
        ll_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int allWidth=ll_layout.getMeasuredWidth();
                int rightWidth=ll_layout_2.getMeasuredWidth();
                int leftWidth=tv_content.getMeasuredWidth();
                if((leftWidth+rightWidth)>=allWidth && leftWidth >= allWidth-rightWidth){
                    //设置标题textview的宽度和权重
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1.0f);
                    tv_content.setLayoutParams(params);
                }
            }
        });



    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    /**
     * With progress set but no theme color, the icon background is left unchanged.
     */
    private void fillIconColor(ImageView imageView, String process) {
        //学习进度为空或为"1"时显示灰色，否则使用主题色
        if (process == null||process.equals("1")){
            imageView.setBackgroundColor(mContext.getResources().getColor(R.color.text_gray_light));
        } else {
            if(!TextUtils.isEmpty(mFontColor)){
                imageView.setBackgroundColor(Color.parseColor("#"+mFontColor));
            }
        }
    }


    /**
     * Returns the value from the constructor or setSelectionPosition; setting it does not notify
     * the adapter.
     */
    public int getSelectionPosition() {
        return mSelectionPosition;
    }

    public void setSelectionPosition(int selectionPosition) {
        mSelectionPosition = selectionPosition;
    }
}
