/*
 * Renders one fill-in-the-blank question as rows of text pieces and input boxes, wrapping them by
 * measured pixel width. setData stores its arguments, but builds nothing until the runnable posted
 * in init has read the content width; that runnable then replays setData. A build parses the JSON
 * in the AnswerInfo, turns type "2" items into EditTexts whose expected answers go to resultList
 * at the same index, and splits other text across rows. setAnswer fills boxes from a queue given
 * by setSchedulInfos, and verificationAnswer grades each box against its answer, colours it and
 * disables it.
 */
package com.dralatec.happylearn.view.homeWidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.AnswerContent;
import com.dralatec.happylearn.model.bean.AnswerInfo;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class QuestionEditTextView extends RelativeLayout {

    private static final String TAG = "QuestionEditTextView";
    LinearLayout llChilds;
    TextView tvNum;
    private TextWatcher textWatcher;

    private static final String SPACEKEY = "\u22b0";
    private int spaceIndex = 0;
    private boolean resize = true;

    //相关字段
    private String num;//题号
    private AnswerInfo info;
    /**
     * Stays 0 until the posted runnable reads the width of llChilds; setData returns early while
     * it is 0.
     */
    private int maxWidth;//可存放内容的行宽
    /**
     * Set to 20 in setData. It is taken off each box's width for margins, and off the remaining
     * row width after each text piece.
     */
    private int gapWidth;//输入框左右间隔
    /**
     * Parallel to resultList: the box at index i is graded against resultList.get(i), so both
     * lists must grow together in setData.
     */
    private List<EditText> editTextList;
    private List<String> resultList;

    /**
     * May be shared by several views. Each view polls one value per box, so values are consumed in
     * the order the views call setAnswer.
     */
    private Queue<String> schedulInfos;

    private  Context mContext;
    public QuestionEditTextView(Context context) {
        super(context);
        init(context, null);
    }

    public QuestionEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QuestionEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    private void init(Context context, AttributeSet attrs){
        this.mContext = context;
        // Inflating with a null root drops the layout params from XML, so they are set explicitly
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_fillempty_text, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvNum = view.findViewById(R.id.tv_left_title);
        llChilds = view.findViewById(R.id.ll_childs);
        addView(view);

        // Deferred so the width is read after layout rather than at construction, when it is still
        // 0.
        llChilds.post(new Runnable() {
            @Override
            public void run() {
                Log.e("tag","llChilds.getWidth()------>"+llChilds.getWidth());
                maxWidth = llChilds.getWidth();

                //由于maxWidth有了值，根据以前的值重新处理UI
                if(info != null){
                    // Any earlier setData call returned early for lack of width, so it is replayed
                    // here with the stored arguments.
                    setData(num, info, textWatcher);
                }
                // Does nothing unless a non-empty queue was set and boxes exist.
                setAnswer();
            }
        });
    }

    //获取对应的答案字符串
    public String getResultStr() {
        StringBuilder stringBuilder = new StringBuilder();
        // With number "1" and answers ["cat","dog"] this gives "1. cat , dog". With no answers it
        // is just "1. ".
        stringBuilder.append(tvNum.getText().toString()+". ");
        if(ListUtil.isNotEmpty(resultList)){
            for(int i=0; i<resultList.size(); i++){
                stringBuilder.append(resultList.get(i));
                if(i < resultList.size()-1){
                    stringBuilder.append(" , ");
                }
            }
        }
        return stringBuilder.toString();
    }

    //获取判断错误的选项字符串
    public String getWrongResult() {
        // Joins only non-blank box texts with ", ". If every box is empty it returns "" with no
        // number prefix.
        String result = "";
        if(ListUtil.isNotEmpty(editTextList)){
            for(int i =0; i< editTextList.size(); i++){
                String str = editTextList.get(i).getText().toString();
                if(!str.equals("")){
                    if(!result.equals("")){
                        result += ", ";
                    }
                    result += str;
                }
            }
        }
        if(!result.equals("")){
            result = tvNum.getText().toString()+". " + result;
        }
        return result;
    }

    public void setData(String num,AnswerInfo info, final TextWatcher textWatcher) {
        this.num = num;
        this.info = info;
        this.textWatcher = textWatcher;

        // The arguments are already stored, so the posted runnable can rebuild once the width is
        // known.
        if(maxWidth == 0){
            return;
        }
        List<AnswerContent> answerContents = null;
        try {
            // The introduce field holds a JSON array of AnswerContent. On a parse error a toast is
            // shown, answerContents stays null and the method returns below.
            answerContents = new Gson().fromJson(info.getIntroduce(), new TypeToken<List<AnswerContent>>(){}.getType());
            info.getIntroduce();
        } catch (Exception e) {
            Toast.makeText(mContext, "数据解析出错！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        if(answerContents == null) {
            return;
        }

        tvNum.setText(num);

        editTextList = new ArrayList<>();
        resultList = new ArrayList<>();
        //利用textview计算文字宽度
        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_question_fillempty_textview, null);
        Paint textPaint = tv.getPaint();
        // The first row is created and added to llChilds before any item is placed.
        LinearLayout linearLayout = getLinearLayoutView();
        gapWidth = 20;
        int remainWidth = maxWidth;
        resize = true;
        for(int i=0; i< answerContents.size(); i++){
            AnswerContent content = answerContents.get(i);
            if(content == null){
                continue;
            }
            // Items with empty text are skipped, so an empty answer produces no box.
            if(content.getIntroduce().isEmpty()){
                continue;
            }
            // Type "2" is an input box, and its introduce text is the expected answer.
            if(content.getType().equals("2")) { //输入框
                resultList.add(content.getIntroduce());
                // The box width is the answer's width plus 48, clamped between the width of "ABC"
                // plus 48 and maxWidth. For example, if "ABC" measures 36 and the answer 20, then
                // 68 is raised to 84.
                int minWidth = (int) textPaint.measureText("ABC") + 48;

                int currentWidth = (int) textPaint.measureText(content.getIntroduce()) + 48;
                if(currentWidth < minWidth){
                    currentWidth = minWidth;//给其限宽
                }
                if(currentWidth > maxWidth){
                    currentWidth = maxWidth;
                }
                // A box that does not fit in what is left of the row starts a new row at full
                // width.
                if(remainWidth < currentWidth){
                    linearLayout =getLinearLayoutView();
                    remainWidth = maxWidth;
                }
                addEditTextView(currentWidth, linearLayout);
                remainWidth  -= currentWidth;
            } else {//文字描述
                // A text piece is never placed on a row with no room left.
                if(remainWidth <= 0){
                    linearLayout = getLinearLayoutView();
                    remainWidth = maxWidth;
                }
                String strContent = content.getIntroduce();
                // Word-boundary splitting below applies only to text that StringUtils does not
                // class as Chinese.
                boolean isEnglish = !StringUtils.isChinese(strContent);
                int currentWidth = (int) textPaint.measureText(strContent);
                // Each pass finds the longest prefix, trying lengths from length-1 downward, whose
                // measured width fits remainWidth. It places that prefix, opens a new row, and
                // continues with the rest.
                if(currentWidth > remainWidth){//一行显示不了
                    while (!TextUtils.isEmpty(strContent)){
                        for(int k = strContent.length()-1; k>=0; k--){
                            String strChild = strContent.substring(0, k);
                            currentWidth = (int) textPaint.measureText(strChild);
                            if(currentWidth > remainWidth){
                                continue;
                            }
                            if(isEnglish){
                                //判断是否是单词被切割
                                String[] words = strChild.split(" ");//截取的字符串按空格，分得的单词个数
                                String[] wordAlls = strContent.split(" ");//原字符串按空格，分得的单词个数
                                String lastWordStr = words[words.length-1];
                                String lastWordAllStr = wordAlls[words.length-1];
                                // The prefix's last word is compared with the word at the same
                                // index in the full text; a mismatch means a word was cut. For
                                // "the big dog" cut at "the bi", "bi" differs from "big", so k
                                // drops from 6 to 4 and the row gets "the ". On a fresh full row,
                                // a lone cut word is kept rather than backing off to an empty
                                // prefix.
                                if(!lastWordStr.equals(lastWordAllStr) && (k > lastWordStr.length() || remainWidth < maxWidth)){//截取的字符串中，单词被切割，重新切割字符
                                    k = k-lastWordStr.length() ;
                                    strChild = strContent.substring(0, k);
                                }
                            }
                            //把str切割并显示
                            addTextView(strChild, linearLayout);
                            // After any split, the next piece always starts on a new full-width
                            // row.
                            linearLayout = getLinearLayoutView();
                            remainWidth = maxWidth;
                            strContent = strContent.substring(k, strContent.length());
                            break;
                        }
                        // If the tail now fits on the fresh row it is placed and the gap deducted;
                        // otherwise the while loop splits it again.
                        if(!TextUtils.isEmpty(strContent)){
                            currentWidth = (int) textPaint.measureText(strContent);
                            //剩下的内容在当前行放得下，直接显示
                            if(currentWidth <= remainWidth){
                                addTextView(strContent, linearLayout);
                                remainWidth = remainWidth - currentWidth - gapWidth;
                                strContent = "";
                            }
                        }
                    }
                } else {
                    // The whole piece fits, so its width and one gap are deducted from the row.
                    addTextView(strContent, linearLayout);
                    remainWidth -= currentWidth;
                    remainWidth -= gapWidth;
                }
            }
        }

    }
    /**
     * When true, setAnswer also grades the boxes after filling them.
     */
    boolean isAnswer = true;
    public void setSchedulInfos(Queue<String> schedulInfos,boolean isAnswer) {
        this.schedulInfos = schedulInfos;
        this.isAnswer = isAnswer;
    }

    /**
     * Fills boxes in order, one queued value each. Once the queue is empty the remaining boxes are
     * left untouched. Setting text also fires the TextWatcher attached to each box.
     */
    public void setAnswer() {
        if(schedulInfos != null && schedulInfos.size() > 0 && editTextList != null){
            for(int i=0; i<editTextList.size(); i++){
                if(schedulInfos.size() > 0){
                    String str = schedulInfos.poll();
                    editTextList.get(i).setText(str);
                }
            }
            if(isAnswer){
                verificationAnswer();
            }
        }
    }

    /**
     * A box is correct when its trimmed text equals the expected answer exactly, case-sensitive.
     * Both outcomes disable the box, and the count of wrong boxes is returned. editTextList is
     * null until a build has run.
     */
    public int verificationAnswer() {
        int wrong = 0;
        for(int i=0; i<editTextList.size(); i++){
            if(editTextList.get(i).getText().toString().trim().equals(resultList.get(i))) {
                editTextList.get(i).setBackgroundResource(R.mipmap.img_edit_up);
                editTextList.get(i).setTextColor(Color.parseColor("#333333"));
                editTextList.get(i).setEnabled(false);
            }else{
                editTextList.get(i).setBackgroundResource(R.mipmap.img_edit_wrong);
                editTextList.get(i).setTextColor(Color.WHITE);
                editTextList.get(i).setEnabled(false);
                wrong ++;
            }
        }
        return wrong;
    }

    /**
     * Returns raw box texts in box order, empty ones included.
     */
    public List<String> getEditStr(){
        List<String> editTextStr = new ArrayList<>();
        for(int i=0; i<editTextList.size(); i++){
            editTextStr.add(editTextList.get(i).getText().toString());
        }
        return editTextStr;
    }

    /**
     * True when every box is blank after trimming, and also when there are no boxes.
     */
    public boolean isFillEmpty(){
        boolean isTempty = true;
        List<String> editTextStr = new ArrayList<>();
        for(int i=0; i<editTextList.size(); i++){
            if(!editTextList.get(i).getText().toString().trim().isEmpty()){
                isTempty = false;
                break;
            }
        }
        return isTempty;
    }

    /**
     * The width is left to wrap content, because setData has already measured the text to fit the
     * row.
     */
    private void addTextView(String currentStr, LinearLayout llContent){
        TextView tv = getTextView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        tv.setMaxLines(1);
        tv.setText(currentStr);
        llContent.addView(tv);
    }

    /**
     * The box is widthP-gapWidth wide with gapWidth/2 margins on each side, so it takes exactly
     * widthP. For example, 84 gives 64 + 10 + 10. The vertical margin is 20/3 = 6.
     */
    private void addEditTextView(int widthP,LinearLayout llContent){
        EditText editText = getEditTextView();
        LinearLayout.LayoutParams paramsTv = new LinearLayout.LayoutParams(
                widthP-gapWidth, APPUtil.dipToPx(mContext, 42));
        paramsTv.setMargins(gapWidth/2, gapWidth/3, gapWidth/2, gapWidth/3);
        editText.setLayoutParams(paramsTv);
        llContent.addView(editText);
        editTextList.add(editText);
        resize = true;
    }

    /**
     * Each row is horizontal and added to llChilds in order, so rows stack top to bottom.
     */
    private LinearLayout getLinearLayoutView() {
        LinearLayout llContent = new LinearLayout(mContext);
        llContent.setOrientation(LinearLayout.HORIZONTAL);
        llContent.setGravity(Gravity.CENTER_VERTICAL);
        llContent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        llChilds.addView(llContent);
        return llContent;
    }

    private TextView getTextView() {
        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_question_fillempty_textview, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        return tv;
    }

    private EditText getEditTextView() {
        EditText editText = (EditText) LayoutInflater.from(mContext).inflate(R.layout.layout_question_fillempty_edittext, null);
        // The watcher is attached when the box is created, so it must be set before the boxes are
        // built.
        editText.addTextChangedListener(textWatcher);
        return editText;
    }
}
