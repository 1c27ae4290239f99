/*
 * Collects free-text feedback of up to 150 characters and submits it through FeedbackPresenter,
 * tagged "android". Two text watchers on the same field work together. The first enables the
 * submit button only while the trimmed text is non-blank. The second updates the counter and cuts
 * anything past 150 characters. On submit the text goes through SLEmojiFilter, which replaces
 * characters outside the allowed set with "*". The presenter callbacks then show a toast, and
 * success also closes the screen.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.bridge.FeedbackView;
import com.dralatec.happylearn.prensenter.FeedbackPresenter;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

public class FeedbackActivity extends BasisTitleActivity implements View.OnClickListener, FeedbackView {

    private static final String TAG = "FeedbackActivity";
    private EditText mFeedbackContentEt;
    private TextView mWordsLimitTv;
    private TextView mSubmitTv;
    private FeedbackPresenter feedbackPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        mFeedbackContentEt = getView(R.id.et_feedback_content);

        // Uses mSubmitTv, which is assigned below; this works because afterTextChanged runs only
        // on edits made after initView returns.
        mFeedbackContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is only enabled when there is non-blank content
                if(mFeedbackContentEt.getText().toString().trim().length()>0){
                    mSubmitTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                    mSubmitTv.setClickable(true);
                }else{
                    mSubmitTv.setBackgroundResource(R.mipmap.btn_register_bg);
                    mSubmitTv.setClickable(false);
                }
            }
        });

        mWordsLimitTv = getView(R.id.tv_limit);
        mSubmitTv = getView(R.id.tv_submit);
        mSubmitTv.setOnClickListener(this);

        //字数限制
        mFeedbackContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //字数限制
                int number = s.length();
                mWordsLimitTv.setText(number+"/150");
                // With 151 chars the text is cut to 150. setText then fires both watchers again
                // with 150, so the counter reads 150/150 and no further cut happens. The cursor is
                // then put at the end.
                if(number > 150){
                    String content = mFeedbackContentEt.getText().toString();
                    content = content.substring(0, 150);
                    mFeedbackContentEt.setText(content);
                    mFeedbackContentEt.setSelection(150);
                    Toast.makeText(FeedbackActivity.this, "最多只能输入150字，请重新输入", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initData() {
        feedbackPresenter = new FeedbackPresenter(this);
        feedbackPresenter.init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                String content = mFeedbackContentEt.getText().toString();
                Log.i("content", "content is " + content);
                // The filter can shorten the text, since each supplementary character becomes a
                // single "*".
                content = SLEmojiFilter.filterEmoji(content);
                Log.i("content", "content is " + content);
                // After the filter, any text that was non-empty stays non-empty, so blank input is
                // already stopped by the submit button's clickable state.
                if(content.length()>0){
                    feedbackPresenter.feedback(content, "android");
                }
                break;
            default:break;
        }
    }

    @Override
    public void feedbackSuccess() {
        Log.i(TAG, "feedbackSuccess: ===");
        Toast.makeText(FeedbackActivity.this, "提交成功",Toast.LENGTH_SHORT).show();
        // Closes the screen only on success; on failure the text stays for another try.
        finish();
    }

    @Override
    public void feedbackFail(int status) {
        // The status code is logged neither here nor in the toast, so every failure looks the same
        // to the user.
        Log.i(TAG, "feedbackFail: ===");
        Toast.makeText(FeedbackActivity.this, "提交失败",Toast.LENGTH_SHORT).show();
    }

    /**
     * Static helpers that go through a string char by char and check each char against the ranges
     * in isEmojiCharacter.
     */
    static class SLEmojiFilter {

        /**
         * Returns true as soon as any char passes isEmojiCharacter. An empty string returns false.
         */
        public static boolean containsEmoji(String source) {
            int len = source.length();
            for (int i = 0; i < len; i++) {
                char codePoint = source.charAt(i);

                if (isEmojiCharacter(codePoint)) {
                    return true;
                }
            }

            return false;
        }

        public static String filterEmoji(String source) {

            // In Java regex the paired escapes form a range over whole code points
            // U+10000–U+10FFFF, and the second range matches lone surrogates. For example "a😀" (3
            // chars) becomes "a*" (2 chars).
            String toReturn = source.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "*");

            // An empty string, or one whose every char fails isEmojiCharacter, is returned here
            // unchanged.
            if (!containsEmoji(toReturn)) {
                return toReturn;
            }

            StringBuilder buf = null;

            int len = toReturn.length();

            // Keeps each char that passes isEmojiCharacter and writes "*" for any other, such as
            // control chars below 0x20 other than tab, LF and CR, or 0xFFFE and 0xFFFF.
            for (int i = 0; i < len; i++) {

                char codePoint = toReturn.charAt(i);

                if (isEmojiCharacter(codePoint)) {
                    if (buf == null) {
                        buf = new StringBuilder(toReturn.length());
                    }

                    buf.append(codePoint);
                } else {
                    if (buf == null) {
                        buf = new StringBuilder(toReturn.length());
                    }
                    buf.append("*");
                }
            }

            if (buf == null) {
                return toReturn;
            } else {
                if (buf.length() == len) {
                    return toReturn;
                } else {
                    return buf.toString();
                }
            }

        }

        /**
         * True for NUL, tab, LF, CR, and chars in 0x20–0xD7FF or 0xE000–0xFFFD. It is false for
         * other control chars, lone surrogate halves, and 0xFFFE and 0xFFFF.
         */
        private static boolean isEmojiCharacter(char codePoint) {
            return (codePoint == 0x0) ||
                    (codePoint == 0x9) ||
                    (codePoint == 0xA) ||
                    (codePoint == 0xD) ||
                    ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                    ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                    ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
        }
    }

}
