/*
 * Feeds a ranking ListView from RankingBean entries. It inflates item_ranking rows and keeps their
 * views in a ViewHolder stored as the row tag. addAll replaces or extends the list and refreshes
 * it. getView then fills the avatar, name, masked mobile number and score, and shows either a
 * medal image or a rank number.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.RankingBean;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.view.CircleImageView;

import java.util.List;

public class ActivityRankingListAdapter extends BaseAdapter {
    private Context mContext;
    private List<RankingBean> mDatas;
    /**
     * The list passed in is kept, not copied, and addAll clears and fills it in place, so the
     * caller's list changes along with the adapter.
     */
    public ActivityRankingListAdapter(Context mContext, List<RankingBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }
    /**
     * Mode 1 replaces the rows and any other mode appends, as for paging. A null list adds nothing
     * but still triggers a refresh.
     */
    public void addAll(int mode, List<RankingBean> mDatas){
        if (mode == 1){
            this.mDatas.clear();
        }
        if (mDatas != null){
            this.mDatas.addAll(mDatas);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mDatas.size();
    }
    @Override
    public RankingBean getItem(int position) {
        return mDatas.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ranking, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        RankingBean rankingBean = mDatas.get(position);

        Glide.with(mContext).load(rankingBean.getImg()).into(mHolder.iv_img);
        mHolder.tv_name.setText(rankingBean.getUserName());
        mHolder.tv_phone.setText(StringUtils.hideMobileNO(rankingBean.getMobile()));
        mHolder.tv_score.setText(rankingBean.getScore() + "分");
        // Which of the two rank views shows depends on the row position, not on the rank value:
        // rows 0 to 2 get the medal image and rows 3 onward get the number.
        mHolder.iv_rank.setVisibility(position < 3 ? View.VISIBLE : View.GONE);
        mHolder.tv_rank.setVisibility(position >= 3 ? View.VISIBLE : View.GONE);

        // A rank of "-1" is shown as blank text.
        mHolder.tv_rank.setText("-1".equals(rankingBean.getRank()) ? "" : rankingBean.getRank());

        // The medal picture follows the rank string rather than the position, so a top-three row
        // carrying rank "2" gets the second-place medal.
        switch (rankingBean.getRank()) {
            case "1":
                mHolder.iv_rank.setImageResource(R.mipmap.ic_ph_1);
                break;
            case "2":
                mHolder.iv_rank.setImageResource(R.mipmap.ic_ph_2);
                break;
            case "3":
                mHolder.iv_rank.setImageResource(R.mipmap.ic_ph_3);
                break;
        }
        return convertView;
    }

    class ViewHolder{
        ImageView iv_rank;
        CircleImageView iv_img;
        TextView tv_rank;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_score;
        public ViewHolder(View view) {
            iv_rank = view.findViewById(R.id.iv_rank);
            iv_img = view.findViewById(R.id.iv_img);
            tv_rank = view.findViewById(R.id.tv_rank);
            tv_name = view.findViewById(R.id.tv_name);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_score = view.findViewById(R.id.tv_score);
        }
    }
}
