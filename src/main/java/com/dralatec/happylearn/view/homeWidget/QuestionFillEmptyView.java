/*
 * Stacks one QuestionEditTextView per AnswerInfo and gathers results across them. Every child gets
 * the same textWatcher, so an edit in any box tells the SelecteChangeListener whether any box in
 * any question has content. The two setWrongResult overloads either grade all children now, or
 * give all children one shared queue of saved answers to fill in.
 */
package com.dralatec.happylearn.view.homeWidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.AnswerInfo;
import com.dralatec.happylearn.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class QuestionFillEmptyView extends RelativeLayout {

    private static final String TAG = "QuestionFillEmptyView";
    private List<AnswerInfo> dataJson;
    LinearLayout llChilds;

    public QuestionFillEmptyView(Context context) {
        super(context);
        init(context, null);
    }

    public QuestionFillEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QuestionFillEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_question_fillempty_view, null);
        llChilds = view.findViewById(R.id.ll_childs);
        addView(view);
    }

    /**
     * Children are appended to llChilds, and the one params object is shared by all of them.
     */
    public void setDataJson(List<AnswerInfo> dataJson) {
        Log.i(TAG, "setDataJson: "+dataJson);
        this.dataJson = dataJson;
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for(int i=0; i<dataJson.size(); i++){
            AnswerInfo info = dataJson.get(i);
            String num = StringUtils.getIndexKeyByType(i, 2);
            QuestionEditTextView questionEditTextView = new QuestionEditTextView(getContext());
            questionEditTextView.setLayoutParams(params);
            // The child has no width yet, so this only stores the data; its boxes are built later
            // in the child's posted runnable.
            questionEditTextView.setData(num, info, textWatcher);
            llChilds.addView(questionEditTextView);
        }
    }

    /**
     * Collects every box text from every child in order, empty ones included. This assumes each
     * child of llChilds is a QuestionEditTextView.
     */
    public List<String> getWrongResult(){
        List<String> editTextStr = new ArrayList<>();
        for(int i=0; i<llChilds.getChildCount(); i++){
            QuestionEditTextView questionEditTextView =
                    (QuestionEditTextView)llChilds.getChildAt(i);
            List<String> editTextStrCh = questionEditTextView.getEditStr();
            editTextStr.addAll(editTextStrCh);
        }
        return editTextStr;
    }

    /**
     * True only when every child reports all of its boxes blank.
     */
    public boolean isShowAnswer() {
        boolean isTempty = true;
        for(int i=0; i<llChilds.getChildCount(); i++){
            QuestionEditTextView questionEditTextView =
                    (QuestionEditTextView)llChilds.getChildAt(i);
            if(!questionEditTextView.isFillEmpty()){
                isTempty = false;
                break;
            }
        }
        return isTempty;
    }

    //验证填空题
    public void setWrongResult() {
        for(int i=0; i<llChilds.getChildCount(); i++){
            QuestionEditTextView questionEditTextView =
                    (QuestionEditTextView)llChilds.getChildAt(i);
            questionEditTextView.verificationAnswer();
        }
    }
    //验证填空题
    public void setWrongResult(List<String> wrongList, boolean isAnswer) {
        // One queue is shared, so each child takes as many values from the head as it has boxes. A
        // null list yields an empty queue and nothing is filled. In the shown code, setAnswer runs
        // only from each child's posted runnable, so this must be called before those runnables
        // run.
        Queue<String> retults = new LinkedList<String>();
        if(wrongList != null){
            retults.addAll(wrongList);
        }
        for(int i=0; i<llChilds.getChildCount(); i++){
            QuestionEditTextView questionEditTextView =
                    (QuestionEditTextView)llChilds.getChildAt(i);
            questionEditTextView.setSchedulInfos(retults,isAnswer);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(selecteChangeListener != null){
                selecteChangeListener.isSelected(!isShowAnswer(),2);
            }
        }
    };

    private SelecteChangeListener selecteChangeListener;

    public void setSelecteChangeListener(SelecteChangeListener selecteChangeListener) {
        this.selecteChangeListener = selecteChangeListener;
    }
}
