/*
 * Binds collected tasks to list rows, with a multi-select delete mode on top. Rows are recycled
 * through a ViewHolder kept in each view's tag, and getView fills the text, cover, type badge and
 * tag icon from each TaskInfo. Selection lives in one position-keyed map that getView, the row
 * click handler, setSelectAll and getSelected all read and write, so toggling a row, selecting all
 * and collecting the chosen items share the same entries. setDeleteMany decides whether a row
 * click toggles selection or opens TaskActivity.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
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
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCollectAdapter extends BaseAdapter {

    private Context mContext;
    private List<TaskInfo> mCollectList;
    /**
     * Keyed by list position, not item id. A position gets an entry (the select-all state) the
     * first time its row is bound or setSelectAll runs.
     */
    private Map<Integer, Boolean> selecteds = new HashMap<>();//默认不选中的id集合
    /**
     * In delete mode each row shows its checkbox, and a click toggles the row's selection instead
     * of opening the task.
     */
    private boolean isDeleteMany;
    /**
     * Select-all state, used to seed the selection entry of any position that is not yet in the
     * map.
     */
    private boolean isSelAll;
    private static final String TAG = "CollectAdapter";

    public MyCollectAdapter(Context context, List<TaskInfo> contents) {
        this.mContext = context;
        this.mCollectList = contents;
    }

    /**
     * 追加数据，第一页时先清空
     */
    public void addAll(int page, List<TaskInfo> content) {
        // Page 1 empties the caller's list in place before appending. A null page adds nothing but
        // still triggers a redraw.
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
    public TaskInfo getItem(int i) {
        return mCollectList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list is reloaded.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rootView;
        ViewHolder holder = null;
        // With no recycled view, the row is inflated unattached and its child lookups are cached
        // in the tag. Recycled rows reuse that holder.
        if (null == view) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.item_my_collect, null, false);
            holder = new ViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            rootView = view;
            holder = (ViewHolder) view.getTag();
        }
        final TaskInfo collectEntity = mCollectList.get(i);

        holder.mTaskNameTv.setText(collectEntity.getTaskName());
        // Any lock value other than "0" shows the VIP badge. Setting GONE in the else branch
        // resets a recycled row that showed it before.
        if (!collectEntity.getIsLock().equals("0")) {
            holder.mImgVip.setVisibility(View.VISIBLE);
        } else {
            holder.mImgVip.setVisibility(View.GONE);
        }
        // Type "2" gets a fixed local cover and the exercise label. Every other type loads the
        // remote cover and takes its badge from specificType: "1" or anything else.
        if (collectEntity.getTaskType().equals("2")) {
            // 课后习题
            Glide.with(HappyLearnApplication.getAppContext()).load(R.mipmap.ic_exercise).placeholder(R.color.transparent)
                    .transform(new CenterCrop(HappyLearnApplication.getAppContext()), new GlideRoundTransform(HappyLearnApplication.getAppContext(), 5)).into(holder.mTaskCoverImgIv);
            holder.mTaskTypeTv.setText("习题");
            holder.mTaskTypeIcon.setImageResource(R.mipmap.topic_item_pic);
        } else {
            Glide.with(HappyLearnApplication.getAppContext()).load(collectEntity.getFrontCoverURL()).placeholder(R.color.transparent)
                    .transform(new CenterCrop(HappyLearnApplication.getAppContext()), new GlideRoundTransform(HappyLearnApplication.getAppContext(), 5)).into(holder.mTaskCoverImgIv);
            if (collectEntity.getSpecificType().equals("1")) {
                holder.mTaskTypeIcon.setImageResource(R.mipmap.topic_item_open);
                holder.mTaskTypeTv.setText("逗你学");
            } else {
                holder.mTaskTypeIcon.setImageResource(R.mipmap.topic_item_star);
                holder.mTaskTypeTv.setText("刷题先疯");
            }
        }
        // For example, task "A", lesson "B" and subject "C" give "A | B | C".
        holder.mTaskBelongTv.setText(collectEntity.getTaskName() + " | " + collectEntity.getLessonName() + " | " + collectEntity.getSubjectName());
        // The colour arrives as hex digits without '#', so "FF0000" becomes "#FF0000". Empty or
        // null falls back to black so a recycled row does not keep an old colour.
        String fontColor = collectEntity.getFontColor();
        if (!TextUtils.isEmpty(fontColor)) {
            holder.mTaskNameTv.setTextColor(Color.parseColor("#" + fontColor));
        } else {
            holder.mTaskNameTv.setTextColor(Color.BLACK);
        }
        holder.cb_is_select.setVisibility(isDeleteMany ? View.VISIBLE : View.GONE);

        // Recording the select-all state on first bind makes the position visible to getSelected.
        if (selecteds.containsKey(i)) {
            holder.cb_is_select.setChecked(selecteds.get(i));
        } else {
            selecteds.put(i, isSelAll);
            holder.cb_is_select.setChecked(isSelAll);
        }

        // The icon is cleared first so a recycled row does not keep the previous item's tag.
        holder.img_tag.setImageResource(0);
        if ("1".equals(collectEntity.getExemption()))
            holder.img_tag.setImageResource(R.mipmap.ic_bq_xm);
        // The tag is a JSON string checked in the order free, then hot, then news, and the first
        // true flag replaces the exemption icon. A raw-string contains check runs before each
        // getBoolean. Any parse or lookup exception is swallowed, leaving whatever icon was set so
        // far.
        if (!TextUtils.isEmpty(collectEntity.getTag())) {
            try {
                JSONObject jsonObject = new JSONObject(collectEntity.getTag());
                if (collectEntity.getTag().contains("free") && jsonObject.getBoolean("free")) {
                    holder.img_tag.setImageResource(R.mipmap.ic_bq_xm);
                } else if (collectEntity.getTag().contains("hot") && jsonObject.getBoolean("hot")) {
                    holder.img_tag.setImageResource(R.mipmap.ic_bq_hot);
                } else if (collectEntity.getTag().contains("news") && jsonObject.getBoolean("news")) {
                    holder.img_tag.setImageResource(R.mipmap.ic_bq_new);
                }
            } catch (Exception e) {
            }
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry for i exists because the bind above inserted it. The redraw then shows
                // the flipped checkbox.
                if (isDeleteMany) {
                    selecteds.put(i, !selecteds.get(i));
                    notifyDataSetChanged();
                } else {
                    // Outside delete mode the task opens with its period id, its task id and its
                    // lock flag as extras.
                    Intent intent = new Intent(mContext, TaskActivity.class);
                    intent.putExtra("id", collectEntity.getPeriodId());
                    intent.putExtra("task_id", collectEntity.getId());
                    intent.putExtra("topic_isLock", collectEntity.getIsLock());
                    Log.i("collectEntity", "collectEntity" + collectEntity);
                    mContext.startActivity(intent);
                }
            }
        });
        return rootView;
    }


    /**
     * Every current position is set. Rows added later start at the value of this flag.
     */
    public void setSelectAll(boolean b) {
        for (int id = 0; id < getCount(); id++) {
            selecteds.put(id, b);
        }
        isSelAll = b;
        notifyDataSetChanged();
    }

    /**
     * Returns the items whose entry is true, in the HashMap's key order rather than by position. A
     * position only reaches the map through binding or setSelectAll.
     */
    public List<TaskInfo> getSelected() {
        List<TaskInfo> seList = new ArrayList<>();
        for (Integer id : selecteds.keySet()) {
            if (selecteds.get(id)) {
                seList.add(getItem(id));
            }
        }
        return seList;
    }


    /**
     * Does not redraw. Rows get fresh entries from the select-all state as they are bound again.
     */
    public void clearSelected() {
        selecteds.clear();
    }

    /**
     * Leaving delete mode also drops select-all, so rows bound later are seeded unchecked.
     * Existing entries are kept, and nothing is redrawn here.
     */
    public void setDeleteMany(boolean b) {
        this.isDeleteMany = b;
        if (!b) isSelAll = false;
    }

    public boolean isSelAll() {
        return isSelAll;
    }

    /**
     * Holds the child views, looked up once per inflated row.
     */
    class ViewHolder {
        ImageView mTaskCoverImgIv;
        ImageView mTaskTypeIcon;
        TextView mTaskNameTv;
        TextView mTaskBelongTv;
        TextView mTaskTypeTv;
        ImageView mImgVip;
        ImageView img_tag;
        CheckBox cb_is_select;

        public ViewHolder(View view) {
            mTaskCoverImgIv = view.findViewById(R.id.iv_task_cover);
            mTaskTypeIcon = view.findViewById(R.id.iv_task_type_icon);
            mTaskNameTv = view.findViewById(R.id.tv_task_name);
            mTaskBelongTv = view.findViewById(R.id.tv_task_belong);
            mTaskTypeTv = view.findViewById(R.id.tv_task_type);
            mImgVip = view.findViewById(R.id.iv_vip);
            img_tag = view.findViewById(R.id.img_tag);
            cb_is_select = view.findViewById(R.id.cb_is_select);
        }
    }
}
