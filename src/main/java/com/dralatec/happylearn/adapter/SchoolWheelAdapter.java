/*
 * Supplies school names to a wheel picker through AbstractWheelTextAdapter, drawn at text size 22
 * in black, reading the list reference given to the constructor.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.graphics.Color;

import com.dralatec.happylearn.model.bean.SchoolInfo;
import com.dralatec.happylearn.view.WheelView.AbstractWheelTextAdapter;

import java.util.List;

public class SchoolWheelAdapter extends AbstractWheelTextAdapter {

    private List<SchoolInfo> items;

    public SchoolWheelAdapter(Context context, List<SchoolInfo> items) {
        super(context);
        this.items = items;
        setTextSize(22);
        setTextColor(Color.BLACK);
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0..size-1, including a negative one, returns null instead of throwing.
        return (index >= 0 && index < items.size()) ? items.get(index).getName() : null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

}
