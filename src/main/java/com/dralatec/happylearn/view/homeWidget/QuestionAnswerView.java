/*
 * Shows the result panel for one answered question: a correct or wrong title, the correct answer
 * text, and optional material rows below. It has three entry points. setChooseData grades choice
 * options by their select codes, setEmptyData grades fill-in answers against JSON answer lists,
 * and setAnswerResult takes a verdict that is already known. The first two restyle the title and
 * buttons, append material rows through the private addView(List), and post an EventBusBean with
 * code 1227 carrying the title text; setAnswerResult posts code 1225 instead. getAnswerStr both
 * grades and fills the AllStrList field that setEmptyData then displays, so it has to run before
 * that field is read.
 */
package com.dralatec.happylearn.view.homeWidget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.AnswerInfo;
import com.dralatec.happylearn.model.bean.UnitInfo;
import com.dralatec.happylearn.utils.ImageUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.scaleview.ScaleTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class QuestionAnswerView extends RelativeLayout {

    private static final String TAG = "QuestionAnswerView";
    TextView tvTitleResult;
    TextView tvRightAnswer;
    View rootView;
    TextView tvBtnResult;
    TextView tvBtnAnalysis;
    private String mIsAnalysis;//有无解析
    private LinearLayout mLLMain;
    private LinearLayout mLLBack;

    /**
     * Programmatic constructor; mIsAnalysis is assigned before init, so the visibility check in
     * init sees the value passed in.
     */
    public QuestionAnswerView(Context context, String isAnalysis) {
        super(context);
        mIsAnalysis = isAnalysis;
        init(context, null);
    }

    /**
     * The layout constructors never set mIsAnalysis, so it stays null and init hides the analysis
     * button and the material container.
     */
    public QuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QuestionAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private Context mContext;

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // The layout is inflated with a null parent and attached by addView below, so its
        // MATCH_PARENT/WRAP_CONTENT params are set by hand. This local rootView shadows the field,
        // and the field is given the inner ll_root_view instead.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_question_answer_view, null);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        tvTitleResult = rootView.findViewById(R.id.tv_title_result);
        tvRightAnswer = rootView.findViewById(R.id.tv_right_answer);
        this.rootView = rootView.findViewById(R.id.ll_root_view);
        tvBtnResult = rootView.findViewById(R.id.tv_btn_result);
        tvBtnAnalysis = rootView.findViewById(R.id.tv_btn_analysis);
        mLLMain = rootView.findViewById(R.id.ll_main);
        mLLBack = rootView.findViewById(R.id.ll_back);
        addView(rootView);
        // Only the exact string "1" shows the analysis button and mLLMain; null or any other value
        // hides both, and rows that addView(List) later adds to mLLMain stay hidden too.
        if ("1".equals(mIsAnalysis)) {
            tvBtnAnalysis.setVisibility(View.VISIBLE);
            mLLMain.setVisibility(View.VISIBLE);
        } else {
            tvBtnAnalysis.setVisibility(View.GONE);
            mLLMain.setVisibility(View.GONE);
        }

    }


    /**
     * Grades choice options with getAnswerText, styles the panel from that title, shows the keys
     * of the correct options, appends the material rows and posts event 1227 with the title text.
     */
    public void setChooseData(List<AnswerInfo> aList, List<UnitInfo> mList) {
        String answerText = getAnswerText(aList);
        tvTitleResult.setText(answerText);
        // Branches on the exact title string that getAnswerText returned. The wrong branch only
        // changes the title color and the ll_back background and leaves the button backgrounds as
        // they are.
        if (tvTitleResult.getText().toString().equals("回答正确")) {
            tvTitleResult.setTextColor(getResources().getColor(R.color.text_answer_right));
            tvBtnResult.setBackgroundResource(R.drawable.shape_answer_btn_right_bg);
            tvBtnAnalysis.setBackgroundResource(R.drawable.shape_answer_btn_right_bg);
            tvRightAnswer.setText(getYesAnswer(aList));
        } else {
            tvTitleResult.setTextColor(getResources().getColor(R.color.text_answer_wrong));
            mLLBack.setBackgroundResource(R.drawable.back_red_qian);
            tvRightAnswer.setText(getYesAnswer(aList));
        }
        addView(mList);
        EventBusBean eventBusBean = new EventBusBean(1227);
        eventBusBean.setMessage(tvTitleResult.getText().toString());
        EventBus.getDefault().post(eventBusBean);
    }

    /**
     * Numbered correct-answer lines that getAnswerStr rebuilds and setEmptyData displays; it is
     * null until getAnswerStr or isAnswerCorrect(List, List) has run.
     */
    List<String> AllStrList;

    /**
     * 作用：空题库
     *
     * @param strList
     */
    public void setEmptyData(List<String> strList, List<UnitInfo> mList, List<AnswerInfo> aList) {

        // This call must come first because it rebuilds AllStrList, which getEmptyYesAnswer reads
        // in both branches below.
        boolean isRight = getAnswerStr(aList, strList);

        if (isRight) {
            tvTitleResult.setText("回答正确");
        } else {
            tvTitleResult.setText("回答错误");
        }
        if (!isRight) {
            tvTitleResult.setTextColor(getResources().getColor(R.color.text_answer_wrong));
            mLLBack.setBackgroundResource(R.drawable.back_red_qian);
            tvRightAnswer.setText(getEmptyYesAnswer(AllStrList));
        } else {
            tvTitleResult.setTextColor(getResources().getColor(R.color.text_answer_right));
            tvBtnResult.setBackgroundResource(R.drawable.shape_answer_btn_right_bg);
            tvBtnAnalysis.setBackgroundResource(R.drawable.shape_answer_btn_right_bg);
            tvRightAnswer.setText(getEmptyYesAnswer(AllStrList));
        }

        addView(mList);
        EventBusBean eventBusBean = new EventBusBean(1227);
        eventBusBean.setMessage(tvTitleResult.getText().toString());
        EventBus.getDefault().post(eventBusBean);
    }

    /**
     * Joins the lines with no separator. Every line but the last already ends in a newline, so the
     * result shows one numbered blank per line.
     */
    private String getEmptyYesAnswer(List<String> aList) {
        String yesAnswer = "";
        for (int i = 0; i < aList.size(); i++) {
            String s = aList.get(i);
            yesAnswer = yesAnswer + s;
        }
        return yesAnswer;
    }

    /**
     * Uses the same positional comparison as getAnswerStr but returns a code: "1" when every
     * answer matches and "2" otherwise. As a side effect it rebuilds AllStrList.
     */
    public String isAnswerCorrect(List<AnswerInfo> aList, List<String> strList) {
        boolean answerStr = getAnswerStr(aList, strList);
        if (answerStr) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * Each AnswerInfo is one blank whose standardAnswer is a JSON string array. For
     * [["x"],["y","z"]], AllStrList becomes "1、x\n" and "2、y、z", and the flattened list becomes x,
     * y, z for the comparison below.
     */
    public boolean getAnswerStr(List<AnswerInfo> aList, List<String> strList) {
        //设置答案
        AllStrList = new ArrayList<>();
        List<String> ayList = new ArrayList<>();
        for (int i = 0; i < aList.size(); i++) {
            // Gson parses the text as a List of String, so a value such as ["x","y"] yields two
            // entries. Text that is not a JSON array makes Gson throw JsonSyntaxException.
            List<String> ayList1 = new Gson().fromJson(aList.get(i).getStandardAnswer(), new TypeToken<List<String>>() {
            }.getType());
            ayList.addAll(ayList1);
            StringBuffer sb = new StringBuffer();
            sb.append((i + 1) + "、");
            for (int i1 = 0; i1 < ayList1.size(); i1++) {
                sb.append(ayList1.get(i1));
                // Adds the separator after every element except the last, so ["y","z"] at i=1
                // gives "2、y、z" with no trailing separator.
                if (!(ayList1.size() > 0 && ayList1.size() - 1 == i1)) {
                    sb.append("、");
                }
            }
            // Every blank except the last ends with a newline; that is what lets getEmptyYesAnswer
            // concatenate the lines with no separator.
            if (i < aList.size() - 1) {
                sb.append("\n");
            }
            AllStrList.add(sb.toString());
        }

        // Compares by position across the flattened answers of all blanks, so user input x, y, z
        // matches [["x"],["y","z"]]. equals is exact and case-sensitive, and an empty strList
        // counts as right.
        for (int i = 0; i < strList.size(); i++) {
            String answer = strList.get(i);
            String s = ayList.get(i);
            if (!answer.equals(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 作用：展示素材
     */
    private void addView(List<UnitInfo> mList) {

        // Only media type "7" (an image loaded from resourceLink) and "6" (text JSON) produce a
        // row; other types are skipped. Rows are appended to mLLMain, so each call adds another
        // copy of the material.
        for (UnitInfo mediaInfos : mList) {
            String mediaType = mediaInfos.getMediaType();
            switch (mediaType) {
                case "7":
                    addImageView(mediaInfos.getResourceLink());
                    break;
                case "6":
                    addTextView(mediaInfos.getTextContent());
                    break;
            }
        }
    }

    /**
     * 作用：答题正确与否回调
     */

    public void setAnswerResult(boolean isRight, String etAnswer, String mRightKey) {
        Log.i(TAG, "setAnswerResult: " + isRight + "\n" + etAnswer + "\n" + mRightKey);
        // Unlike the other two entry points, this one also makes the view visible and sets the
        // outer rootView background, and in the wrong case it gives the buttons the wrong-state
        // background as well.
        this.setVisibility(View.VISIBLE);
        // Event 1225 carries mRightKey in mg1. Its message ends up as "1" for right or "2" for
        // wrong, because the branches below set it again.
        EventBusBean eventBusBean = new EventBusBean(1225);
        eventBusBean.setMessage(etAnswer);
        eventBusBean.setMg1(mRightKey);
        if (isRight) {
            eventBusBean.setMessage("1");
            tvTitleResult.setText("回答正确");
            rootView.setBackgroundResource(R.drawable.shape_answer_right_bg);
            tvTitleResult.setTextColor(getResources().getColor(R.color.text_answer_right));
            tvBtnResult.setBackgroundResource(R.drawable.shape_answer_btn_right_bg);
            tvBtnAnalysis.setBackgroundResource(R.drawable.shape_answer_btn_right_bg);
        } else {
            eventBusBean.setMessage("2");
            tvTitleResult.setText("回答错误");
            rootView.setBackgroundResource(R.drawable.shape_answer_wrong_bg);
            tvTitleResult.setTextColor(getResources().getColor(R.color.text_answer_wrong));
            tvBtnResult.setBackgroundResource(R.drawable.shape_answer_btn_wrong_bg);
            tvBtnAnalysis.setBackgroundResource(R.drawable.shape_answer_btn_wrong_bg);
        }
        EventBus.getDefault().post(eventBusBean);
    }

    /**
     * Uses the same rule as getAnswerText but returns "1" or "2". An option counts only when its
     * standardAnswer is exactly "true" or empty; other values are ignored.
     */
    public String isAnswerCorrect(List<AnswerInfo> mCurrentInfo) {

        String ulti = "1";

        for (int i = 0; i < mCurrentInfo.size(); i++) {
            String standardAnswer = mCurrentInfo.get(i).getStandardAnswer();

            int isSelect = mCurrentInfo.get(i).getSelect();
            // For example, options [true selected(2), "" not selected(1), true not selected(1)]
            // pass the first two checks and fail at the third, giving "2".
            if (standardAnswer.equals("true")) {
                if (isSelect == 2) {
                    continue;
                } else {
                    ulti = "2";
                    break;
                }
            } else if (standardAnswer.equals("")) {
                if (isSelect == 2) {
                    ulti = "2";
                    break;
                }
            }
        }
        return ulti;
    }


    /**
     * Starts as correct and switches to wrong at the first "true" option whose select code is not
     * 2, or at the first empty-answer option whose code is 2. An empty list stays correct.
     */
    private String getAnswerText(List<AnswerInfo> aInfo) {
        String ulti = "回答正确";
        for (int i = 0; i < aInfo.size(); i++) {
            String answer = aInfo.get(i).getStandardAnswer();
            int isSelect = aInfo.get(i).getSelect();
            if (answer.equals("true")) {
                if (isSelect == 2) {
                    continue;
                } else {
                    ulti = "回答错误";
                    break;
                }
            } else if (answer.equals("")) {
                if (isSelect == 2) {
                    ulti = "回答错误";
                    break;
                }
            }
        }
        return ulti;
    }

    /**
     * 作用：正确答案
     *
     * @param aInfo
     */
    private String getYesAnswer(List<AnswerInfo> aInfo) {
        String yesAnswer = "";
        for (int i = 0; i < aInfo.size(); i++) {
            String answer = aInfo.get(i).getStandardAnswer();
            // Only options marked "true" contribute their key. The key comes from
            // StringUtils.getIndexKeyByType with the option's position and its numberPattern, and
            // Integer.parseInt throws NumberFormatException if numberPattern is not numeric.
            if (answer.equals("true")) {
                Log.i(TAG, "getYesAnswer: " + StringUtils.getIndexKeyByType(i, Integer.parseInt(aInfo.get(i).getNumberPattern())));
                yesAnswer = yesAnswer + StringUtils.getIndexKeyByType(i, Integer.parseInt(aInfo.get(i).getNumberPattern()));
                // Appends ";" only after the very last option and "," after any other. The final
                // character is trimmed below either way, so keys K1 and K3 out of three give
                // "K1,K3;", which becomes "K1,K3".
                if (aInfo.size() > 0 && aInfo.size() - 1 == i) {
                    yesAnswer = yesAnswer + ";";
                } else {
                    yesAnswer = yesAnswer + ",";
                }
            }
        }
        // The length check matters: an empty string has no trailing separator to remove.
        if (!TextUtils.isEmpty(yesAnswer)) {
            yesAnswer = yesAnswer.substring(0, yesAnswer.length() - 1);
        }
        return yesAnswer;
    }

    /**
     * 作用：填充图片
     *
     * @param resourceLink
     */
    private void addImageView(String resourceLink) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixel values, 20 on each side, and are not scaled by density.
        layoutParams.setMargins(20, 20, 20, 20);
        imageView.setLayoutParams(layoutParams);
        mLLMain.addView(imageView);
        // Glide loads with the application context, so the image request follows the application's
        // lifecycle rather than this view's.
        Glide.with(HappyLearnApplication.getAppContext()).load(resourceLink).into(imageView);
        Log.i(TAG, "addImageView: " + layoutParams.width);
    }

    /**
     * 作用：填充文本
     *
     * @param textContent
     */
    private void addTextView(String textContent) {
        ScaleTextView textView = new ScaleTextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 20, 20, 20);
        textView.setLayoutParams(layoutParams);
        textView.setLineSpacing(0, 1.5f);
        try {
            // textContent is expected to be a JSON object with textContent, fontColor and
            // appFontSize keys, where appFontSize looks like "32px" and is applied as 32 raw
            // pixels.
            JSONObject jsonObject = new JSONObject(textContent);
            String contextText = jsonObject.getString("textContent");
            String fontColor = jsonObject.getString("fontColor");
            int appFontSize = Integer.parseInt(jsonObject.getString("appFontSize").replace("px", ""));
            textView.setText(contextText);
            textView.setTextColor(Color.parseColor(fontColor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appFontSize);
        } catch (Exception e) {
            textView.setText(textContent);
            ImageUtil.setTextColor(textView, R.color.text_black);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        }
        mLLMain.addView(textView);
    }
}
