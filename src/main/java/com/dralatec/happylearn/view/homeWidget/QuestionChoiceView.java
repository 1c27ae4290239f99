/*
 * Builds a list of choice options from AnswerInfo entries, each row showing its key plus either an
 * image or formatted text, and tracks which options the user picks. Option keys from
 * StringUtils.getIndexKeyByType act as view tags and as the entries of selectList, rightList and
 * wrongList, while itemViews and numViews hold each row's clickable area and key label by
 * position. setTextBackGround writes a select code into the shared AnswerInfo objects: 1
 * unselected, 2 selected, 3 correct, 4 wrong. getIsSelect reads code 2 back. Call setDataJson
 * first; setWrongResult later locks the view and switches it from selection colors to review
 * colors.
 */
package com.dralatec.happylearn.view.homeWidget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.AnswerInfo;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.scaleview.ScaleTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：选择题
 * 1.图文模式,可设置单选/多选2.设置选中/未选中状态 ，3. 设置正确状态,4.设置错误状态，
 */
public class QuestionChoiceView extends RelativeLayout {
    private List<AnswerInfo> mAnswerInfos;
    private static final String TAG = "QuestionChoiceView";
    private Context mContext;
    /**
     * True while the user may pick. Once setWrongResult sets it to false, clicks do nothing and
     * repaints use review colors.
     */
    private boolean isCanChoice = true;
    private List<String> selectList;//选择的答案
    private List<String> rightList;//回顾页显示，正确答案
    private List<String> wrongList;//回顾页显示，错误答案
    /**
     * Single-choice flag; the click handler and setWrongResult recompute it from index each time,
     * so any value set earlier is replaced.
     */
    private boolean isSelection = false;
    /**
     * Number of options whose standardAnswer is "true"; fewer than two makes the question single
     * choice.
     */
    private int index = 0;
    private SelecteChangeListener selecteChangeListener;//选择答案监听

    public QuestionChoiceView(Context context) {
        super(context);
        init(context, null);
    }

