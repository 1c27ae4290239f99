/*
 * Lists collected articles with a simpler row than the task list: title, summary and cover, plus a
 * checkbox in delete mode. Each getView pass fills one recycled row from an ArticleInfo. It
 * records the row's selection entry in a position-keyed map that the click handler, setSelectAll
 * and getSelected share. A row click either toggles that entry in delete mode or opens
 * InformationDetailActivity with the article id.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.InformationDetailActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.ArticleInfo;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectArticleAdapter extends BaseAdapter {

    private Context mContext;
    private List<ArticleInfo> mCollectList;
    /**
     * Keyed by list position. A position enters the map only when its row is first bound, and it
     * always starts unchecked.
     */
    private Map<Integer, Boolean> selecteds = new HashMap<>();
    private boolean isDeleteMany;
    private boolean isSelAll;
    private Map<String, String> subjectMap;
    private static final String TAG = "CollectAdapter";

    public MyCollectArticleAdapter(Context context, List<ArticleInfo> contents) {
        this.mContext = context;
        this.mCollectList = contents;
        subjectMap = Constants.SUBJECT_MAP;
    }

    /**
     * 追加数据，第一页时先清空
     */
    public void addAll(int page, List<ArticleInfo> content) {
        // Page 1 empties the caller's list in place before appending. Null content only triggers a
        // redraw.
        if (page == 1) {
            mCollectList.clear();
        }
        if (content != null) {
            mCollectList.addAll(content);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCollectList.size();
    }

    @Override
    public ArticleInfo getItem(int i) {
        return mCollectList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View rootView;
        // With no recycled view, the row is inflated unattached and its holder is stored in the
        // tag for later reuse.
        if (null == convertView) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.item_my_collect_artivle, null, false);
            holder = new ViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        final ArticleInfo collectEntity = mCollectList.get(i);
        holder.mTaskNameTv.setText(collectEntity.getTitle());
        holder.mTaskBelongTv.setText(collectEntity.getSummary());
        Glide.with(HappyLearnApplication.getAppContext()).load(collectEntity.getImg()).placeholder(R.color.transparent)
                .transform(new CenterCrop(HappyLearnApplication.getAppContext()), new GlideRoundTransform(HappyLearnApplication.getAppContext(), 5)).into(holder.mTaskCoverImgIv);
        holder.cb_is_select.setVisibility(isDeleteMany ? View.VISIBLE : View.GONE);

        // New entries always start false, whatever the select-all flag holds.
        if (selecteds.containsKey(i)) {
            holder.cb_is_select.setChecked(selecteds.get(i));
        } else {
            selecteds.put(i, false);
            holder.cb_is_select.setChecked(false);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeleteMany) {
                    // The bind above guarantees an entry for i. Flipping it and redrawing updates
                    // the checkbox.
                    selecteds.put(i, !selecteds.get(i));
                    notifyDataSetChanged();
                } else {
                    // The numeric article id is passed as a string extra under "id".
                    String taskId = String.valueOf(collectEntity.getId());
                    Intent intent = new Intent(mContext, InformationDetailActivity.class);
                    intent.putExtra("id", taskId);
                    mContext.startActivity(intent);
                }
            }
        });
        return rootView;
    }


    /**
     * Only positions already in the map change, meaning rows bound so far. Rows bound afterwards
     * start unchecked. The flag is stored only for isSelAll() to report.
     */
    public void setSelectAll(boolean b) {
        for (Integer id : selecteds.keySet()) {
            selecteds.put(id, b);
        }
        isSelAll = b;
        notifyDataSetChanged();
    }

    /**
     * Collects the items whose entry is true, in the map's iteration order rather than by
     * position.
     */
    public List<ArticleInfo> getSelected() {
        List<ArticleInfo> seList = new ArrayList<>();
        for (Integer id : selecteds.keySet()) {
            if (selecteds.get(id)) {
                seList.add(getItem(id));
            }
        }
        return seList;
    }


    /**
     * Drops every entry without redrawing. Rows start unchecked again when they are next bound.
     */
    public void clearSelected() {
        selecteds.clear();
    }

    /**
     * Leaving delete mode resets select-all. Nothing redraws here, so checkbox visibility changes
     * on the next bind.
     */
    public void setDeleteMany(boolean b) {
        this.isDeleteMany = b;
        if (!b) isSelAll = false;
    }

    public boolean isSelAll() {
        return isSelAll;
    }

    class ViewHolder {
        ImageView mTaskCoverImgIv;
        TextView mTaskNameTv;
        TextView mTaskBelongTv;
        CheckBox cb_is_select;

        public ViewHolder(View view) {
            mTaskCoverImgIv = (ImageView) view.findViewById(R.id.iv_task_cover);
            mTaskNameTv = (TextView) view.findViewById(R.id.tv_task_name);
            mTaskBelongTv = (TextView) view.findViewById(R.id.tv_task_belong);
            cb_is_select = (CheckBox) view.findViewById(R.id.cb_is_select);
        }
    }
}
