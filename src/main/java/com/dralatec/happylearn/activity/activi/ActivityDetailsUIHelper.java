/*
 * Fills a campaign details layout from an ActivityInfo: the date range, intro, image, allowed
 * school levels, area, a timeline of process steps and a numbered list of text blocks. setViewData
 * is the entry point. It stores the campaign in mInfo, which setApply and fromActivity read later,
 * so setProcessItem should only run after it. The timeline starts with a head row whose first slot
 * is the apply entry and whose second slot is the first process step, and the remaining steps
 * follow two per row. Clicks open the apply, apply-info, quiz-intro or ranking screens, or show a
 * toast.
 */
package com.dralatec.happylearn.activity.activi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.ActivityInfo;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.CityManager;
import com.dralatec.happylearn.utils.DateUtils;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.scaleview.ScaleTextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityDetailsUIHelper {
    private Activity mActivity;
    private TextView tv_introduce;
    private ImageView iv_img;
    private String campaignId;
    private TextView tv_apply_date;
    private TextView tv_grade;
    private TextView tv_area;
    private LinearLayout ll_process_layout;
    /**
     * Set by setApply: 1 opens the apply form, 2 opens the submitted apply info, and 0 shows
     * toastTxt. It is read when the apply button is clicked.
     */
    private int type;
    private String toastTxt;
    private LinearLayout ll_content;
    /**
     * Area text from the last setViewData, which is empty before that call.
     */
    private String areaString = "";

    /**
     * Looks the views up inside the given view instead of the activity's content view.
     */
    public ActivityDetailsUIHelper(Activity mActivity, View view, String campaignId) {
        this.mActivity = mActivity;
        this.campaignId = campaignId;
        initView(view);
    }

    public ActivityDetailsUIHelper(Activity mActivity, String campaignId) {
        this.mActivity = mActivity;
        this.campaignId = campaignId;
        initView();
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    private void initView() {
        tv_introduce = mActivity.findViewById(R.id.tv_introduce);
        iv_img = mActivity.findViewById(R.id.iv_img);
        tv_apply_date = mActivity.findViewById(R.id.tv_apply_date);
        tv_grade = mActivity.findViewById(R.id.tv_grade);
        tv_area = mActivity.findViewById(R.id.tv_area);
        ll_process_layout = mActivity.findViewById(R.id.ll_process_layout);
        ll_content = mActivity.findViewById(R.id.ll_content);
    }

    private void initView(View view) {
        tv_introduce = view.findViewById(R.id.tv_introduce);
        iv_img = view.findViewById(R.id.iv_img);
        tv_apply_date = view.findViewById(R.id.tv_apply_date);
        tv_grade = view.findViewById(R.id.tv_grade);
        tv_area = view.findViewById(R.id.tv_area);
        ll_process_layout = view.findViewById(R.id.ll_process_layout);
        ll_content = view.findViewById(R.id.ll_content);
    }

    private ActivityInfo mInfo;

    public void setViewData(ActivityInfo info) {
        this.mInfo = info;
        tv_apply_date.setText(DateUtils.simpleDate(info.getStartAt(), "yyyy-MM-dd") + " 至 " + DateUtils.simpleDate(info.getEndAt(), "yyyy-MM-dd"));
        // The intro text is appended after the bold label and parsed together with it as HTML, so
        // any markup in the text is rendered.
        Spanned showTxt = Html.fromHtml("<strong><font color=#000000>活动介绍： </font></strong>" + StringUtils.hasEmptyBV(info.getIntroText()));
        tv_introduce.setText(showTxt);
        // Loads with the application context, so the request is not tied to this activity's
        // lifecycle, and a color placeholder shows until the image arrives.
        Glide.with(HappyLearnApplication.getAppContext()).load(info.getAppImgUrl()).placeholder(R.color.bg_D8D9D8).into(iv_img);
        // Each flagged level appends its name plus a slash, and the trailing slash is cut below.
        // For example, the primary and high flags give "小学/高中/", which is shown as "限小学/高中年级部".
        // With no flag set, tv_grade keeps its previous text.
        String grade = "";
        if ("1".equals(info.getPrimarySchool())) {
            grade = grade + "小学/";
        }
        if ("1".equals(info.getJuniorHighSchool())) {
            grade = grade + "初中/";
        }
        if ("1".equals(info.getHighSchool())) {
            grade = grade + "高中/";
        }
        if ("1".equals(info.getStudyAbroad())) {
            grade = grade + "留学/";
        }
        if (!TextUtils.isEmpty(grade)) {
            grade = grade.substring(0, grade.length() - 1);
            tv_grade.setText("限" + grade + "年级部");
        }
        // Uses the stored mInfo, the same object as info here. The resulting text is also what
        // getAreaGrade returns for sharing.
        areaString = CityManager.getArea(mInfo.getArea());
        tv_area.setText("限" + areaString);
        setProcessItem(info.getProcess());
        setInfoContent(info.getContent());
    }

    public String getAreaGrade() {
        return areaString;
    }


    public void setProcessItem(List<ActivityInfo> processItem) {
        // Cleared first, because a reload calls this again and would otherwise append a second
        // timeline.
        ll_process_layout.removeAllViews();
        //展示报名入口
        LinearLayout view = (LinearLayout) View.inflate(mActivity, R.layout.layout_process_right, null);
        ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
        ImageView iv_down_arrow = view.findViewById(R.id.iv_down_arrow);
        LinearLayout ll_process_layout_2 = view.findViewById(R.id.ll_process_layout_2);
        TextView tv_process_title_2 = view.findViewById(R.id.tv_process_title_2);
        TextView tv_process_date_2 = view.findViewById(R.id.tv_process_date_2);
        LinearLayout ll_process_btn_2 = view.findViewById(R.id.ll_process_btn_2);
        ImageView iv_process_tv_2 = view.findViewById(R.id.iv_process_tv_2);
        ll_process_layout.addView(view);
        // The head row's first slot is the apply entry, built from mInfo rather than from any
        // process item.
        setApply(view);
        if (!ListUtil.isEmpty(processItem)) {
            // The head row's down arrow appears only when more rows follow it.
            iv_down_arrow.setVisibility(processItem.size() > 1?View.VISIBLE:View.GONE);
            // i indexes the list and z counts the rows after the head, and z's parity picks a
            // right or left layout for each row. Trace for four items: i=0 fills the head's second
            // slot with item 0; i=1, z=1 builds a left row with items 1 and 2 and a down arrow;
            // i=3, z=2 builds a right row with item 3 alone. With three items, the loop ends after
            // one left row holding items 1 and 2.
            for (int i = 0, z = 0; i < processItem.size(); z++) {
                //不能空指针异常
                if (i == 0) {
                    final ActivityInfo first = processItem.get(i);
                    tv_process_title_2.setText(first.getTitle());
                    tv_process_date_2.setText(DateUtils.simpleDate(first.getStartAt(), "MM-dd") + " 至 " + DateUtils.simpleDate(first.getEndAt(), "MM-dd"));
                    setStatusTv(ll_process_btn_2, iv_process_tv_2, first);
                    ll_process_btn_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fromActivity(first);
                        }
                    });
                } else {
                    LinearLayout process_item = (LinearLayout) View.inflate(mActivity, z % 2 == 0 ? R.layout.layout_process_right : R.layout.layout_process_left, null);
                    ll_process_layout.addView(process_item);
                    final ActivityInfo info01 = processItem.get(i);
                    final ActivityInfo info02;
                    boolean has = false;

                    // has is true only when an item exists beyond info02, which means another row
                    // follows and this row shows its down arrow.
                    if (i + 1 < processItem.size()) {
                        info02 = processItem.get(i + 1);
                        if (i + 2 < processItem.size()) {
                            has = true;
                        }
                    } else {
                        info02 = null;
                    }

                    setProcessItem(process_item, info01, info02, has);
                }

                // After the head step, i advances by one. Otherwise it advances by two when a pair
                // was shown, or by one when the row held a single item.
                if (i == 0) {
                    i = i + 1;
                } else {
                    if (i + 1 < processItem.size() && processItem.size() != 2) {
                        i = i + 2;
                    } else {
                        i = i + 1;
                    }
                }
            }
        } else {
            // With no process steps only the apply entry stays visible. INVISIBLE keeps the slot's
            // space, so the row layout does not shift.
            ll_process_layout_2.setVisibility(View.INVISIBLE);
            iv_arrow.setVisibility(View.INVISIBLE);
            iv_down_arrow.setVisibility(View.GONE);
        }

    }

    /**
     * 设置报名入口
     */
    private void setApply(LinearLayout view) {
        LinearLayout process_btn = view.findViewById(R.id.ll_process_btn_1);
        ImageView tv_status = view.findViewById(R.id.iv_process_tv_1);
        TextView tv_process_date_1 = view.findViewById(R.id.tv_process_date_1);
        // Reset on each call, so a reload with a changed status does not keep the previous click
        // behavior.
        type = 0;
        toastTxt = "";
        if ("1".equals(mInfo.getStatus())) {//开放中

            // For an open campaign, enrolled users get type 2 and the other users type 1, and both
            // cases use the same background.
            if ("1".equals(mInfo.getEnrollStatus())) {
                //1已报名
                type = 2;
                process_btn.setEnabled(true);
                tv_status.setImageResource(R.mipmap.ic_tv_bmxx);
                process_btn.setBackgroundResource(R.mipmap.ic_hd_cs);
            } else {
                //未报名
                type = 1;
                process_btn.setEnabled(true);
                tv_status.setImageResource(R.mipmap.ic_tv_bm);
                process_btn.setBackgroundResource(R.mipmap.ic_hd_cs);
            }
        } else {
            // Status "2" means not yet started, and every other non-open status is treated as
            // ended. The button stays enabled in both cases so that a click can show toastTxt.
            if ("2".equals(mInfo.getStatus())) {
                toastTxt = "尚未开始，无法参加";
                process_btn.setEnabled(true);
                tv_status.setImageResource(R.mipmap.ic_tv_zwks);
                process_btn.setBackgroundResource(R.mipmap.ic_hd_hhs);
            } else {
                toastTxt = "报名已结束";
                process_btn.setEnabled(true);
                tv_status.setImageResource(R.mipmap.ic_tv_yjs);
                process_btn.setBackgroundResource(R.mipmap.ic_hd_hs);
            }

        }
        // The apply entry shows the campaign's own month-day range.
        tv_process_date_1.setText(DateUtils.simpleDate(mInfo.getStartAt(), "MM-dd") + " 至 " + DateUtils.simpleDate(mInfo.getEndAt(), "MM-dd"));
        // The listener reads type and toastTxt at click time, so it follows the latest setApply
        // call.
        process_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("campaignId", campaignId);
                    bundle.putSerializable("mInfo", mInfo);
                    AppUtils.forwardStartActivity(mActivity, ApplyActivity.class, bundle, false);
                } else if (type == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("campaignId", campaignId);
                    AppUtils.forwardStartActivity(mActivity, ApplyInfoActivity.class, bundle, false);
                } else {
                    showToast(toastTxt);
                }
            }
        });
    }

    /**
     * Fills one two-slot row, and hides the second slot and its arrow when info02 is null.
     */
    private void setProcessItem(LinearLayout view, final ActivityInfo info01, final ActivityInfo info02, boolean has) {
        ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
        ImageView iv_down_arrow = view.findViewById(R.id.iv_down_arrow);
        LinearLayout ll_process_layout_2 = view.findViewById(R.id.ll_process_layout_2);
        TextView tv_process_title_1 = view.findViewById(R.id.tv_process_title_1);
        TextView tv_process_date_1 = view.findViewById(R.id.tv_process_date_1);
        LinearLayout ll_process_btn_1 = view.findViewById(R.id.ll_process_btn_1);
        ImageView iv_process_tv_1 = view.findViewById(R.id.iv_process_tv_1);

        TextView tv_process_title_2 = view.findViewById(R.id.tv_process_title_2);
        TextView tv_process_date_2 = view.findViewById(R.id.tv_process_date_2);
        LinearLayout ll_process_btn_2 = view.findViewById(R.id.ll_process_btn_2);
        ImageView iv_process_tv_2 = view.findViewById(R.id.iv_process_tv_2);

        tv_process_title_1.setText(info01.getTitle());
        tv_process_date_1.setText(DateUtils.simpleDate(info01.getStartAt(), "MM-dd") + " 至 " + DateUtils.simpleDate(info01.getEndAt(), "MM-dd"));
        //设置状态
        setStatusTv(ll_process_btn_1, iv_process_tv_1, info01);

        if (info02 != null) {
            tv_process_title_2.setText(info02.getTitle());
            tv_process_date_2.setText(DateUtils.simpleDate(info02.getStartAt(), "MM-dd") + " 至 " + DateUtils.simpleDate(info02.getEndAt(), "MM-dd"));
            setStatusTv(ll_process_btn_2, iv_process_tv_2, info02);
        } else {
            ll_process_layout_2.setVisibility(View.INVISIBLE);
            iv_arrow.setVisibility(View.INVISIBLE);
            iv_down_arrow.setVisibility(View.GONE);
        }

        // Applied last, so it overrides the branch above. has is false whenever info02 is null, so
        // both settings agree in that case.
        iv_down_arrow.setVisibility(has?View.VISIBLE:View.GONE);
        ll_process_btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromActivity(info01);
            }
        });
        ll_process_btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromActivity(info02);
            }
        });
    }

    /**
     * Maps the step's status string to a code and acts on it. Status strings "1" and "3" lead to
     * the quiz intro only when the user has enrolled in the campaign and is qualified for the
     * step. "2" shows a not-started toast, "4" opens the ranking list, and any other value does
     * nothing.
     */
    private void fromActivity(ActivityInfo activityInfo) {
        int status;
        switch (activityInfo.getStatus()) {
            case "1":
                status = 1;
                break;
            case "2":
                status = 2;
                break;
            case "3":
                status = 0;
                break;
            case "4":
                status = 3;
                break;
            default:
                status = -1;
                break;
        }
        switch (status) {
            case 1:
            case 0://答题
                if ("1".equals(mInfo.getEnrollStatus()) && "1".equals(activityInfo.getQuailfied())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("processId", activityInfo.getId());
                    bundle.putString("title", mInfo.getTitle());
                    AppUtils.forwardStartActivity(mActivity, TestIntroduceActivity.class, bundle, false);
                } else {
                    showToast("未获得活动资格");
                }
                break;
            case 2://未开放，无法参加
                showToast("尚未开始，无法参加");
                break;
            case 3://排名
                Bundle bundle = new Bundle();
                bundle.putString("processId", activityInfo.getId());
                // The enrollment status passed here belongs to the campaign, not to the step.
                bundle.putString("enrollStatus", mInfo.getEnrollStatus());
                AppUtils.forwardStartActivity(mActivity, ActivityRankingListActivity.class, bundle, false);
                break;
        }
    }

    /**
     * Status strings "1" and "3" get the same icon and background, "2" gets a different icon and
     * background, and "4" gets a different icon. An unknown status leaves the button as it was
     * inflated.
     */
    private void setStatusTv(LinearLayout ll_process_btn_1, ImageView iv_process_tv_1, ActivityInfo info) {
        int status;
        switch (info.getStatus()) {
            case "1":
                status = 0;
                break;
            case "2":
                status = 1;
                break;
            case "3":
                status = 2;
                break;
            case "4":
                status = 3;
                break;
            default:
                status = -1;
                break;
        }
        switch (status) {
            case 0:
                iv_process_tv_1.setImageResource(R.mipmap.ic_tv_djcj);
                ll_process_btn_1.setBackgroundResource(R.mipmap.ic_hd_cs);
                break;
            case 1:
                iv_process_tv_1.setImageResource(R.mipmap.ic_tv_zwks);//未开放/尚未开始
                ll_process_btn_1.setBackgroundResource(R.mipmap.ic_hd_hhs);
                break;
            case 2:
                iv_process_tv_1.setImageResource(R.mipmap.ic_tv_djcj);
                ll_process_btn_1.setBackgroundResource(R.mipmap.ic_hd_cs);
                break;
            case 3:
                iv_process_tv_1.setImageResource(R.mipmap.ic_tv_ckpm);
                ll_process_btn_1.setBackgroundResource(R.mipmap.ic_hd_cs);
                break;
        }
    }


    /**
     * Expects a JSON array of objects that each have an int type. Only type 1 is rendered, and its
     * content field is itself a JSON string holding appFontSize, fontColor and textContent.
     */
    public void setInfoContent(String contentStr) {
        ll_content.removeAllViews();
        if (!TextUtils.isEmpty(contentStr)) {
            //解析数据
            try {
                JSONArray contentJsonArr = new JSONArray(contentStr);
                for (int i = 0; i < contentJsonArr.length(); i++) {
                    JSONObject itemObj = contentJsonArr.getJSONObject(i);
                    int type = itemObj.getInt("type");
                    if(type==1){//文本类型
                        View item = View.inflate(mActivity, R.layout.layout_activity_item, null);
                        ScaleTextView tv_num = item.findViewById(R.id.tv_num);
                        ScaleTextView tv_content = item.findViewById(R.id.tv_content);
                        String content = itemObj.getString("content");
                        JSONObject itemContentObj = new JSONObject(content);
                        // "16px" becomes 16 and "16.5px" becomes 16.5.
                        String appFontSize = itemContentObj.getString("appFontSize").replace("px","");
                        String fontColor = itemContentObj.getString("fontColor");
                        String textContent = itemContentObj.getString("textContent");
                        // The number is the entry's position in the whole array, so skipped
                        // non-text entries leave gaps. With a type 2 entry first, the first text
                        // block is numbered 2.
                        tv_num.setText(String.valueOf(i+1));
                        tv_content.setText(textContent);
                        tv_content.setTextSize(Float.parseFloat(appFontSize));
                        // An unknown color string keeps the default color.
                        try {
                            tv_content.setTextColor(Color.parseColor(fontColor));
                        } catch (IllegalArgumentException ignored) {
                        }
                        ll_content.addView(item);
                    }
                }

            } catch (Exception e) {
                //解析失败
                return;
            }
        }
    }

    /**
     * Centered short toast used for every message from this helper.
     */
    private void showToast(String toastTxt) {
        Toast toast = Toast.makeText(mActivity, toastTxt, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
