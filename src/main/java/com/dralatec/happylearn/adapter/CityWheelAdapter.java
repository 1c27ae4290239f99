package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.graphics.Color;

import com.dralatec.happylearn.model.bean.ProvinceItem;
import com.dralatec.happylearn.view.WheelView.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Wheel adapter showing a list of region items
 *
 */
public class CityWheelAdapter extends AbstractWheelTextAdapter {
    /**
     * The same item objects are handed to getItemText, which changes their type.
     */
    private List<ProvinceItem> items;
    private int type;
    /**
     * Constructor
     *
     * @param ctx   the current Context
     * @param items the items  
     * @param type  the display type set on each item
     */
    public CityWheelAdapter(Context ctx, List<ProvinceItem> items, int type) {
        super(ctx);
        this.items = items;
        this.type = type;
        setTextSize(18);
        setTextColor(Color.BLACK);
    }


    @Override
    public CharSequence getItemText(int index) {

        // An index outside the list yields null text instead of throwing.
        if (index >= 0 && index < items.size()) {
            ProvinceItem item = items.get(index);

            // The adapter's type is written into the item before toString, so the label follows
            // this adapter's type. The item object itself is modified.
            item.setType(type);
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }
}
