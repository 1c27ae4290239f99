/*
 * Holds the views of one list row, each found once by id in the constructor, so binding code can
 * set them without searching the row again. The fields are package-private so classes in this
 * package can read them directly; only the item layout also has a public getter.
 */
package com.dralatec.happylearn.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;

public class CollectViewHolder extends RecyclerView.ViewHolder {
    ImageView coverImage;
    ImageView typeIcon;
    ImageView selectIcon;
    TextView nameView;
    TextView belongView;
    TextView typeView;
    ImageView extraImage;
    TextView deleteView;
    LinearLayout itemLayout;
    RelativeLayout collectItemLayout;

    /**
     * findViewById returns null for any id that is not in the inflated row layout, so the row
     * layout must contain every id looked up here.
     */
    public CollectViewHolder(View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.iv_task_cover);
        typeIcon = itemView.findViewById(R.id.iv_task_type_icon);
        selectIcon = itemView.findViewById(R.id.iv_is_select);
        nameView = itemView.findViewById(R.id.tv_task_name);
        belongView = itemView.findViewById(R.id.tv_task_belong);
        typeView = itemView.findViewById(R.id.tv_task_type);
        deleteView = itemView.findViewById(R.id.tv_item_delete);
        itemLayout = itemView.findViewById(R.id.ll_item);
        collectItemLayout = itemView.findViewById(R.id.rl_collect_item);
    }

    public LinearLayout getItemLayout() {
        return itemLayout;
    }
}
