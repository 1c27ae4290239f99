/*
 * Lists announcements in item_announcement rows, styling each row's text with the colour and font
 * size that come with the announcement itself. addAll replaces or appends to the list the
 * constructor received. getView binds the content, colour and size.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.AnnouncementInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnouncementAdapter extends BaseAdapter {
    private static final String TAG = "CollectAdapter";
    private Context mContext;
    private List<AnnouncementInfo> mAnnouncementInfoList;
    private boolean isDeleteMany;
    private boolean isSelAll;
    private Map<String, String> subjectMap;
    private Map<Integer, Boolean> selecteds = new HashMap<>();

    /**
     * The given list is kept and changed in place by addAll, so it must be mutable.
     */
    public AnnouncementAdapter(Context context, List<AnnouncementInfo> announcementInfoList) {
        mContext = context;
        mAnnouncementInfoList = announcementInfoList;
        subjectMap = Constants.SUBJECT_MAP;
    }

    /**
     * Mode 1 clears before adding and other modes append. A null list only triggers a refresh.
     */
    public void addAll(int mode, List<AnnouncementInfo> mAnnouncementInfoList) {
        if (mode == 1) {
            this.mAnnouncementInfoList.clear();
        }
        if (mAnnouncementInfoList != null) {
            this.mAnnouncementInfoList.addAll(mAnnouncementInfoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAnnouncementInfoList.size();
    }

    @Override
    public AnnouncementInfo getItem(int position) {
        return mAnnouncementInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_announcement, null, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        AnnouncementInfo announcementInfo = mAnnouncementInfoList.get(position);

        mHolder.mCtext.setText(announcementInfo.getContent());
        // Color.parseColor needs a form such as "#RRGGBB" or a known colour name, and throws
        // IllegalArgumentException otherwise.
        mHolder.mCtext.setTextColor(Color.parseColor(announcementInfo.getFontColor()));
        String fontStr = announcementInfo.getAppFontSize();
        // The size arrives as text such as "14px". Stripping "px" and parsing gives 14, and the
        // text is set to 14 + 10 = 24 raw pixels. A value that is not a plain integer after
        // stripping makes parseInt throw NumberFormatException.
        String pxFontSize = fontStr.replace("px","");
        int PxFont = Integer.parseInt(pxFontSize);
        mHolder.mCtext.setTextSize(TypedValue.COMPLEX_UNIT_PX,PxFont + 10);
        return convertView;
    }

    class ViewHolder {
        TextView mCtext;

        public ViewHolder(View view) {
            mCtext = view.findViewById(R.id.tv_context);
        }
    }
}
