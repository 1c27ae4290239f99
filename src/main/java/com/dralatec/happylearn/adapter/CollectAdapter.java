/*
 * Shows saved tasks in two modes. In browse mode a tap opens TaskActivity for that task; in edit
 * mode (isDeleteMany) a tap toggles the row's checkbox. Selection lives in a map keyed by
 * position. getView fills it lazily from the current select-all flag, setSelectAll fills it for
 * every current position, and getSelected turns the flagged keys back into items. Each row also
 * shows a cover, a type label, a lock badge, a subject colour for the name and a tag icon read
 * from a JSON string.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectAdapter extends BaseAdapter {
    private static final String TAG = "CollectAdapter";
    private Context mContext;
    /**
     * The caller's list is held by reference; addAll clears and appends to it directly.
     */
    private List<TaskInfo> mCollectList;
    //是否是进入编辑界面
    private boolean isDeleteMany;
    private String DeleteText = "取消收藏";
    //是否全选
    private boolean isSelAll;
    //是否全删
    private boolean isDeleteAll;
    /**
     * Maps a subject id to a colour. getView adds "#" before parsing, so the stored values carry
     * no leading "#".
     */
    private Map<String, String> subjectMap;
    /**
     * Keyed by list position and filled as getView visits positions. setSelectAll fills every
     * current position.
     */
    private Map<Integer, Boolean> selecteds = new HashMap<>();

    public CollectAdapter(Context context, List<TaskInfo> lists) {
        this.mContext = context;
        this.mCollectList = lists;
        //从常量中取出学科颜色表
        subjectMap = Constants.SUBJECT_MAP;
    }

    /**
     * A refresh value of 1 replaces the list and any other value appends. A null batch adds
     * nothing but still redraws. The selection map is left as it is.
     */
    public void addAll(int refresh, List<TaskInfo> datas) {
        if (refresh == 1) {
            mCollectList.clear();
        }

        if (datas != null) {
            mCollectList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCollectList.size();
    }

    @Override
    public TaskInfo getItem(int position) {
        return mCollectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectViewHolder viewHolder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_collect, null);
            viewHolder = new CollectViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (CollectViewHolder) convertView.getTag();
            view = convertView;
        }

        final TaskInfo collectEntity = mCollectList.get(position);
        viewHolder.mTaskNameTv.setText(collectEntity.getTaskName());
        Log.i("mCollectList", "mCollectList" + mCollectList);
        // Any lock value other than "0" shows the VIP badge. equals is called on the value, so it
        // must be non-null, and the same holds for the type checks below.
        if (!collectEntity.getIsLock().equals("0")) {
            viewHolder.mImgVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImgVip.setVisibility(View.GONE);
        }
        // Type "2" uses the bundled exercise image. Every other type loads the cover URL and picks
        // its icon and label by specific type: "1" gets one pair and anything else gets the other.
        if (collectEntity.getTaskType().equals("2")) {

            Glide.with(HappyLearnApplication.getAppContext())
                    .load(R.mipmap.ic_exercise)
                    .placeholder(R.color.transparent)
                    .transform(new CenterCrop(HappyLearnApplication.getAppContext()), new GlideRoundTransform(HappyLearnApplication.getAppContext(), 5))
                    .into(viewHolder.mTaskCoverImgIv);
            viewHolder.mTaskTypeTv.setText("习题");
            viewHolder.mTaskTypeIcon.setImageResource(R.mipmap.topic_item_pic);
        } else {
            Glide.with(HappyLearnApplication.getAppContext())
                    .load(collectEntity.getFrontCoverURL())
                    .placeholder(R.color.transparent)
                    .transform(new CenterCrop(HappyLearnApplication.getAppContext()), new GlideRoundTransform(HappyLearnApplication.getAppContext(), 5))
                    .into(viewHolder.mTaskCoverImgIv);
            if (collectEntity.getSpecificType().equals("1")) {
                viewHolder.mTaskTypeIcon.setImageResource(R.mipmap.topic_item_open);
                viewHolder.mTaskTypeTv.setText("逗你学");

            } else {
                viewHolder.mTaskTypeIcon.setImageResource(R.mipmap.topic_item_star);
                viewHolder.mTaskTypeTv.setText("刷题先疯");

            }
        }
        // Joins task, lesson and subject names with " | ", for example "Task A | Lesson 3 | Math".
        viewHolder.mTaskBelongTv.setText(collectEntity.getTaskName() + " | " + collectEntity.getLessonName() + " | " + collectEntity.getSubjectName());
        Log.i("collectEntityD", "collectEntity.getSubjectID()" + collectEntity.getSubjectID());
        Log.i("collectEntityD1111", "collectEntity.getSubjectID()" + subjectMap.get(collectEntity.getSubjectID()));
        Log.i("collectEntity is ", "collectEntity.getSubjectID()" + collectEntity);
        Log.i("subjectMap is ", "collectEntity.getSubjectID()" + subjectMap);
        String color = subjectMap.get(collectEntity.getSubjectID()); //根据学科id取出相应的颜色
        // When a subject has no entry in the map, the name's text colour is not touched here.
        if (subjectMap.containsKey(collectEntity.getSubjectID())) {
            viewHolder.mTaskNameTv.setTextColor(Color.parseColor("#" + subjectMap.get(collectEntity.getSubjectID())));
        }

        // Resets the row layout's scroll offset so that a recycled row starts at its origin.
        viewHolder.layout.scrollTo(0, 0);

        //标签
        viewHolder.imgTag.setImageResource(0);
        // 标签是免费的
        if ("1".equals(collectEntity.getExemption())) {
            // An exemption value of "1" sets the free icon. The JSON tag below can replace it.
            viewHolder.imgTag.setImageResource(R.mipmap.ic_bq_xm);
        }
        // Checks free, then hot, then news, and the first key that is true wins. For example,
        // {"free":false,"hot":true} shows the hot icon. Any parse or type error is swallowed and
        // leaves the icon set above.
        if (!TextUtils.isEmpty(collectEntity.getTag())) {
            try {
                JSONObject json = new JSONObject(collectEntity.getTag());
                if (collectEntity.getTag().contains("free") && json.getBoolean("free")) {
                    viewHolder.imgTag.setImageResource(R.mipmap.ic_bq_xm);
                } else if (collectEntity.getTag().contains("hot") && json.getBoolean("hot")) {
                    viewHolder.imgTag.setImageResource(R.mipmap.ic_bq_hot);
                } else if (collectEntity.getTag().contains("news") && json.getBoolean("news")) {
                    viewHolder.imgTag.setImageResource(R.mipmap.ic_bq_new);
                }
            } catch (Exception e) {
            }
        }

        // Only the checkbox's visibility depends on edit mode; its checked state is restored in
        // both modes.
        viewHolder.cb_is_select.setVisibility(isDeleteMany ? View.VISIBLE : View.GONE);
        // Unseen positions start at the select-all state. This also guarantees the key exists
        // before the click handler negates it.
        if (selecteds.containsKey(position)) {
            viewHolder.cb_is_select.setChecked(selecteds.get(position));

        } else {
            selecteds.put(position, isSelAll);
            viewHolder.cb_is_select.setChecked(isSelAll);
        }

        // In edit mode a tap flips the stored flag, relying on the key seeded above, and redraws.
        // Otherwise it opens TaskActivity with the period id, task id and lock value.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDeleteMany) {
                    selecteds.put(position, !selecteds.get(position));
                    notifyDataSetChanged();
                } else {
                    Intent it = new Intent(mContext, TaskActivity.class);
                    it.putExtra("id", collectEntity.getPeriodId());
                    it.putExtra("task_id", collectEntity.getId());
                    it.putExtra("topic_isLock", collectEntity.getIsLock());
                    mContext.startActivity(it);

                }
            }
        });

        return view;
    }

    public void setDeleteText(String text) {
        this.DeleteText = text;
    }

    class CollectViewHolder {
        ImageView mTaskCoverImgIv;
        ImageView mTaskTypeIcon;
        TextView mTaskNameTv;
        TextView mTaskBelongTv;
        TextView mTaskTypeTv;
        ImageView mTaskTypeIv;
        ImageView mImgVip;
        ImageView imgTag;
        LinearLayout layout;
        CheckBox cb_is_select;

        public CollectViewHolder(View itemView) {
            mTaskCoverImgIv = itemView.findViewById(R.id.iv_task_cover);
            mTaskTypeIcon = itemView.findViewById(R.id.iv_task_type_icon);
            mTaskNameTv = itemView.findViewById(R.id.tv_task_name);
            mTaskBelongTv = itemView.findViewById(R.id.tv_task_belong);
            mTaskTypeTv = itemView.findViewById(R.id.tv_task_type);
            mImgVip = itemView.findViewById(R.id.iv_vip);
            imgTag = itemView.findViewById(R.id.img_tag);
            layout = itemView.findViewById(R.id.ll_item);

            cb_is_select = itemView.findViewById(R.id.cb_is_select);
        }
    }

    //全选还是全取消
    public void setSelectAll(boolean isSelAll) {
        // Every current position is set, including rows not yet drawn.
        for (int key = 0; key < getCount(); key++) {
            selecteds.put(key, isSelAll);
        }
        // Stored so that positions drawn for the first time later, such as rows appended by
        // addAll, start in the same state.
        this.isSelAll = isSelAll;
        notifyDataSetChanged();

    }

    //返回选中删除数据
    public List<TaskInfo> getSelected() {
        // Walks the map keys, which are positions, in HashMap order, so the result is not sorted
        // by position. Positions never drawn and not covered by setSelectAll are absent and so
        // never returned.
        List<TaskInfo> list = new ArrayList<>();
        for (Integer key : selecteds.keySet()) {
            if (selecteds.get(key)) {
                list.add(getItem(key));
            }
        }
        return list;
    }

    /**
     * Does not redraw. The next getView seeds each position again from isSelAll.
     */
    public void clearSelected() {
        selecteds.clear();
    }

    /**
     * Leaving edit mode resets isSelAll but keeps the map and does not redraw, so checkbox
     * visibility changes on the next notify.
     */
    public void setDeleteMany(boolean isDeleteMany) {
        this.isDeleteMany = isDeleteMany;
        if (!isDeleteMany) {
            isSelAll = false;
        }

    }

    /**
     * Reflects the last setSelectAll call, or false after edit mode has been left.
     */
    public boolean isSelAll() {
        return isSelAll;
    }
}
