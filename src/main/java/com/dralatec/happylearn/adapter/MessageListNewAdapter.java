/*
 * Binds message rows from a list of MsgBean into item_message_new views and turns a tap on a row
 * into navigation. Pages of messages arrive through addAll, which replaces the list on page 1 and
 * appends on later pages. Both allRead and a row tap set state_read to 1 in memory; a tap also
 * reports the change through MsgStateChangePresenter before redrawing. The tapped row's
 * relate_id_type chooses which screen opens and which of the bean's fields travel as extras.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.InformationDetailActivity;
import com.dralatec.happylearn.activity.InviteActivity;
import com.dralatec.happylearn.activity.MemberActivity;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.TopicDetailActivity;
import com.dralatec.happylearn.activity.mall.ExchangeMallActivity;
import com.dralatec.happylearn.activity.work.SignWebActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.newbean.MsgBean;
import com.dralatec.happylearn.prensenter.newprensenter.MsgStateChangePresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.ListUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageListNewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's own list rather than a copy, so clear and addAll here also change the
     * list the caller passed in.
     */
    private List<MsgBean> mDatas;

    public MessageListNewAdapter(Context context, List<MsgBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Page 1 means a fresh load, so old rows are dropped first, and later pages append. A null
     * page still triggers a redraw, so page 1 with null empties the list on screen.
     */
    public void addAll(int page, List<MsgBean> datas) {
        if (page == 1) {
            mDatas.clear();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks only the local beans as read, so unread dots vanish on redraw; it sends nothing
     * through the presenter. A list that ListUtil.isEmpty reports as empty returns early without a
     * redraw.
     */
    public void allRead() {
        if (ListUtil.isEmpty(mDatas)) {
            return;
        }
        for (MsgBean msgBean : mDatas) {
            msgBean.state_read = 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public MsgBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated only when no recycled view is offered; the ViewHolder stored as the
        // tag avoids repeating findViewById when a row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_new, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MsgBean bean=mDatas.get(position);

        viewHolder.tv_content_title.setText(bean.msg_content);
        // The dot shows only for state_read 0 and any other value hides it, matching the unread
        // test in the click handler.
        viewHolder.iv_is_read.setVisibility(bean.state_read==0?View.VISIBLE:View.GONE);

        String imgUrl = bean.msg_imag_url;
        // The placeholder shows until the URL loads, which also covers a recycled row whose old
        // image is being replaced.
        Glide.with(HappyLearnApplication.getAppContext()).load(imgUrl) // 加载图片
                .placeholder(R.mipmap.share_no_url) // 占位符
                .crossFade() // 动画
                .into(viewHolder.iv_img); // 显示图片到ImageView中



        viewHolder.tv_date_item.setText(bean.pre_send_time);

        // Each bind sets a new listener that replaces the one from the view's previous row, so a
        // click acts on the bean captured for this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first tap on an unread message sends the state change, with msg_id as a
                // string and state "1". Setting the local flag right after stops a second tap from
                // sending it again.
                if (bean.state_read==0) {
                    new MsgStateChangePresenter(null).msgStateChange(bean.msg_id+"","1");
                    bean.state_read=1;
                    notifyDataSetChanged();
                }

                Intent intent;
                // Each case opens one screen; an unknown relate_id_type only marks the message
                // read and navigates nowhere.
                switch (bean.relate_id_type) {
                    case 1://首页
                    {
                        // The FINISH_HOME event is posted before HomeActivity starts. NEW_TASK
                        // lets startActivity work even when mContext is not an Activity.
                        EventBus.getDefault().post("FINISH_HOME");
                        intent = new Intent(mContext, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    }
                    case 2://话题详情
                        mContext.startActivity(new Intent(mContext, TopicDetailActivity.class)
                                .putExtra("id",bean.relate_id_value));
                        break;
                    case 3://任务详情
                        intent = new Intent(mContext, TaskActivity.class);
                        // TaskActivity receives the period as id and the task as task_id, the same
                        // extras MissionListAdapter sends.
                        intent.putExtra("id", bean.periodId);
                        intent.putExtra("task_id", bean.relate_id_value);
                        mContext.startActivity(intent);

                        break;
                    case 4://个人中心
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("fromTargetType", Constants.TARGET_PER_CENTER); // 表示是从个人中心进入
                        AppUtils.forwardStartActivity(mContext,
                                MemberActivity.class,
                                bundle,
                                false);
                        break;
                    }
                    case 5://邀请好友
                        AppUtils.forwardStartActivity(mContext, InviteActivity.class,
                                null, false);
                        break;
                    case 6://兑换商城
                    {
                        AppUtils.forwardStartActivity(mContext, ExchangeMallActivity.class,
                                null, false);
                        break;
                    }
                    case 7://资讯详情
                        intent = new Intent(mContext, InformationDetailActivity.class);
                        intent.putExtra("id",bean.relate_id_value);
                        mContext.startActivity(intent);
                        break;
                    case 8://签到页
                        intent = new Intent(mContext, SignWebActivity.class);
                        intent.putExtra("activity_id",bean.relate_id_value);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views once for each inflated view.
     */
    class ViewHolder {
        ImageView iv_img, iv_is_read;
        TextView tv_content, tv_date_item, tv_content_title;

        public ViewHolder(View view) {
            this.iv_img = view.findViewById(R.id.iv_img);
            this.iv_is_read = view.findViewById(R.id.iv_is_read);
            this.tv_date_item = view.findViewById(R.id.tv_date_item);
            this.tv_content_title = view.findViewById(R.id.tv_content_title);
            this.tv_content = view.findViewById(R.id.tv_content);
        }
    }

}
