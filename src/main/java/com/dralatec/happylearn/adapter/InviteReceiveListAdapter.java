/*
 * Lists invitees with a 1-based index, an alias, a mobile number passed through
 * StringUtils.hideMobileNO, and either a receive button or a received label. Tapping receive hands
 * the invitee's id to the CallBack supplied at construction. The adapter owns its list and fills
 * it page by page through addAll.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.InviteReceiveInfo;
import com.dralatec.happylearn.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteReceiveListAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * The adapter owns this list, but getData exposes it live, so changes made through that
     * reference appear after the next notifyDataSetChanged.
     */
    private List<InviteReceiveInfo> mDatas = new ArrayList<>();
    private CallBack callBack;

    public InviteReceiveListAdapter(Context context, CallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * The screen implements this to act on a receive tap; if it is null, taps do nothing.
     */
    public interface CallBack{
        void receive(int id);
    }

    /**
     * Page 1 clears the list before appending, later pages append, and null input adds nothing.
     */
    public void addAll(int pager, List<InviteReceiveInfo> temp) {
        if (pager == 1) {
            mDatas.clear();
        }
        if (temp != null) {
            mDatas.addAll(temp);
        }
        notifyDataSetChanged();
    }

    public List<InviteReceiveInfo> getData(){
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public InviteReceiveInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invite_receive,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        final InviteReceiveInfo bean = mDatas.get(position);

        // The index counts from 1, so the row at position 0 shows 1.
        holder.tv_index.setText(String.valueOf(position+1));
        holder.tv_name.setText(bean.getAlias());
        holder.tv_phone.setText(StringUtils.hideMobileNO(bean.getMobile()));

        // Only a hasCollect value of 1 hides the button and shows the received label; null or any
        // other value shows the button.
        if ("1".equals(bean.getHasCollect())){
            holder.tv_receive.setVisibility(View.GONE);
            holder.tv_has_receive.setVisibility(View.VISIBLE);
        }else {
            holder.tv_receive.setVisibility(View.VISIBLE);
            holder.tv_has_receive.setVisibility(View.GONE);
        }

        // Captures this row's bean, so the id sent is the one bound now; each bind replaces the
        // previous listener on the recycled button.
        holder.tv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.receive(bean.getId());
                }
            }
        });

        return convertView;
    }

    class ViewHolder{

        TextView tv_index, tv_name, tv_phone, tv_receive, tv_has_receive;

        public ViewHolder(View view){
            tv_index = view.findViewById(R.id.tv_index);
            tv_name = view.findViewById(R.id.tv_name);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_receive = view.findViewById(R.id.tv_receive);
            tv_has_receive = view.findViewById(R.id.tv_has_receive);
        }
    }

}
