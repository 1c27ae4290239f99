/*
 * Binds a paged list of information items to list rows that show a title, a summary, a rounded
 * center-cropped image and a publish date, and opens InformationDetailActivity with the item's id
 * when a row is tapped. Callers feed pages through addAll, which replaces the data on page 1 and
 * appends on any other page. getView reuses recycled rows through a Holder kept in each row's tag,
 * so it only rebinds values.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.InformationDetailActivity;
import com.dralatec.happylearn.model.bean.InformationBaseJson;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class InformationAdapter extends BaseAdapter {

    private static final String TAG = "InformationAdapter";

    private Context mContext;
    /**
     * This is the same list object passed to the constructor; addAll clears and fills it in place,
     * so the caller's list changes too.
     */
    private List<InformationBaseJson> mDatas;
    private String searchText;

    public InformationAdapter(Context context, List<InformationBaseJson> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Page 1 starts a fresh list and any other page number appends. A null page adds nothing,
     * which on page 1 leaves the list empty.
     */
    public void addAll(int pager, List<InformationBaseJson> temp) {
        if (pager == 1) {
            mDatas.clear();
        }
        if (temp != null) {
            mDatas.addAll(temp);
        }
        notifyDataSetChanged();
    }

    // 更新搜索关键字
    public void setSearchText(String searchText) {
        this.searchText = searchText;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public InformationBaseJson getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final Holder holder;

        // A row is inflated once and its views are cached in a Holder tag; recycled rows skip
        // findViewById and are only rebound below.
        if (rowView == null) {
            holder = new Holder();
            rowView = LayoutInflater.from(mContext).inflate(R.layout.item_information_list, null);

            holder.tv_title = rowView.findViewById(R.id.tv_title);
            holder.tv_content = rowView.findViewById(R.id.tv_content);
            holder.tv_publishAt = rowView.findViewById(R.id.tv_publishAt);
            holder.iv_img = rowView.findViewById(R.id.iv_img);

            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }
        final InformationBaseJson bean = mDatas.get(position);

        holder.tv_title.setText(bean.getTitle());
        holder.tv_content.setText(bean.getSummary());
        // Loads through the application context with a transparent placeholder, crops the image to
        // fill, then rounds its corners with radius 5.
        Glide.with(HappyLearnApplication.getAppContext())
                .load(bean.getImg())
                .placeholder(R.color.transparent)
                .transform(new CenterCrop(HappyLearnApplication.getAppContext()), new GlideRoundTransform(HappyLearnApplication.getAppContext(),5))
                .into(holder.iv_img);
        String date;
        // publishAt is formatted as epoch milliseconds in the default time zone. If its year
        // equals the current year, only month and day show without padding (for example 3-7);
        // otherwise the year is prefixed.
        if (("" + Calendar.getInstance().get(Calendar.YEAR)) //获取当前年。
                .equals(new SimpleDateFormat("yyyy").format(Long.valueOf(bean.getPublishAt())))){
            date = new SimpleDateFormat("M-d").format(Long.valueOf(bean.getPublishAt()));
        }else {
            date = new SimpleDateFormat("yyyy-M-d").format(Long.valueOf(bean.getPublishAt()));
        }

        holder.tv_publishAt.setText(date);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When tapped, this reads the item at this position again rather than using the
                // bean bound above, and passes its id as a String extra named id.
                String id = String.valueOf(mDatas.get(position).getId());
                Intent intent = new Intent(mContext, InformationDetailActivity.class);
                intent.putExtra("id", id);
                mContext.startActivity(intent);
            }
        });

        return rowView;
    }

    class Holder {
        TextView tv_title,tv_content,tv_publishAt;
        ImageView iv_img;
    }

 }
