// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): a one-level picker shown as a single-choice dialog list with 确定 and 取消.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Shows the options as a single-choice dialog list rather than the library's scrolling wheel, and
 * setPicker takes just one level, so both listeners are always given 0 for the second and third
 * options.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final int visibleCount;
    private List<T> options;
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener, int visibleCount) {
        this.context = context;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.visibleCount = visibleCount;
    }

    public void setPicker(List<T> options) {
        this.options = options;
        selected = 0;
    }

    /** 打开时选中第一项，与滚轮一样；列表最多同时显示 visibleCount 行 */
    public void show() {
        CharSequence[] labels = new CharSequence[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected = which;
                        if (changeListener != null) {
                            changeListener.onOptionsSelectChanged(which, 0, 0);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (selectListener != null && !options.isEmpty()) {
                    selectListener.onOptionsSelect(selected, 0, 0, v);
                }
            }
        });
        ListView list = dialog.getListView();
        ListAdapter adapter = list.getAdapter();
        if (adapter.getCount() > visibleCount) {
            View row = adapter.getView(0, null, list);
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            list.getLayoutParams().height = row.getMeasuredHeight() * visibleCount;
            list.requestLayout();
        }
    }
}
