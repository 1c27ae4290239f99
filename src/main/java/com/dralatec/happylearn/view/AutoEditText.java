/*
 * Provides an input field with a dropdown list of SchoolInfo items that narrows as the user types.
 * mNewData holds the full list and mData the shown subset; the inner adapter reads mData directly,
 * so every change to it must be followed by notifyDataSetChanged. A touch release opens the popup,
 * typing filters it by case-insensitive substring, and a pick writes the item's name into the
 * field and reports it with a selection type. Two flags track whether the current text was typed
 * or picked, so that losing focus after typing without picking clears the field and reports the
 * clear type.
 */
package com.dralatec.happylearn.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 自定义EditText
 */
public class AutoEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * default selection type
     */
    private static final int SELECT_TYPE_DEFAULT = 0;

    /**
     * last selection type
     */
    private static final int SELECT_TYPE_LAST = 1;

    /**
     * Reported with a null item when focus leaves while the text was typed rather than picked; the
     * field is emptied at the same time.
     */
    private static final int SELECT_TYPE_CLEAR = 2;

    /**
     * auto completion listView adapter
     */
    private ListViewAdapter mListAdapter;

    /**
     * listView container
     */
    private ListView mListView;

    /**
     * listView parent view
     */
    private View mPopuView;

    /**
     * listView popuwindow
     */
    private PopupWindow mPopuWindow;

    /**
     * listView selection type
     */
    private int SELECT_TYPE = SELECT_TYPE_DEFAULT;

    /**
     * whether clear or cancel EditText focus clear mode is used
     */
    private boolean IS_CLEAR_MODEL = false;

    /**
     * whether select last mode is used
     */
    private boolean IS_SELECT_MODEL = false;

    /**
     * full data source
     */
    private List<SchoolInfo> mNewData = new ArrayList<>();

    /**
     * listView display data source
     */
    private List<SchoolInfo> mData = new ArrayList<>();

    /**
     * context
     */
    private Context mContext;

    /**
     * select school change listener
     */
    private ChangeRectangerListener changeRectangerListener;

    /**
     * Unlike the two constructors below, this one does not call initPopuWindow, so the adapter and
     * list exist only when the view is built with attributes, as from a layout.
     */
    public AutoEditText(Context context) {
        super(context);
        this.mContext = context;
    }

    public AutoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // init
        initPopuWindow();
    }

    public AutoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // init
        initPopuWindow();
    }

    /**
     * The listener receives every text change and every pick or clear; with none set, both are
     * skipped.
     */
    public void setChangeRectangerListener(ChangeRectangerListener listener) {
        this.changeRectangerListener = listener;
    }

    /**
     * receive initialization data
     */
    public void setData(List<SchoolInfo> data) {
        // The shown list is always replaced, but the full list is only replaced when the new data
        // is non-empty, so an empty call leaves the earlier full list to come back on the next
        // empty-text search.
        mData.clear();
        mData.addAll(data);
        mListAdapter.notifyDataSetChanged();
        if (mData.size() > 0) {
            // first receive data
            mNewData.clear();
            mNewData.addAll(mData);
            // The cast requires the list's parent in listview_combobox to be a LinearLayout; other
            // parent types throw ClassCastException here.
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            // A list of more than eight items gets a 20-pixel bottom margin: nine items give 20,
            // eight give 0.
            if (mData.size() > 8) {
                lp1.setMargins(0, 0, 0, 20);
                mListView.setLayoutParams(lp1);
            } else {
                lp1.setMargins(0, 0, 0, 0);
                mListView.setLayoutParams(lp1);
            }
        }
    }

    /**
     * initialize PopuWindow
     */
    private void initPopuWindow() {
        // The view listens to its own text and focus so that typing drives the filter and a focus
        // loss can clear unpicked text.
        this.addTextChangedListener(this);
        this.setOnFocusChangeListener(this);
        mListAdapter = new ListViewAdapter(mContext);

        mPopuView = LayoutInflater.from(mContext).inflate(R.layout.listview_combobox, null);
        mListView = mPopuView.findViewById(R.id.id_listview);
        mListView.setAdapter(mListAdapter);
        mListView.setClickable(true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the filtered list the adapter shows, not the full list.
                SchoolInfo schoolInfo = mListAdapter.getItem(position);

                // Cleared before dismissing, because the dismiss listener clears focus and
                // onFocusChange would otherwise wipe the text and report the clear type.
                IS_CLEAR_MODEL = false;

                // Dismissing runs the dismiss listener, which drops focus and makes the field
                // unfocusable; the branch below then decides whether focus comes back.
                mPopuWindow.dismiss();

                // Marks the coming setText as a pick: searchText then skips reopening the popup
                // and sets clear mode to false instead of true.
                IS_SELECT_MODEL = true;

                IS_CLEAR_MODEL = false;

                // An item of type 1 locks the field: it cannot be focused, onTouchEvent swallows
                // touches, and the full list is restored the next time the popup opens.
                SELECT_TYPE = schoolInfo.getType() == 1 ? SELECT_TYPE_LAST : SELECT_TYPE_DEFAULT;

                if (SELECT_TYPE == SELECT_TYPE_LAST) {
                    clearFocus();
                    AutoEditText.this.setFocusable(false);
                    AutoEditText.this.setFocusableInTouchMode(false);
                    mPopuWindow.setFocusable(true);
                } else {
                    AutoEditText.this.setFocusable(true);
                    AutoEditText.this.requestFocus();
                    AutoEditText.this.setFocusableInTouchMode(true);
                    mPopuWindow.setFocusable(false);
                }

                String schoolName = schoolInfo.getName();

                // Setting the text runs afterTextChanged, so the listener's changeRectanger fires
                // and the list is refiltered by the picked name before currentItem is reported.
                seInputtText(schoolName);

                if (changeRectangerListener != null) {
                    changeRectangerListener.currentItem(schoolInfo, SELECT_TYPE, AutoEditText.this);
                }

            }
        });
    }

    /**
     * show PopuWindow
     */
    private void handleDrawableClick() {
        // The popup only opens when there is something to show and the view is enabled; while it
        // is already showing, a touch does nothing.
        if (mData != null && mData.size() != 0 && isEnabled()) {
            if (mPopuWindow == null) {
                // The popup is built on the first touch rather than in the constructor, so
                // getWidth returns the laid-out width; later size changes do not resize it.
                mPopuWindow = new PopupWindow(mPopuView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background is set alongside outside-touchable so that taps outside the popup
                // close it.
                mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopuWindow.setOutsideTouchable(true);
                mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Any dismissal drops focus, which runs onFocusChange; if the text was
                        // typed without a pick, the field is then cleared and the clear type
                        // reported.
                        clearFocus();
                        AutoEditText.this.setFocusable(false);
                        AutoEditText.this.setFocusableInTouchMode(false);
                    }
                });
                // Lets the soft keyboard stay usable while the popup is up, with the window
                // resizing around it.
                mPopuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                mPopuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                // After a type-1 pick the shown list holds only what matched that name, so it is
                // reset to the full list before showing.
                if (SELECT_TYPE == SELECT_TYPE_LAST) {
                    mListAdapter.initData();
                }

                if (SELECT_TYPE != SELECT_TYPE_LAST) {
                    // make the field editable so the input method can be used
                    this.setFocusable(true);
                    requestFocus();
                    this.setFocusableInTouchMode(true);
                }

                // Shown directly below the field, one pixel down.
                mPopuWindow.showAsDropDown(this, 0, 1);
            } else if (!mPopuWindow.isShowing()) {
                if (SELECT_TYPE == SELECT_TYPE_LAST) {
                    mListAdapter.initData();
                }

                if (SELECT_TYPE != SELECT_TYPE_LAST) {
                    // make the field editable so the input method can be used
                    this.setFocusable(true);
                    requestFocus();
                    this.setFocusableInTouchMode(true);
                }

                mPopuWindow.showAsDropDown(this, 0, 1);
            }
        }
    }

    /**
     * EditText focus change listener
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a focus loss while in clear mode (text typed since the last pick) clears the field;
        // focus gains and losses after a pick do nothing.
        if (!hasFocus && IS_CLEAR_MODEL) {
            SELECT_TYPE = SELECT_TYPE_CLEAR;
            seInputtText("");

            if (changeRectangerListener != null) {
                changeRectangerListener.currentItem(null, SELECT_TYPE, AutoEditText.this);
            }
        }
    }

    /**
     * AutoEditText search listener
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for typed text and for text set in code, including the empty text set when
        // clearing.
        if (changeRectangerListener != null) {
            changeRectangerListener.changeRectanger(s.toString());
        }
        searchText(s.toString());
    }

    /**
     * according to the keywords
     */
    private void searchText(String searchKey) {
        // Reads the field rather than the key, but both hold the same text here; empty text
        // restores the full list and then the method returns below.
        if (TextUtils.isEmpty(getText().toString())) {
            mData.clear();
            mData.addAll(mNewData);
            mListAdapter.notifyDataSetChanged();
        }

        if (!TextUtils.isEmpty(searchKey)) {
            // Typing reopens the popup only once a touch has created it, and not for text that
            // came from a pick.
            if (mPopuWindow != null && !mPopuWindow.isShowing() && !IS_SELECT_MODEL && isEnabled()) {
                mPopuWindow.showAsDropDown(this, 0, 1);
            }
        } else {
            return;
        }

        // Typed text turns clear mode on and picked text turns it off; the pick flag lasts for a
        // single text change.
        IS_CLEAR_MODEL = !IS_SELECT_MODEL;
        IS_SELECT_MODEL = false;

        mData.clear();
        // The last item of the full list is always kept whatever the key. For example, with full
        // list "North School", "South School", X and key "north", the shown list becomes "North
        // School", X.
        for (int i = 0; i < mNewData.size(); i++) {
            if (i == mNewData.size() - 1) {
                mData.add(mNewData.get(i));
            } else {
                if (isEquals(searchKey, i)) {
                    mData.add(mNewData.get(i));
                }
            }
        }

        mListAdapter.notifyDataSetChanged();
    }

    /**
     * customize the receiving value setText("")
     */
    public void seInputtText(CharSequence inputText) {
        // setText runs afterTextChanged first; for empty text the full list is then restored here
        // as well.
        this.setText(inputText);

        if (TextUtils.isEmpty(inputText)) {
            mData.clear();
            mData.addAll(mNewData);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * whether edittext content is equal to listView content
     */
    private boolean isEquals(String searchKey, int position) {
        // Both sides are upper-cased with the default locale, so "nor" matches "North".
        searchKey = searchKey.toUpperCase();
        return mNewData.get(position).getName().toUpperCase().contains(searchKey);
    }

    /**
     * listen touch event
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A touch release opens or reopens the popup when the view is enabled.
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (isEnabled()) {
                    handleDrawableClick();
                }
                break;
            }
            default:
                break;
        }
        // After a type-1 pick the touch is consumed without reaching EditText, so no cursor or
        // keyboard appears, though the popup still opens above.
        if (SELECT_TYPE == SELECT_TYPE_LAST) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    /**
     * school data adapter
     */
    class ListViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ListViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The adapter holds no data of its own; it counts and reads the outer view's shown
            // list.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Resets the shown list to the full list and refreshes.
         */
        public void initData() {
            mData.clear();
            mData.addAll(mNewData);
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public SchoolInfo getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and then reused, with the holder kept in the row's tag to
                // avoid repeated findViewById.
                convertView = mInflater.inflate(R.layout.item_auto_edittext, null);
                holder = new ViewHolder();

                holder.tv_name = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mData != null && mData.size() >= position) {
                String content = mData.get(position).getName();
                holder.tv_name.setText(content);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv_name;
        }
    }

    /**
     * currentItem receives the picked item with the last or default type, or null with the clear
     * type when typed text is discarded.
     */
    public interface ChangeRectangerListener {

        void changeRectanger(String currentContent);

        void currentItem(SchoolInfo schoolInfo, int selextType, View parent);
    }

}
