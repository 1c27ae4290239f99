/*
 * Drives six-slot verification code entry on the host activity's layout, fed by a custom keyboard
 * that is bound to this helper and shown at once. Slots fill left to right, and a stack keeps the
 * entered characters in the same order, so its size counts the filled slots. Deletion clears the
 * rightmost filled slot. When the sixth character goes in, the listener receives the joined code.
 * Tapping the code row shows the keyboard again, tapping the root layout hides it, and any insert
 * or delete hides the error text.
 */
package com.dralatec.happylearn.activity.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.view.CustomCodeKeyboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CodeInputHelper implements View.OnClickListener {
    private Activity mActivity;
    private CustomCodeKeyboard mCustomKeyboard;
    private TextView tv_code_1, tv_code_2, tv_code_3, tv_code_4, tv_code_5, tv_code_6;
    private TextView tv_toast;
    private LinearLayout ll_input_code;
    private FrameLayout root_layout;
    private List<TextView> codeList = new ArrayList<>();
    /**
     * Holds characters in entry order. insert and delete keep its size equal to the number of
     * non-empty slots, which is what the six-character limit checks.
     */
    private Stack<CharSequence> mCodeStack = new Stack<>();
    private OnInputFinishListener inputFinishListener;

    /**
     * Create this only after the activity's content view is set, because initView looks up the
     * slots and containers by id and attaches click listeners to them right away.
     */
    public CodeInputHelper(Activity mActivity, OnInputFinishListener inputFinishListener) {
        this.mActivity = mActivity;
        this.inputFinishListener = inputFinishListener;
        initView();
    }

    public interface OnInputFinishListener {
        void onFinish(String code);
    }

    private void initView() {
        tv_code_1 = mActivity.findViewById(R.id.tv_code_1);
        tv_code_2 = mActivity.findViewById(R.id.tv_code_2);
        tv_code_3 = mActivity.findViewById(R.id.tv_code_3);
        tv_code_4 = mActivity.findViewById(R.id.tv_code_4);
        tv_code_5 = mActivity.findViewById(R.id.tv_code_5);
        tv_code_6 = mActivity.findViewById(R.id.tv_code_6);

        codeList.add(tv_code_1);
        codeList.add(tv_code_2);
        codeList.add(tv_code_3);
        codeList.add(tv_code_4);
        codeList.add(tv_code_5);
        codeList.add(tv_code_6);

        tv_toast = mActivity.findViewById(R.id.tv_toast);
        ll_input_code = mActivity.findViewById(R.id.ll_input_code);
        root_layout = mActivity.findViewById(R.id.root_layout);

        ll_input_code.setOnClickListener(this);
        root_layout.setOnClickListener(this);

        // 绑定验证码输入键盘
        mCustomKeyboard = new CustomCodeKeyboard(mActivity, R.id.keyboardview, R.xml.hexkbd);
        // 键盘输入交由本类处理
        mCustomKeyboard.registerUIHelper(CodeInputHelper.this);
        // 显示键盘
        mCustomKeyboard.showCustomKeyboard();
    }

    /**
     * Scans from the last slot backwards so the most recently filled slot is cleared. For example,
     * with 1, 2, 3 entered, the third slot is emptied and the stack keeps 1 and 2. With an empty
     * stack it returns without touching any slot.
     */
    public void delete() {
        showError(View.INVISIBLE);
        if (mCodeStack.size() == 0) {
            return;
        } else {
            for (int i = codeList.size() - 1; i >= 0; i--) {
                TextView tv = codeList.get(i);
                if (!TextUtils.isEmpty(tv.getText().toString())) {
                    tv.setText("");
                    mCodeStack.pop();
                    return;
                }
            }
        }
    }

    public void insert(CharSequence text) {
        showError(View.INVISIBLE);
        // Once six characters are in, further keys are ignored until delete frees a slot.
        if (mCodeStack.size() == 6) {
            return;
        }
        for (int i = 0; i < codeList.size(); i++) {
            TextView tv = codeList.get(i);
            if (TextUtils.isEmpty(tv.getText().toString())) {
                tv.setText(text);
                mCodeStack.push(text);
                //6位输入完成
                if (mCodeStack.size() == 6 && inputFinishListener != null) {
                    // The listener fires only on the insert that fills the sixth slot, not again
                    // on later key presses while the code stays full.
                    inputFinishListener.onFinish(getCode());
                }
                return;
            }
        }
    }

    public void showError(int visibility) {
        tv_toast.setVisibility(visibility);
    }

    /**
     * Joins the stack from bottom to top, which is entry order. After 4, 7, 1 it returns "471".
     */
    public String getCode() {
        String code = "";
        for (CharSequence cs : mCodeStack) {
            code += cs;
        }
        return code;
    }

    private void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_input_code:
                mCustomKeyboard.showCustomKeyboard();
                break;
            case R.id.root_layout:
                mCustomKeyboard.hideCustomKeyboard();
                break;
        }
    }
}
