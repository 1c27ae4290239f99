/*
 * Shows search results as title-and-summary rows, highlighting each occurrence of the current
 * search text and opening a detail screen on tap. addAll fills the list, capping a source of 0 at
 * three entries, and setSearchText stores the term and redraws. getView binds the text, applies
 * the highlight and sets the tap handler, which also records the term in the search history.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.InformationDetailActivity;
import com.dralatec.happylearn.model.bean.SearchDataBean;
import com.dralatec.happylearn.utils.HistoryUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchDataBean> mDatas;
    private String searchText;
    public ArticleListAdapter(Context mContext, List<SearchDataBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }
    /**
     * Mode 1 clears first and other modes append. With source 0, only the first three items are
     * added when more than three arrive: five results add items 0 to 2. Three or fewer, or any
     * other source, are added whole.
     */
    public void addAll(int source, int mode, List<SearchDataBean> mDatas){
        if (mode == 1){
            this.mDatas.clear();
        }
        if (mDatas != null){
            if (source == 0 && mDatas.size() > 3){
                for (int i1 = 0; i1 < 3; i1++) {
                    this.mDatas.add(mDatas.get(i1));
                }
            }else {
                this.mDatas.addAll(mDatas);
            }
        }
        notifyDataSetChanged();
    }
    public void setSearchText(String searchText) {
        this.searchText = searchText;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mDatas.size();
    }
    @Override
    public SearchDataBean getItem(int position) {
        return mDatas.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (convertView == null) {
            mHolder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_article_list, null);
            mHolder.tv_title = convertView.findViewById(R.id.tv_title);
            mHolder.tv_content = convertView.findViewById(R.id.tv_content);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        SearchDataBean searchDataBean = mDatas.get(position);
        mHolder.tv_title.setText(searchDataBean.getName());
        mHolder.tv_content.setText(searchDataBean.getSummary());
        // The highlight works on the text just set on the views, read back as plain strings.
        String title = mHolder.tv_title.getText().toString();
        String content = mHolder.tv_content.getText().toString();
        if(!TextUtils.isEmpty(searchText)) {
            // Matcher.quoteReplacement keeps any "$" or "\" in the search text from being read as
            // group references in the replacement.
            String red = "<font color=\"#64A9FB\">" + searchText + "</font>";
            // the search text is matched literally, not as a regex
            String replacetitle = title.replaceAll(Pattern.quote(searchText), Matcher.quoteReplacement(red));
            String replacecontent = content.replaceAll(Pattern.quote(searchText), Matcher.quoteReplacement(red));
            mHolder.tv_title.setText(Html.fromHtml(replacetitle));
            mHolder.tv_content.setText(Html.fromHtml(replacecontent));
        }

        // The listener is set again on every bind because a recycled row would otherwise keep one
        // that points at an earlier position. The id is looked up by position when the click
        // happens and passed as a string extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = String.valueOf(mDatas.get(position).getId());
                Intent intent = new Intent(mContext, InformationDetailActivity.class);
                intent.putExtra("id", id);
                mContext.startActivity(intent);
                // Runs after the detail screen has been started, saving the current search text
                // under HistoryUtils.DEFAULT_KEY with the value 8.
                HistoryUtils.saveHistory(mContext, HistoryUtils.DEFAULT_KEY, searchText, 8);
            }
        });
        return convertView;
    }

    class Holder{
        TextView tv_title;
        TextView tv_content;
    }
}
