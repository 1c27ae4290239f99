/*
 * Runs a timed quiz screen. It loads a sequence of questions through the start presenter and shows
 * one question at a time, with up to four option checkboxes above a content area of images and
 * styled text. requestSuccess stores the sequence, and setContent renders the question at
 * currentIndex with a new countdown. The countdown's finish or the submit button calls toNext,
 * which saves the elapsed time and chosen options on the current bean. toNext then either advances
 * or, on the last question, sends every answer as JSON through the end presenter, whose success
 * forwards to TestEndActivity.
 */
package com.dralatec.happylearn.activity.activi;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.TestEndView;
import com.dralatec.happylearn.bridge.TestStartView;
import com.dralatec.happylearn.model.bean.SequenceBean;
import com.dralatec.happylearn.model.bean.SequenceIdBean;
import com.dralatec.happylearn.model.bean.TestEndBean;
import com.dralatec.happylearn.prensenter.TestEndPresenter;
import com.dralatec.happylearn.prensenter.TestStartPresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.CountDownTimerCopyFromAPI26;
import com.dralatec.happylearn.utils.DateUtils;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.scaleview.ScaleCheckBox;
import com.dralatec.scaleview.ScaleTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestQuestionActivity extends BaseTitleActivity implements View.OnClickListener, TestStartView, TestEndView {

    private ScaleCheckBox a_select;
    private ScaleCheckBox b_select;
    private ScaleCheckBox c_select;
    private ScaleCheckBox d_select;

    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_count;
    private TextView tv_submit;
    private CountdownUtil timer;
    private ScrollView scrollView;
    private LinearLayout ll_content;
    private ProgressBar progressbar_time;

    /**
     * Zero-based position in the sequence, moved forward only by toNext.
     */
    private int currentIndex = 0;
    /**
     * Number of questions. It stays 0 until a non-null sequence arrives, and while it is 0 both
     * setContent and toNext do nothing.
     */
    private int totalIndex = 0;
    /**
     * Read from the launching intent. It is used both to load the questions and to submit the
     * answers, and is passed on to the result screen.
     */
    private String processId;
    private String hasShare;

    private SequenceIdBean sequenceIdBean;
    private SequenceBean currentBean;
    private TestStartPresenter testStartPresenter;
    private TestEndPresenter testEndPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        testStartPresenter = new TestStartPresenter(this);
        testEndPresenter = new TestEndPresenter(this);
        setTitle("我爱中华诗词美");
        setRootContentView(R.layout.activity_test);
        processId = getIntent().getStringExtra("processId");
        hasShare = getIntent().getStringExtra("hasShare");
        progressbar_time = getView(R.id.progressbar_time);
        tv_submit = getView(R.id.tv_submit);
        tv_time = getView(R.id.tv_time);
        tv_type = getView(R.id.tv_type);
        tv_count = getView(R.id.tv_count);
        scrollView = getView(R.id.scrollView);
        ll_content = getView(R.id.ll_content);
        a_select = getView(R.id.a_select);
        b_select = getView(R.id.b_select);
        c_select = getView(R.id.c_select);
        d_select = getView(R.id.d_select);
        initData();
    }

    private void initData() {

        a_select.setOnClickListener(this);
        b_select.setOnClickListener(this);
        c_select.setOnClickListener(this);
        d_select.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        showProgressDialog("", "正在加载...");
        testStartPresenter.getList(processId);
    }

    /**
     * Rounds to the nearest pixel. For example, 16dp at density 2.0 gives 16 * 2 + 0.5 = 32.5,
     * truncated to 32.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_select:
            case R.id.b_select:
            case R.id.c_select:
            case R.id.d_select:
                if (currentBean == null) {
                    return;
                }
                if (currentBean.getType() == 2) {
                    mutilChange((CheckBox) v);
                } else {
                    radioChange((CheckBox) v);
                }
                break;
            case R.id.tv_submit:
                // Submitting needs at least one option checked. A timeout reaches toNext through
                // the countdown without this check, so it can record an empty answer.
                if (getUserOper().size() > 0) {
                    toNext();
                }
                break;
        }
    }

    private void mutilChange(CheckBox selectBox) {
        // An untagged box counts as unselected, so its first tap selects it.
        Integer ischeck = selectBox.getTag(R.id.checkId) == null ? 0 : (int) selectBox.getTag(R.id.checkId);
        int newstate = ischeck == 1 ? 0 : 1; //颠倒结果
        checked(newstate, selectBox);
    }

    /**
     * The tapped box is toggled first and the others are then cleared. Tapping the already
     * selected option therefore unchecks it and leaves nothing selected.
     */
    private void radioChange(CheckBox selectBox) {
        mutilChange(selectBox);
        if (selectBox != a_select) {
            checked(0, a_select);
        }
        if (selectBox != b_select) {
            checked(0, b_select);
        }
        if (selectBox != c_select) {
            checked(0, c_select);
        }
        if (selectBox != d_select) {
            checked(0, d_select);
        }
    }

    /**
     * Keeps the checkId tag equal to the checked state, because mutilChange reads the tag rather
     * than isChecked to decide the flip. A state other than 0 or 1 leaves the box as it is but
     * still stores the tag.
     */
    private void checked(int newstate, CheckBox selectBox) {
        switch (newstate) {
            case 0:
                selectBox.setChecked(false);
                break;
            case 1:
                selectBox.setChecked(true);
                break;
        }
        selectBox.setTag(R.id.checkId, newstate);

    }

    @Override
    public void requestSuccess(SequenceIdBean bean) {
        dismissProgressDialog();
        // A null bean leaves the screen empty with no countdown.
        sequenceIdBean = bean;
        if (sequenceIdBean != null) {
            setTitle(bean.getTitle());
            totalIndex = bean.getSequenceDatas().size();
            setContent();
        }
    }

    @Override
    public void requestEndSuccess(TestEndBean bean) {
        dismissProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putString("processId", processId);
        bundle.putString("hasShare", hasShare);
        // The title is added only when a sequence was loaded. The result bean, processId and
        // hasShare are always passed on.
        if (sequenceIdBean != null)
            bundle.putString("title", sequenceIdBean.getTitle());
        AppUtils.forwardStartActivity(mContext, TestEndActivity.class, bundle, true);
    }

    @Override
    public void requestFail(String message) {
        dismissProgressDialog();
        showToast(message);
    }


    private void setContent() {
        if (totalIndex == 0)
            return;
        // setTime runs before the options are filled and creates the timer that the cancel and
        // start at the end of this method use.
        currentBean = sequenceIdBean.getSequenceDatas().get(currentIndex);
        tv_count.setText((currentIndex + 1) + "/" + totalIndex);
        scrollView.scrollTo(0, 0);
        setTime(currentBean.getType());
        setType(currentBean.getType());

        // Clears the previous question's choices so they are not carried into this one.
        checked(0, a_select);
        checked(0, b_select);
        checked(0, c_select);
        checked(0, d_select);

        // With n options, the first n boxes are shown. Options past the fourth are never
        // displayed.
        a_select.setVisibility(currentBean.getOptions().size() > 0 ? View.VISIBLE : View.GONE);
        b_select.setVisibility(currentBean.getOptions().size() > 1 ? View.VISIBLE : View.GONE);
        c_select.setVisibility(currentBean.getOptions().size() > 2 ? View.VISIBLE : View.GONE);
        d_select.setVisibility(currentBean.getOptions().size() > 3 ? View.VISIBLE : View.GONE);

        if (currentBean.getOptions().size() > 0) {
            setCheckText(a_select, currentBean.getOptions().get(0));
        }
        if (currentBean.getOptions().size() > 1) {
            setCheckText(b_select, currentBean.getOptions().get(1));
        }
        if (currentBean.getOptions().size() > 2) {
            setCheckText(c_select, currentBean.getOptions().get(2));
        }
        if (currentBean.getOptions().size() > 3) {
            setCheckText(d_select, currentBean.getOptions().get(3));
        }
        setInfoContent(currentBean.getTextContents());
        timer.cancel();
        timer.start();
    }

    /**
     * An option may be JSON with appFontSize such as "16px", fontColor and textContent. If parsing
     * fails at any step, the raw string is shown. A size already applied before a bad colour stays
     * applied.
     */
    private void setCheckText(ScaleCheckBox box, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            String fontSize = jsonObject.getString("appFontSize");
            fontSize = fontSize.replace("px", "");
            String fontColor = jsonObject.getString("fontColor");
            String textContent = jsonObject.getString("textContent");
            box.setTextSize(Integer.parseInt(fontSize));
            box.setTextColor(Color.parseColor(fontColor));
            content = textContent;
        } catch (Exception e) {

        }
        // The box's view tag becomes the label before the dot and space.
        SpannableString spanText = new SpannableString(box.getTag().toString() + ". " + content);
        // A first-line indent of 0 and a 16dp indent for the remaining lines, so wrapped text does
        // not start flush under the label.
        spanText.setSpan(new LeadingMarginSpan.Standard(0, dp2px(16)), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        box.setText(spanText);
    }

    /**
     * mediaType 1 is an image loaded from its link, and anything else is styled JSON text. An item
     * that is not JSON ends the loop, so the items after it are not shown.
     */
    public void setInfoContent(List<SequenceBean> list) {
        // Removes the previous question's content before the new items are added.
        ll_content.removeAllViews();
        try {
            for (int i = 0; i < list.size(); i++) {
                SequenceBean resourceContent = list.get(i);
                if (resourceContent.getMediaType() == 1) {
                    View txtImgItemView = View.inflate(mContext, R.layout.layout_answers_img_item, null);
                    ImageView iv_picture = txtImgItemView.findViewById(R.id.iv_picture);
                    String url = resourceContent.getResourceLink();
                    // If loading fails, the image shows the grey colour resource instead.
                    Glide.with(mContext)
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.color.bg_D8D9D8)
                            .crossFade()
                            .into(iv_picture);
                    ll_content.addView(txtImgItemView);
                } else {
                    View txtItemView = View.inflate(mContext, R.layout.layout_answers_text_item, null);
                    ScaleTextView tv_content = txtItemView.findViewById(R.id.tv_content);
                    JSONObject jsonObject = new JSONObject(resourceContent.getTextContent());
                    String fontSize = jsonObject.getString("appFontSize");
                    fontSize = fontSize.replace("px", "");
                    String fontColor = jsonObject.getString("fontColor");
                    String textContent = jsonObject.getString("textContent");
                    tv_content.setText(textContent);
                    // The "px" suffix is stripped first, so "18px" becomes 18.
                    tv_content.setTextSize(Float.parseFloat(fontSize));
                    // A colour string that cannot be parsed only loses the colour. The item is
                    // still added with the default colour.
                    try {
                        tv_content.setTextColor(Color.parseColor(fontColor));
                    } catch (IllegalArgumentException ignored) {
                    }
                    ll_content.addView(txtItemView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called both by the submit button and by the countdown's onFinish.
     */
    private void toNext() {
        if (totalIndex == 0)
            return;
        //保存当前页信息
        if (timer != null)
            currentBean.setTimeSpent(timer.getConsumptionTime());
        currentBean.setUserAnswer(getUserOper());
        //获取下一页信息
        if (currentIndex != totalIndex - 1) {
            currentIndex++;
            setContent();
        } else {
            // Cancelling and nulling the timer here means a later onDestroy has nothing to cancel.
            if (timer != null)
                timer.cancel();
            timer = null;
            showProgressDialog("", "正在提交...");
            String subjectJSON = "[]";
            try {
                // Builds one object per question in sequence order. For example, options A and C
                // chosen after 12 seconds gives {"timeSpent":12,"taskId":…,"userAnswer":[1,3]}.
                JSONArray array = new JSONArray();
                for (int i = 0; i < sequenceIdBean.getSequenceDatas().size(); i++) {
                    SequenceBean bean = sequenceIdBean.getSequenceDatas().get(i);
                    JSONObject jsonObject = new JSONObject();
                    JSONArray useranswerarray = new JSONArray();
                    // Iterated without a null check, so every question must already have an answer
                    // list set. toNext does this as it passes each one.
                    for (Integer useranswer : bean.getUserAnswer()) {
                        useranswerarray.put(useranswer);
                    }
                    jsonObject.put("timeSpent", bean.getTimeSpent());
                    jsonObject.put("taskId", bean.getTaskId());
                    jsonObject.put("userAnswer", useranswerarray);
                    array.put(jsonObject);
                }
                // If building fails, the submission still goes out with the initial "[]".
                subjectJSON = array.toString();
            } catch (Exception e) {

            }
            Log.e("tag","UserAnswer----->"+subjectJSON);
            testEndPresenter.testEnd(processId, 1, subjectJSON);
        }
    }

    /**
     * Type 0 uses the true/false limit. Every other type, single choice included, uses the
     * multi-choice limit.
     */
    private void setTime(int type) {
        int timeLimit = 0;
        // 0 判断 1 单选 2 多选
        if (type == 0) {
            timeLimit = StringUtils.parseInt(sequenceIdBean.getTfChoiceTimeLimit());
        } else {
            timeLimit = StringUtils.parseInt(sequenceIdBean.getMultiChoiceTimeLimit());
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Seconds are converted to milliseconds in int arithmetic before widening, so 30 becomes
        // 30000.
        long totalTime = timeLimit * 1000;
        timer = new CountdownUtil(totalTime, 1000);
        // The bar's maximum is in seconds, matching the whole-second progress that onTick sets.
        progressbar_time.setMax(timeLimit);
        tv_time.setText(DateUtils.getMSTime(totalTime) + "s");
        progressbar_time.setProgress(timeLimit);
    }

    /**
     * A type other than 0, 1 or 2 leaves the previous label in place.
     */
    private void setType(int type) {
        switch (type) {
            case 0:
                tv_type.setText("判断题");
                break;
            case 1:
                tv_type.setText("单选题");
                break;
            case 2:
                tv_type.setText("多选题");
                break;
        }
    }

    /**
     * Options are numbered from 1 in A to D order. For example, B and D checked gives [2, 4].
     */
    private List<Integer> getUserOper() {
        List<Integer> list = new ArrayList<>();
        if (a_select.isChecked()) {
            list.add(1);
        }
        if (b_select.isChecked()) {
            list.add(2);
        }
        if (c_select.isChecked()) {
            list.add(3);
        }
        if (d_select.isChecked()) {
            list.add(4);
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that onFinish cannot call toNext after the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Tracks the remaining time, so the time spent on a question can be read when it ends.
     */
    private class CountdownUtil extends CountDownTimerCopyFromAPI26 {
        /**
         * The full countdown length in milliseconds, kept for working out the elapsed time.
         */
        long totalTime;
        /**
         * The remaining milliseconds from the latest tick. It is 0 before the first tick and after
         * finishing.
         */
        long currentTime;

        public CountdownUtil(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.totalTime = millisInFuture;
        }

        @Override
        public void onFinish() {
            // Setting the remaining time to 0 makes getConsumptionTime report the full limit for a
            // question that timed out.
            currentTime = 0;
            tv_time.setText("0s");
            progressbar_time.setProgress(0);
            toNext();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds the remaining time to whole seconds. For example, 12400 ms gives 12 on the
            // bar.
            long progress = Math.round(Double.valueOf(millisUntilFinished) / 1000);
            tv_time.setText(DateUtils.getMSTime(millisUntilFinished) + "s");
            progressbar_time.setProgress(Integer.valueOf((int) progress));
            currentTime = millisUntilFinished;
        }

        /**
         * Elapsed time is the total minus the last remaining value, formatted by
         * DateUtils.getMSTime. parseInt throws if that text is not a plain integer. Before any
         * tick, the elapsed time equals the full limit.
         */
        public int getConsumptionTime() {
            return Integer.parseInt(DateUtils.getMSTime(totalTime - currentTime));
        }
    }
}