    public QuestionChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QuestionChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The same list object the caller passed in, so select codes written here are visible to the
     * caller.
     */
    private List<AnswerInfo> mAnswerList;
    /**
     * The clickable rl_image of each row, tagged with its option key, in the order the rows were
     * added; numViews holds the matching key labels.
     */
    private List<View> itemViews;
    private List<View> numViews;
    LinearLayout llChilds;

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_question_choose_view, null);
        llChilds = rootView.findViewById(R.id.ll_childs);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        addView(rootView);
    }

    /**
     * Resets the selection state, builds one row per non-null option, collects the keys of correct
     * options into rightList, then counts the correct options into index.
     */
    private void setData(List<AnswerInfo> mAnswerList, String exerciseType) {

        this.mAnswerList = mAnswerList;
        itemViews = new ArrayList<>();
        numViews = new ArrayList<>();
        selectList = new ArrayList<>();
        rightList = new ArrayList<>();
        wrongList = new ArrayList<>();
        isCanChoice = true;
        for (int i = 0; i < mAnswerList.size(); i++) {
            AnswerInfo answerInfo = mAnswerList.get(i);
            if (answerInfo != null) {
                // Integer.parseInt throws NumberFormatException if numberPattern is not numeric.
                String indexKeyByType = StringUtils.getIndexKeyByType(i, Integer.parseInt(answerInfo.getNumberPattern()));
                if ("true".equals(answerInfo.getStandardAnswer())) {
                    rightList.add(indexKeyByType);
                }
                addTextView(indexKeyByType, answerInfo, exerciseType);
            }
        }
        for (AnswerInfo answerInfo : mAnswerList) {
            if (answerInfo != null && "true".equals(answerInfo.getStandardAnswer())) {
                index++;
            }
        }
    }

    private void addTextView(String indexKey, AnswerInfo answerInfo, String exerciseType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_item_choice_text, null);
        TextView leftTitle = inflate.findViewById(R.id.tv_left_title);
        leftTitle.setText(indexKey);
        // Any media type other than "1" shows the option as an image, except in exerciseType "4",
        // where text is always used.
        if (!answerInfo.getMediaType().equals("1") && !exerciseType.equals("4")) {
            ImageView imageView = inflate.findViewById(R.id.iv_image);
            imageView.setVisibility(VISIBLE);
            imageView.setBackgroundResource(0);//清除背景
            Glide.with(HappyLearnApplication.getAppContext()).load(answerInfo.getResourceLink()).into(imageView);
        } else {
            ScaleTextView tvtitle = inflate.findViewById(R.id.tv_title);
            Log.i(TAG, "addTextView:" + answerInfo);

            try {
                // introduce is read as JSON with textContent (rendered as HTML), appFontSize such
                // as "32px", and fontColor. Any parse or color failure falls back to rendering
                // introduce itself as HTML at size 28.
                JSONObject jsonObject = new JSONObject(answerInfo.getIntroduce());
                String textContent = jsonObject.getString("textContent");
                String appFontSize = jsonObject.getString("appFontSize");
                String fontColor = jsonObject.getString("fontColor");
                int parseInt = Integer.parseInt(appFontSize.replace("px", ""));
                tvtitle.setText(Html.fromHtml(textContent));
                tvtitle.setTextColor(Color.parseColor(fontColor));
                tvtitle.setTextSize(parseInt);
                tvtitle.setVisibility(VISIBLE);
            } catch (Exception e) {
                tvtitle.setText(Html.fromHtml(answerInfo.getIntroduce()));
                tvtitle.setTextSize(28);
                tvtitle.setVisibility(VISIBLE);
            }

        }

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored once setWrongResult has locked the view.
                if (!isCanChoice) {
                    return;
                }
                String isKey = v.getTag().toString();
                if (index < 2) {
                    Log.i(TAG, "单选");
                    isSelection = true;
                } else {
                    isSelection = false;
                    Log.i(TAG, "多选");
                }
                if (isSelection) {//单选
                    // Single choice: clicking the selected key again clears the selection, and
                    // clicking any other key replaces it.
                    if (selectList.contains(isKey)) {
                        selectList.clear();
                    } else {
                        selectList.clear();
                        selectList.add(isKey);
                    }
                } else {//多选
                    // Multiple choice: each click toggles that key in or out of selectList.
                    if (selectList.contains(isKey)) {
                        selectList.remove(isKey);
                    } else {
                        selectList.add(isKey);
                    }
                }
                // Repaints first, because the repaint writes the select codes that getIsSelect
                // reads for the listener; the listener gets whether anything is selected, with 1
                // as its second argument.
                setTextBackGround();
                if (selecteChangeListener != null) {
                    selecteChangeListener.isSelected(getIsSelect().size() > 0 ? true : false, 1);
                }
            }
        };
        View rlImage = inflate.findViewById(R.id.rl_image);
        rlImage.setOnClickListener(onClickListener);
        rlImage.setTag(indexKey);
        itemViews.add(rlImage);
        View findView = inflate.findViewById(R.id.tv_left_title);
        numViews.add(findView);
        inflate.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        llChilds.addView(inflate);
    }

    public void isSelection() {
        this.isSelection = true;
    }

    /**
     * Derived from index, not from the isSelection field: true when fewer than two options are
     * correct.
     */
    public boolean getIsSelection() {
        return index < 2 ? true : false;
    }

    // 1.设置选中/未选中状态
    private void setTextBackGround() {
        // Views and AnswerInfo entries are matched by position, which lines up only when
        // mAnswerList has no null entries, because setData skips nulls when it builds rows.
        for (int i = 0; i < itemViews.size(); i++) {
            View textView = itemViews.get(i);
            String textTag = textView.getTag().toString();
            if (isCanChoice) {
                if (selectList.contains(textTag)) {
                    mAnswerList.get(i).setSelect(2);
                    textView.setBackgroundResource(R.drawable.shape_choice_txt_bg_down);
                    numViews.get(i).setBackgroundResource(R.mipmap.ercise_normal);
                } else {
                    mAnswerList.get(i).setSelect(1);
                    textView.setBackgroundResource(R.drawable.shape_choice_txt_bg_up);
                    numViews.get(i).setBackgroundResource(R.mipmap.ercise_normal);
                }
            } else {
                // In review, a wrong pick outranks the correct mark, and an unpicked correct
                // option still shows as correct (code 3).
                if (wrongList.contains(textTag)) {
                    mAnswerList.get(i).setSelect(4);
                    textView.setBackgroundResource(R.drawable.shape_choice_txt_bg_wrong); //错误答案,所有已选的都是错误答案
                    numViews.get(i).setBackgroundResource(R.mipmap.img_item_wrong_bg);
                } else {
                    if (rightList.contains(textTag)) {
                        mAnswerList.get(i).setSelect(3);
                        textView.setBackgroundResource(R.drawable.shape_choice_txt_bg_right); //正确答案
                        numViews.get(i).setBackgroundResource(R.mipmap.ercise_yes_title);
                    } else {
                        mAnswerList.get(i).setSelect(1);
                        textView.setBackgroundResource(R.drawable.shape_choice_txt_bg_up);
                        numViews.get(i).setBackgroundResource(R.mipmap.ercise_normal);
                    }
                }
            }
        }
    }

    public void setDataJson(List<AnswerInfo> answerInfoForms, String exerciseType) {
        // mAnswerList is assigned even when the argument is null, but rows are built only for a
        // non-null list.
        this.mAnswerList = answerInfoForms;
        if (answerInfoForms != null) {
            setData(answerInfoForms, exerciseType);
        }
    }

    /**
     * 作用：判断是否已经选择
     *
     * @return
     */
    public boolean isChoiced() {
        // Also returns false after setWrongResult, whatever was picked.
        if (isCanChoice && ListUtil.isNotEmpty(selectList)) {
            return true;
        }
        return false;
    }

    public List<AnswerInfo> getWrongList() {
        // Returns the whole option list, not only wrong options; its select codes reflect the
        // latest setTextBackGround pass.
        return mAnswerList;
    }

    /**
     * 返回选择索引
     *
     * @return
     */
    public List<String> getIsSelect() {
        // Returns 1-based positions, not option keys; for example, a selected second and fourth
        // option gives "2" and "4".
        List<String> isSelect = new ArrayList<>();

        for (int i = 0; i < mAnswerList.size(); i++) {
            if (mAnswerList.get(i).getSelect() == 2) {
                isSelect.add(String.valueOf(i + 1));
            }
        }
        return isSelect;
    }

    /**
     * rightAnswer holds 1-based positions that are replayed as clicks to rebuild selectList.
     * Passing true for isCanChoice locks the view into review colors, and false keeps selection
     * colors. The review branch paints but does not write select codes.
     */
    public void setWrongResult(List<String> rightAnswer, boolean isCanChoice) {
        if (!ListUtil.isEmpty(rightAnswer)) {
            for (int i = 0; i < itemViews.size(); i++) {
                String indexKey = String.valueOf(i + 1);
                // Replays use the same single or multiple toggle rules as a click, so a position
                // already in selectList is removed again.
                if (rightAnswer.contains(indexKey)) {
                    String isKey = itemViews.get(i).getTag().toString();
                    if (index < 2) {
                        isSelection = true;
                    } else {
                        isSelection = false;
                    }
                    if (isSelection) {//单选
                        if (selectList.contains(isKey)) {
                            selectList.clear();
                        } else {
                            selectList.clear();
                            selectList.add(isKey);
                        }
                    } else {//多选
                        if (selectList.contains(isKey)) {
                            selectList.remove(isKey);
                        } else {
                            selectList.add(isKey);
                        }
                    }
                }
            }
        }
        // The field takes the negation of the parameter, so true here means the view is locked.
        this.isCanChoice = !isCanChoice;
        // A selected key that is not among the correct keys becomes wrong; repeated calls can add
        // it again, which does not change the contains checks.
        for (String s : selectList) {
            if (!rightList.contains(s)) {
                wrongList.add(s);
            }
        }

        for (int i = 0; i < itemViews.size(); i++) {
            View textView = itemViews.get(i);
            String textTag = textView.getTag().toString();
            if (this.isCanChoice) {
                if (selectList.contains(textTag)) {
                    mAnswerList.get(i).setSelect(2);
                    textView.setBackgroundResource(R.drawable.shape_choice_txt_bg_down);
                    numViews.get(i).setBackgroundResource(R.mipmap.ercise_normal);
                } else {
                    mAnswerList.get(i).setSelect(1);
                    textView.setBackgroundResource(R.drawable.shape_choice_txt_bg_up);
                    numViews.get(i).setBackgroundResource(R.mipmap.ercise_normal);
                }
            } else {
                if (wrongList.contains(textTag)) {
                    textView.setBackgroundResource(R.drawable.shape_choice_txt_bg_wrong); //错误答案,所有已选的都是错误答案
                    numViews.get(i).setBackgroundResource(R.mipmap.img_item_wrong_bg);
                } else {
                    if (rightList.contains(textTag)) {
                        textView.setBackgroundResource(R.drawable.shape_choice_txt_bg_right); //正确答案
                        numViews.get(i).setBackgroundResource(R.mipmap.ercise_yes_title);
                    } else {
                        textView.setBackgroundResource(R.drawable.shape_choice_txt_bg_up);
                        numViews.get(i).setBackgroundResource(R.mipmap.ercise_normal);
                    }
                }
            }
        }
    }

    public void setWrongResult() {
        // Locks the view, marks the selected keys that are not correct as wrong, and repaints
        // through setTextBackGround, which also writes codes 3 and 4 into the options.
        this.isCanChoice = false;
        for (String s : selectList) {
            if (!rightList.contains(s)) {
                wrongList.add(s);
            }
        }
        setTextBackGround();
    }

    public void setSelecteChangeListener(SelecteChangeListener selecteChangeListener) {
        this.selecteChangeListener = selecteChangeListener;
    }
}
